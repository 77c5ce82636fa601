/*
 * Backs an expandable list of tenders. Each tender is one group row showing its title and its
 * start and end dates, and each group has a single child row that lists the tender's PDF files as
 * underlined blue links. Group ids and child ids are both the group position, and hasStableIds
 * reports them as stable. With a null or empty items list every count is zero, and getGroup and
 * getChild return an empty string. getGroupView and getChildView reuse the given convertView
 * through the holder kept in its tag.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rensavo.R;
import com.rensavo.custome.AnimatedExpandableListView;
import com.rensavo.pojo.TenderResponse.TenderItem;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;

import java.util.ArrayList;
import java.util.List;

public final class TenderDetailAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
    public final Context context;
    public List<TenderItem> items = new ArrayList();
    public final LayoutInflater inflater;

    /**
     * Kept as the group row's tag, so a reused row skips the findViewById lookups.
     */
    public static final class TenderGroupViewHolder {
        public View childDrawer;
        public TextView endDateView;
        public ImageView expandIcon;
        public TextView startDateView;
        public TextView titleView;
    }

    /**
     * Kept as the child row's tag. Its own onClick does nothing; each file link gets a separate
     * listener in getChildView.
     */
    public final class FileViewHolder implements View.OnClickListener {
        public LinearLayout fileContainer;
        public TextView fileName;

        @Override
        public final void onClick(View v) {
        }
    }

    @Override
    public final boolean hasStableIds() {
        // Ids come straight from positions; see getGroupId and getChildId.
        return true;
    }

    public TenderDetailAdapter(Context context, ArrayList<TenderItem> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public final int getGroupCount() {
        // The null check comes first, so a null list counts as zero groups instead of throwing.
        if (this.items == null || this.items.size() <= 0) {
            return 0;
        }
        return this.items.size();
    }

    @Override
    public final long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public final Object getGroup(int groupPosition) {
        return (this.items == null || this.items.size() <= 0) ? "" : this.items.get(groupPosition).getTitle();
    }

    @Override
    public final int getRealChildrenCount(int groupPosition) {
        if (this.items == null || this.items.size() <= 0) {
            return 0;
        }
        // Every tender has exactly one child row, the file list, even when it has no PDFs.
        return 1;
    }

    @Override
    public final long getChildId(int groupPosition, int childPosition) {
        // Each group has one child, so the group position alone is enough to identify it.
        return groupPosition;
    }

    @Override
    public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        TenderGroupViewHolder holder;
        View view;
        if (convertView == null) {
            TenderGroupViewHolder newHolder = new TenderGroupViewHolder();
            view = this.inflater.inflate(R.layout.tender_detail_parent_list_row, parent, false);
            newHolder.titleView = (TextView) view.findViewById(R.id.txt_title);
            newHolder.startDateView = (TextView) view.findViewById(R.id.txt_startdate);
            newHolder.endDateView = (TextView) view.findViewById(R.id.txt_enddate);
            newHolder.expandIcon = (ImageView) view.findViewById(R.id.img_expand);
            newHolder.childDrawer = view.findViewById(R.id.relative_drawer_child);
            view.setTag(newHolder);
            holder = newHolder;
        } else {
            holder = (TenderGroupViewHolder) convertView.getTag();
            view = convertView;
        }
        // Fills the row only for a position inside the list. Otherwise the view is returned as it
        // was inflated or recycled.
        if (!(this.items == null || this.items.size() <= 0 || groupPosition >= this.items.size())) {
            // The title gets font style 1 and both dates get style 0.
            AppUtils.applyFont(this.context, holder.titleView, 1);
            AppUtils.applyFont(this.context, holder.startDateView, 0);
            AppUtils.applyFont(this.context, holder.endDateView, 0);
            try {
                holder.titleView.setText(this.items.get(groupPosition).getTitle());
                // Each date is passed through DateUtils.formatDisplayDate and placed after its
                // label, giving "Start Date : " followed by the formatted start date.
                holder.startDateView.setText("Start Date : " +
                        DateUtils.formatDisplayDate(this.context,
                                this.items.get(groupPosition)
                                        .getStartdate()));
                holder.endDateView.setText("End Date : " +
                        DateUtils.formatDisplayDate(this.context,
                                this.items.get(groupPosition)
                                        .getEnddate()));
                // Once the list is non-empty the count is 1, so the icon shows. It switches
                // between the collapse and expand drawables according to isExpanded.
                if (getRealChildrenCount(groupPosition) == 0) {
                    holder.expandIcon.setVisibility(View.INVISIBLE);
                } else {
                    holder.expandIcon.setVisibility(View.VISIBLE);
                    if (isExpanded) {
                        holder.expandIcon.setImageResource(R.drawable.callops);
                    }
                    if (!isExpanded) {
                        holder.expandIcon.setImageResource(R.drawable.expand);
                    }
                }
            } catch (Exception e) {
                // A failure while reading or formatting an item is printed, and the row keeps any
                // text already set on it.
                e.printStackTrace();
            }
        }
        return view;
    }

    @Override
    public final View getChildView(int groupPosition, View convertView, ViewGroup parent) {
        FileViewHolder holder;
        View view;
        if (convertView == null) {
            holder = new FileViewHolder();
            view = this.inflater.inflate(R.layout.tender_detail_child_list_raw, parent, false);
            holder.fileName = (TextView) view.findViewById(R.id.lbl_filename);
            holder.fileContainer = (LinearLayout) view.findViewById(R.id.txt_filename);
            LinearLayout drawer = (LinearLayout) view.findViewById(R.id.linear_drawer_child);
            view.setTag(holder);
        } else {
            holder = (FileViewHolder) convertView.getTag();
            view = convertView;
        }
        // Fonts are applied again on every bind, including for recycled rows.
        AppUtils.applyFont(this.context, holder.fileName, 0);
        AppUtils.applyFont(this.context, holder.fileContainer, 0);
        // Clearing comes first because a recycled child row still holds the link views of the
        // tender it showed before. Without it, old and new file links would pile up together.
        holder.fileContainer.removeAllViews();
        // One link view is added per PDF. A tender with an empty PDF list leaves the container
        // empty.
        for (int i = 0; i < this.items.get(groupPosition).getPdf().size(); i++) {
            // Inflated with no parent, so the dropdown row's layout parameters are left to addView
            // below.
            View v = this.inflater.inflate(R.layout.spinner_dropdown_view, null, false);
            TextView textView = (TextView) v.findViewById(R.id.txtListingText);
            // The filename is wrapped in u tags, so "spec.pdf" appears underlined and, from the
            // next line, in blue.
            textView.setText(Html.fromHtml("<u>" + this.items.get(groupPosition).getPdf().get(i).getFilename() + "</u>"));
            textView.setTextColor(Color.BLUE);
            // The file's URL is stored as the text view's tag. Each link gets its own new
            // LinkClickListener built with this adapter.
            textView.setTag(this.items.get(groupPosition).getPdf().get(i).getUrl());
            textView.setOnClickListener(new LinkClickListener(this));
            holder.fileContainer.addView(v);
        }
        return view;
    }

    @Override
    public final boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected; only the link text views inside them react to taps.
        return false;
    }

    @Override
    public final Object getChild(int groupPosition, int childPosition) {
        // Returns the tender's details object, not the file list that getChildView draws.
        return (this.items == null || this.items.size() <= 0) ? "" : this.items.get(groupPosition).getDetails();
    }
}
