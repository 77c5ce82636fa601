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
import com.rensavo.pojo.QualificationItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter that shows each QualificationItem's value. The list is kept by reference, so
 * changes to the caller's list appear after notifyDataSetChanged.
 */
public class EligibilitySpinnerAdapter extends BaseAdapter {

    public final List<QualificationItem> options;
    public final Context context;

    public EligibilitySpinnerAdapter(CheckEligibilitytActivity context, ArrayList<QualificationItem> arrayList) {
        this.context = context;
        this.options = arrayList;
    }

    /**
     * How many items are in the data set represented by this Adapter.
     *
     * @return Count of items.
     */
    @Override
    public int getCount() {
        return options.size();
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
        return options.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(final int position) {
        // The row id is just the position, so ids shift when items are inserted or removed before
        // a row.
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

        // The inflater is fetched from the context on every call, but it is only used when no row
        // can be reused.
        LayoutInflater minflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        // Rows are recycled through convertView. A new spinner_text_view is inflated only when
        // none is given.
        if (view == null) {
            view = minflater.inflate(R.layout.spinner_text_view, parent, false);
        }

        TextView textView = (TextView)view.findViewById(R.id.txtListingText);
        // Font and text are set on every call, for reused and new rows alike, so a recycled row
        // never keeps an earlier item's text.
        AppUtils.applyFont(context, textView, 0);
        textView.setText(options.get(position).getValue());

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
