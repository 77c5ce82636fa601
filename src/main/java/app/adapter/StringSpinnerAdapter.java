package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import app.dialogs.AppUtils;

import com.rensavo.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Spinner adapter for plain strings. The closed view uses the layout given to the constructor, and
 * the drop-down always uses spinner_dropdown_view.
 */
public class StringSpinnerAdapter extends ArrayAdapter {

    public final int layoutResId;
    public final Context context;
    public List<String> items = new ArrayList<String>();

    /**
     * The resource layout must contain a TextView with id txtListingText, because getView looks up
     * that id whatever the layout is.
     */
    public StringSpinnerAdapter(Context context, int resource, List<String> objects) {
        super(context, resource, objects);
        this.layoutResId = resource;
        this.context = context;
        // The same list is given to the base class and kept here. getCount, getItem and both view
        // methods read items.
        this.items = objects;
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
        return items.get(position);
    }

    /**
     * Get the row id associated with the specified position in the list.
     *
     * @param position The position of the item within the adapter's data set whose row id we want.
     * @return The id of the item at the specified position.
     */
    @Override
    public long getItemId(final int position) {
        // The row id is the position, so it does not follow a string that moves within the list.
        return position;
    }

    /**
     * Get a View that displays the data at the specified position in the data set,
     * inflated from the layout passed to the constructor.
     *
     * @param position The position of the item within the adapter's data set.
     * @param convertView The old view to reuse, if possible.
     * @param parent The parent that this view will eventually be attached to.
     * @return A View corresponding to the data at the specified position.
     */
    @Override
    public View getView(final int position, final View convertView, final ViewGroup parent) {

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        // A row from the constructor's layout is inflated only when there is no convertView to
        // reuse.
        if (view == null) {
            view = inflater.inflate(this.layoutResId, parent, false);
        }

        TextView textview = (TextView)view.findViewById(R.id.txtListingText);
        AppUtils.applyFont(context, textview, 0);
        textview.setText(items.get(position));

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

        LayoutInflater minflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = convertView;
        if (view == null) {
            // Drop-down rows always use spinner_dropdown_view, regardless of the layout passed to
            // the constructor.
            view = minflater.inflate(R.layout.spinner_dropdown_view, parent, false);
        }

        TextView textView = (TextView)view.findViewById(R.id.txtListingText);
        AppUtils.applyFont(context, textView, 0);
        textView.setText(items.get(position));

        return view;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }
}
