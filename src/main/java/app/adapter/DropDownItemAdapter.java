package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialogs.AppUtils;

import com.rensavo.R;
import com.rensavo.pojo.LastRankResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * ArrayAdapter for rank items. It shows getName() both in the closed spinner and in its drop-down
 * list, using a separate layout for each.
 */
public class DropDownItemAdapter extends ArrayAdapter {

    public final Context context;
    public final List<LastRankResponse.RankItem> items;

    public DropDownItemAdapter(Context context, ArrayList<LastRankResponse.RankItem> arr) {
        // The same list is passed to the base class and kept in items. getCount, getItem and both
        // view methods read items rather than the base class's storage.
        super(context, R.layout.spinner_text_view, arr);

        this.context = context;
        this.items = arr;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return items.size();
    }

    /**
     * Get the data item associated with the specified position in the data set.
     *
     * @param position Position of the item whose data we want within the adapter's
     *                 data set.
     * @return The data at the specified position.
     */
    @Override
    public Object getItem(final int position) {
        return this.items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(final int position) {
        // The row id is the position, so an id does not follow its item when the list is
        // reordered.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param position The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        LayoutInflater minflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        if (view == null) {
            // A new closed-state row is inflated only when there is no convertView to reuse.
            view = minflater.inflate(R.layout.spinner_text_view, parent, false);
        }

        TextView textView = (TextView)view.findViewById(R.id.txtListingText);
        AppUtils.applyFont(context, textView, 0);
        textView.setText(this.items.get(position).getName());

        return view;
    }

    /**
     * Get a View that displays the data at the specified position in the drop down list.
     *
     * @param position The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getDropDownView(final int position, final View convertView, final ViewGroup parent) {

        // Drop-down rows use spinner_dropdown_view while the closed spinner uses
        // spinner_text_view. Both layouts need a TextView with id txtListingText.
        LayoutInflater minflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        if (view == null) {
            view = minflater.inflate(R.layout.spinner_dropdown_view, parent, false);
        }

        TextView textView = (TextView)view.findViewById(R.id.txtListingText);
        AppUtils.applyFont(context, textView, 0);
        textView.setText(this.items.get(position).getName());

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
