package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.dialogs.AppUtils;

import com.rensavo.CheckEligibilitytActivity;
import com.rensavo.R;
import com.rensavo.pojo.StreamItem;

import java.util.ArrayList;
import java.util.List;

/**
 * BaseAdapter showing each StreamItem's value in spinner_text_view rows. The constructor requires
 * a CheckEligibilitytActivity but stores it as a plain Context.
 */
public class EligibilityListAdapter extends BaseAdapter {

    public final Context context;
    public final List<StreamItem> items;

    public EligibilityListAdapter(CheckEligibilitytActivity context, ArrayList<StreamItem> arr) {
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
        return this.items.size();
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
        // The row id equals the position, so it changes when items are inserted or removed earlier
        // in the list.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set.
     *
     * @param i The position of the item within the adapter's data set.
     * @param view The old view to reuse, if possible.
     * @param viewGroup The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int i, View view, final ViewGroup viewGroup) {

        LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View row = view;
        // The row is reused when one is passed in and inflated otherwise.
        if (row == null) {
            row = layoutInflater.inflate(R.layout.spinner_text_view, viewGroup, false);
        }

        TextView textView = (TextView)row.findViewById(R.id.txtListingText);
        AppUtils.applyFont(context, textView, 0);
        // Font and text are applied on every call, so a recycled row shows only the current item.
        textView.setText(items.get(i).getValue());

        return row;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
