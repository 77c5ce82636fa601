/*
 * Feeds an AnimatedExpandableListView from a list of qualification details. Each detail is one
 * group, titled with its qualification and minimum marks, and has at most one child row.
 * getRealChildrenCount gives a group a child only when its stream or additional-qualification text
 * is non-blank, and getGroupView uses that count to hide or toggle the expand icon. The child row
 * turns each of the two texts into a "$"-separated list shown as lines starting with "> ", and
 * hides a section whose text is blank. Group and child views are recycled through holders stored
 * in the view tags.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.rensavo.EntryDetailActivity;
import com.rensavo.R;
import com.rensavo.custome.AnimatedExpandableListView;
import com.rensavo.pojo.QualificationDetail;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Expandable list adapter for the entry eligibility details screen
 * ({@link com.rensavo.EntryDetailActivity}).
 *
 * <p>Each parent group row shows the qualification name and minimum marks.
 * Expanding a group reveals a child panel with the stream requirements and
 * any additional qualifications (both split on {@code $}-delimited strings).</p>
 */
public final class EntryDetailAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Stored by reference from the constructor, whose raw List must hold only QualificationDetail
     * objects.
     */
    public List<QualificationDetail> entries = new ArrayList<>();

    /**
     * ViewHolder for a child row (stream + additional qualification detail).
     */
    public final class ChildViewHolder {
        /**
         * The first pair is the stream label and text, and the second pair is the
         * additional-qualification label and text.
         */
        public TextView titleView;
        public TextView bodyView;
        public TextView extraTitleView;
        public TextView extraBodyView;
    }

    /**
     * ViewHolder for a parent group row (qualification name + expand toggle).
     */
    public static final class GroupViewHolder {
        public ImageView expandIcon;
        public TextView titleView;
    }

    /**
     * Returns 1 when the group has stream or additional-qualification
     * details to show, otherwise 0.
     *
     * @param position The group position.
     * @return The number of child rows of the group.
     */
    @Override
    public final int getRealChildrenCount(int position) {
        // If both texts are null or blank, there is nothing to expand. Otherwise the count is 1.
        // The split below returns at least one element for any non-null string, so only a null
        // array can lead to 0, and at least one string is non-null here. Example: stream null with
        // additional "X" gives a null stream array and a one-element additional array, so the
        // result is 1.
        if (((entries).get(position).getStream() == null || ((entries).get(position).getStream()).trim().length() <= 0) && ((entries).get(position).getAdditionalQualification() == null || ((entries).get(position).getAdditionalQualification()).trim().length() <= 0)) {
            return 0;
        }
        String[] streamArray = (entries).get(position).getStream() != null
                ? (entries).get(position).getStream().split("$") : null;
        String[] additionalArray = (entries).get(position).getAdditionalQualification() != null
                ? (entries).get(position).getAdditionalQualification().split("$") : null;
        if (streamArray == null || streamArray.length <= 0) {
            return (additionalArray == null || additionalArray.length <= 0) ? 0 : 1;
        }
        return 1;
    }

    /**
     * Returns the qualification name of the group.
     */
    public final Object getChild(int groupPosition, int childPosition) {
        return (entries).get(groupPosition).getQualification();
    }

    public final long getChildId(int groupPosition, int childPosition) {
        // Each group has at most one child, so this id is 0 for every child the list shows.
        return childPosition;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final View getChildView(int groupPosition, View view, ViewGroup viewGroup) {
        View convertView = view;
        EntryDetailAdapter.ChildViewHolder childViewHolder;

        if (convertView == null) {
            childViewHolder = new EntryDetailAdapter.ChildViewHolder();
            // The row is inflated unattached; the list attaches the returned view itself.
            convertView = this.inflater.inflate(
                    R.layout.entrydetail_child_row,
                    viewGroup,
                    false
            );

            childViewHolder.titleView = convertView.findViewById(R.id.lblQulificationHeader);
            childViewHolder.bodyView = convertView.findViewById(R.id.txtQulificationHeader);
            childViewHolder.extraTitleView = convertView.findViewById(R.id.lblAdditionalQulification);
            childViewHolder.extraBodyView = convertView.findViewById(R.id.txtAdditionalQulification);

            // The holder rides on the view's tag, so a recycled view skips the inflate and the
            // four lookups.
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (EntryDetailAdapter.ChildViewHolder) convertView.getTag();
        }

        TextView textView = childViewHolder.titleView;
        // Index for the additional-qualification loop further down.
        int additionalIndex = 0;
        // Fonts are reapplied on every bind, recycled views included.
        AppUtils.applyFont(this.context, textView, 0);
        AppUtils.applyFont(this.context, childViewHolder.bodyView, 0);
        AppUtils.applyFont(this.context, childViewHolder.extraTitleView, 0);
        AppUtils.applyFont(this.context, childViewHolder.extraBodyView, 0);

        String stream = entries.get(groupPosition).getStream();
        // A blank stream takes no space. Both branches set visibility because recycled rows keep
        // their old state.
        if (stream == null || stream.trim().length() <= 0) {
            childViewHolder.titleView.setVisibility(View.GONE);
            childViewHolder.bodyView.setVisibility(View.GONE);
        } else {
            childViewHolder.titleView.setText("Stream");
            // The escaped pattern splits on a literal dollar sign, and split drops trailing empty
            // pieces.
            String[] streamParts = stream.split("\\$");
            String streamText = "> ";
            int streamIndex = 0;
            // Example: "Science $ Maths" splits into "Science " and " Maths". The loop builds ">
            // Science\n> Maths\n> ", and the cut below leaves "> Science\n> Maths".
            while (true) {
                if (streamIndex < streamParts.length) {
                    StringBuilder sb = new StringBuilder(streamText);
                    sb.append(streamParts[streamIndex].trim());
                    sb.append("\n> ");
                    streamText = sb.toString();
                    streamIndex++;
                } else {
                    // The check fails only when the split gave no pieces, as for a text made only
                    // of dollar signs; the body then shows just "> ".
                    if (streamText.endsWith("\n> ")) {
                        // Cutting at the last newline removes the trailing "\n> " left by the
                        // final pass.
                        streamText = streamText.substring(0, streamText.lastIndexOf("\n"));
                    }
                    childViewHolder.bodyView.setText(streamText);
                    childViewHolder.titleView.setVisibility(View.VISIBLE);
                    childViewHolder.bodyView.setVisibility(View.VISIBLE);
                    break;
                }
            }
        }
        // The additional-qualification section follows the same rules as the stream section,
        // including setting visibility in both branches for recycled rows.
        if (entries.get(groupPosition).getAdditionalQualification() == null || (entries.get(groupPosition).getAdditionalQualification()).trim().length() <= 0) {
            childViewHolder.extraTitleView.setVisibility(View.GONE);
            childViewHolder.extraBodyView.setVisibility(View.GONE);
        } else {
            childViewHolder.extraTitleView.setText("Additional Qualification");
            String[] additionalParts = (entries.get(groupPosition).getAdditionalQualification()).split("\\$");
            String additionalText = "> ";
            while (true) {
                if (additionalIndex >= additionalParts.length) {
                    break;
                }
                StringBuilder sb2 = new StringBuilder(additionalText);
                sb2.append(additionalParts[additionalIndex].trim());
                sb2.append("\n> ");
                additionalText = sb2.toString();
                additionalIndex++;
            }
            if (additionalText.endsWith("\n> ")) {
                additionalText = additionalText.substring(0, additionalText.lastIndexOf("\n"));
            }
            childViewHolder.extraBodyView.setText(additionalText);
            childViewHolder.extraTitleView.setVisibility(View.VISIBLE);
            childViewHolder.extraBodyView.setVisibility(View.VISIBLE);
        }
        // When a recycled view is passed in, that same view is returned, and its text and
        // visibility have all been overwritten above.
        return convertView;
    }

    /**
     * Returns the qualification name of the group.
     */
    public final Object getGroup(int groupPosition) {
        // This returns the same value as getChild, so a group and its single child report the same
        // object.
        return (entries).get(groupPosition).getQualification();
    }

    public final int getGroupCount() {
        return (entries).size();
    }

    public final long getGroupId(int position) {
        return position;
    }

    /**
     * {@inheritDoc}
     */
    public final View getGroupView(int groupPosition, boolean isExpanded, View view, ViewGroup viewGroup) {
        EntryDetailAdapter.GroupViewHolder groupViewHolder;
        View convertView = view;
        // A null view means no recycled row is available, so a new one is inflated and given a
        // holder.
        if (convertView == null) {
            groupViewHolder = new EntryDetailAdapter.GroupViewHolder();
            convertView = this.inflater.inflate(
                    R.layout.entrydetail_group_row,
                    viewGroup,
                    false
            );

            groupViewHolder.titleView = convertView.findViewById(R.id.txtTitle);
            groupViewHolder.expandIcon = convertView.findViewById(R.id.img_expand);
            convertView.setTag(groupViewHolder);
        } else {
            groupViewHolder = (EntryDetailAdapter.GroupViewHolder) convertView.getTag();
        }
        AppUtils.applyFont(this.context, groupViewHolder.titleView, 1);
        // Example: qualification "Graduation" with marks 50 gives "Graduation / Min 50 Marks"; a
        // null part shows as "null".
        groupViewHolder.titleView.setText(
                (
                        (this.entries).get(groupPosition).getQualification() +
                                " / Min " +
                                (
                                        (this.entries).get(groupPosition)
                                ).getMarks()
                ) + " Marks"
        );
        groupViewHolder.expandIcon.setVisibility(View.VISIBLE);
        // INVISIBLE keeps the icon's space, so titles stay aligned even when a group has no child.
        if (getRealChildrenCount(groupPosition) == 0) {
            groupViewHolder.expandIcon.setVisibility(View.INVISIBLE);
        } else {
            groupViewHolder.expandIcon.setVisibility(View.VISIBLE);
            // An expanded group shows the remove icon and a collapsed one shows the add icon.
            groupViewHolder.expandIcon.setImageResource(isExpanded ? R.drawable.ic_remove_white : R.drawable.ic_add_white);
        }
        return convertView;
    }

    /**
     * {@inheritDoc}
     */
    public final boolean hasStableIds() {
        // Ids come from positions in getGroupId and getChildId.
        return true;
    }

    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * The activity serves as the context for font loading and inflation.
     */
    public EntryDetailAdapter(EntryDetailActivity entryDetailActivity, List entryObjects) {
        this.context = entryDetailActivity;
        this.inflater = LayoutInflater.from(entryDetailActivity);
        this.entries = entryObjects;
    }
}
