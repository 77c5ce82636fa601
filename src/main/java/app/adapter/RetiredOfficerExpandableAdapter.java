/*
 * Backs an animated expandable list of retired officers, where each entry of items is one group
 * with exactly one child. The group row shows the officer's title, full name and rank, along with
 * an expand or collapse icon. The child row shows address, commission and retirement dates,
 * e-mail, phone, ppo and bank address. Both rows use the view-holder pattern: views are looked up
 * once when a row is inflated and kept in its tag for reuse. Each detail field is shown together
 * with its label only when its value has text after trimming.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;

import com.rensavo.R;
import com.rensavo.custome.AnimatedExpandableListView.AnimatedExpandableListAdapter;
import com.rensavo.pojo.OfficerDetails;

import java.util.ArrayList;
import java.util.List;

public class RetiredOfficerExpandableAdapter extends AnimatedExpandableListAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The constructor stores the caller's own list, not a copy; group positions index straight
     * into it.
     */
    public List<OfficerDetails> items = new ArrayList<OfficerDetails>();

    public RetiredOfficerExpandableAdapter(Context context, ArrayList<OfficerDetails> arr) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
        this.items = arr;
    }

    /**
     * Returns the officer's id as the child object, whatever childPosition is, because each group
     * has a single child.
     */
    @Override
    public Object getChild(final int groupPosition, final int childPosition) {
        return items.get(groupPosition).getId();
    }

    /**
     * With one child per group, the group position also serves as the child id.
     */
    @Override
    public long getChildId(final int groupPosition, final int childPosition) {
        return groupPosition;
    }

    @Override
    public int getRealChildrenCount(final int groupPosition) {
        // Every officer has one child row, so any recycled child view carries a ChildViewHolder tag.
        return 1;
    }

    /**
     * Builds the detail row for the officer at groupPosition. No child position is passed, since
     * each group has exactly one child.
     */
    @Override
    public View getChildView(final int groupPosition, final View convertView, ViewGroup parent) {

        ChildViewHolder holder;
        View view = convertView;

        // A new row is inflated and its views are looked up once. A reused row gets them back from
        // its tag, so that tag must always be a ChildViewHolder.
        if (convertView == null) {
            holder = new ChildViewHolder();

            view = inflater.inflate(R.layout.retired_naval_officer_child_list_raw, parent, false);

            holder.addressLabel = (TextView)view.findViewById(R.id.lbl_txt_address);
            holder.address = (TextView)view.findViewById(R.id.txt_address);
            holder.commissionDateLabel = (TextView)view.findViewById(R.id.lbl_txt_dateofCommission);
            holder.commissionDate = (TextView)view.findViewById(R.id.txt_dateofcommision);
            holder.retirementDateLabel = (TextView)view.findViewById(R.id.lbl_txt_dateofretirement);
            holder.retirementDate = (TextView)view.findViewById(R.id.txt_dateofretirement);
            holder.birthDateLabel = (TextView)view.findViewById(R.id.lbl_txt_DateofBirth);
            holder.birthDate = (TextView)view.findViewById(R.id.txt_DateofBirth);
            holder.emailLabel = (TextView)view.findViewById(R.id.lbl_txt_Email);
            holder.email = (TextView)view.findViewById(R.id.txt_Email);
            holder.phoneLabel = (TextView)view.findViewById(R.id.lbl_txt_Phonenumber);
            holder.phone = (TextView)view.findViewById(R.id.txt_PhoneNumber);
            holder.ppoLabel = (TextView)view.findViewById(R.id.lbl_txt_ppo);
            holder.ppo = (TextView)view.findViewById(R.id.txt_Ppo);
            holder.bankAddressLabel = (TextView)view.findViewById(R.id.lbl_txt_BankAddress);
            holder.bankAddress = (TextView)view.findViewById(R.id.txt_BanakAddress);
            holder.childLayout = view.findViewById(R.id.linear_drawer_child);

            view.setTag(holder);
        } else {
            holder = (ChildViewHolder)view.getTag();
        }

        // Fonts are applied on every bind, so a reused row gets the same styling as a newly
        // inflated one.
        AppUtils.applyFont(context, holder.addressLabel, 0);
        AppUtils.applyFont(context, holder.address, 0);
        AppUtils.applyFont(context, holder.commissionDateLabel, 0);
        AppUtils.applyFont(context, holder.commissionDate, 0);
        AppUtils.applyFont(context, holder.retirementDateLabel, 0);
        AppUtils.applyFont(context, holder.retirementDate, 0);
        AppUtils.applyFont(context, holder.emailLabel, 0);
        AppUtils.applyFont(context, holder.email, 0);
        AppUtils.applyFont(context, holder.phoneLabel, 0);
        AppUtils.applyFont(context, holder.phone, 0);
        AppUtils.applyFont(context, holder.ppoLabel, 0);
        AppUtils.applyFont(context, holder.ppo, 0);
        AppUtils.applyFont(context, holder.bankAddressLabel, 0);
        AppUtils.applyFont(context, holder.bankAddress, 0);

        // Every field follows one rule: it is shown with its label when non-null and non-blank
        // after trim, and hidden with its label otherwise. Example: an address of three spaces
        // trims to length 0, so both address views become GONE. Hiding the views also stops a
        // reused row from showing the previous officer's value for that field.
        if ((items.get(groupPosition).getAddress() != null) && (items.get(groupPosition).getAddress().trim().length() > 0)) {
            holder.address.setVisibility(View.VISIBLE);
            holder.addressLabel.setVisibility(View.VISIBLE);
            holder.address.setText(items.get(groupPosition).getAddress());
        } else {
            holder.address.setVisibility(View.GONE);
            holder.addressLabel.setVisibility(View.GONE);
        }

        // Commission and retirement dates are shown after DateUtils.formatLongDate, not as
        // received. The null and blank check runs on the raw value before formatting.
        if ((items.get(groupPosition).getCommissionDate() != null) && (items.get(groupPosition).getCommissionDate().trim().length() > 0)) {
            holder.commissionDate.setVisibility(View.VISIBLE);
            holder.commissionDateLabel.setVisibility(View.VISIBLE);
            holder.commissionDate.setText(DateUtils.formatLongDate(context,items.get(groupPosition).getCommissionDate()));
        } else {
            holder.commissionDate.setVisibility(View.GONE);
            holder.commissionDateLabel.setVisibility(View.GONE);
        }

        if ((items.get(groupPosition).getRetirementDate() != null) && (items.get(groupPosition).getRetirementDate().trim().length() > 0)) {
            holder.retirementDate.setVisibility(View.VISIBLE);
            holder.retirementDateLabel.setVisibility(View.VISIBLE);
            holder.retirementDate.setText(DateUtils.formatLongDate(context,items.get(groupPosition).getRetirementDate()));
        } else {
            holder.retirementDate.setVisibility(View.GONE);
            holder.retirementDateLabel.setVisibility(View.GONE);
        }

        // E-mail, phone, ppo and bank address are shown exactly as received, with no formatting.
        if ((items.get(groupPosition).getEmail() != null) && (items.get(groupPosition).getEmail().trim().length() > 0)) {
            holder.emailLabel.setVisibility(View.VISIBLE);
            holder.email.setVisibility(View.VISIBLE);
            holder.email.setText(items.get(groupPosition).getEmail());
        } else {
            holder.emailLabel.setVisibility(View.GONE);
            holder.email.setVisibility(View.GONE);
        }

        if ((items.get(groupPosition).getPhone() != null) && (items.get(groupPosition).getPhone().trim().length() > 0)) {
            holder.phoneLabel.setVisibility(View.VISIBLE);
            holder.phone.setVisibility(View.VISIBLE);
            holder.phone.setText(items.get(groupPosition).getPhone());
        } else {
            holder.phoneLabel.setVisibility(View.GONE);
            holder.phone.setVisibility(View.GONE);
        }

        if ((items.get(groupPosition).getPpo() != null) && (items.get(groupPosition).getPpo().trim().length() > 0)) {
            holder.ppoLabel.setVisibility(View.VISIBLE);
            holder.ppo.setVisibility(View.VISIBLE);
            holder.ppo.setText(items.get(groupPosition).getPpo());
        } else {
            holder.ppoLabel.setVisibility(View.GONE);
            holder.ppo.setVisibility(View.GONE);
        }

        if ((items.get(groupPosition).getBankaddress() != null) && (items.get(groupPosition).getBankaddress().trim().length() > 0)) {
            holder.bankAddressLabel.setVisibility(View.VISIBLE);
            holder.bankAddress.setVisibility(View.VISIBLE);
            holder.bankAddress.setText(items.get(groupPosition).getBankaddress());
        } else {
            holder.bankAddressLabel.setVisibility(View.GONE);
            holder.bankAddress.setVisibility(View.GONE);
        }

        // The same view object, new or reused, is returned with each shown field set for this
        // officer.
        return view;
    }

    /**
     * The group object is the officer's title, the same text that getGroupView puts in rankIdView.
     */
    @Override
    public Object getGroup(final int groupPosition) {
        return items.get(groupPosition).getTitle();
    }

    @Override
    public int getGroupCount() {
        return items.size();
    }

    /**
     * Group ids are plain positions, matching getChildId.
     */
    @Override
    public long getGroupId(final int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, final View convertView, final ViewGroup parent) {

        GroupViewHolder holder;
        View view = convertView;

        // Same holder pattern as the child row: a reused group row's tag must be a
        // GroupViewHolder.
        if (convertView == null) {
            holder = new GroupViewHolder();
            view = inflater.inflate(R.layout.retired_naval_officer_parent_list_row, parent, false);

            holder.rankView = (TextView)view.findViewById(R.id.txt_rank);
            holder.rankLabel = (TextView)view.findViewById(R.id.txt_rank_lable);
            holder.nameView = (TextView)view.findViewById(R.id.txt_name);
            holder.rankIdView = (TextView)view.findViewById(R.id.txt_rankid);
            holder.expandIcon = (ImageView)view.findViewById(R.id.img_expand);
            holder.row = view.findViewById(R.id.relative_drawer_child);

            view.setTag(holder);
        } else {
            holder = (GroupViewHolder)view.getTag();
        }

        // The title view gets AppUtils.applyFont with style 1, while name and rank get style 0.
        AppUtils.applyFont(context, holder.rankIdView, 1);
        AppUtils.applyFont(context, holder.nameView, 0);
        AppUtils.applyFont(context, holder.rankView, 0);

        holder.rankIdView.setText(items.get(groupPosition).getTitle());
        // First and last name are joined with one space. Under Java string joining, a null part
        // shows as the text "null".
        holder.nameView.setText(items.get(groupPosition).getFirstName() + " " + items.get(groupPosition).getLastName());
        holder.rankView.setText(items.get(groupPosition).getRank());
        // The icon is made visible on every bind, so a reused row always shows it.
        holder.expandIcon.setVisibility(View.VISIBLE);

        // Together, these two checks set exactly one image on every bind: callops when expanded,
        // expand when collapsed. A reused row therefore never keeps the icon of the other state.
        if(isExpanded){
            holder.expandIcon.setImageResource(R.drawable.callops);
        }

        if(isExpanded==false){
            holder.expandIcon.setImageResource(isExpanded == false ? R.drawable.expand : R.drawable.callops);
        }

        return view;
    }

    /**
     * Ids are group positions, so an id stays tied to the same officer only while items keeps its
     * order.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * Every child row is selectable, which ExpandableListView needs in order to report clicks on
     * children.
     */
    @Override
    public boolean isChildSelectable(final int groupPosition, final int childPosition) {
        return true;
    }

    /**
     * Holds the views of a group row, looked up once at inflate time and kept in the row's tag.
     */
    public static final class GroupViewHolder {
        public View row;
        public TextView rankView;
        public TextView rankLabel;
        public TextView nameView;
        public TextView rankIdView;
        public ImageView expandIcon;
    }

    /**
     * Holds the views of a detail row, looked up once at inflate time and kept in the row's tag.
     * Each value view pairs with a label view that is shown or hidden along with it.
     */
    public final class ChildViewHolder implements View.OnClickListener {
        public TextView addressLabel;
        public TextView address;
        public TextView commissionDateLabel;
        public TextView commissionDate;
        public TextView retirementDateLabel;
        public TextView retirementDate;
        public TextView birthDateLabel;
        public TextView birthDate;
        public TextView emailLabel;
        public TextView email;
        public TextView phoneLabel;
        public TextView phone;
        public TextView ppoLabel;
        public TextView ppo;
        public TextView bankAddressLabel;
        public TextView bankAddress;
        public View childLayout;

        @Override
        public void onClick(final View v) {
        }
    }
}
