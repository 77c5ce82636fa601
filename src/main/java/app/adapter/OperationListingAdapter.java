/*
 * Lists operations in a RecyclerView, with a separate progress row for null entries. A null entry
 * in items gives view type 0, which inflates the progress layout and shows an indeterminate
 * spinner. Any other entry gives type 1, a text row showing the operation's title. Tapping a text
 * row opens OperationDetailActivity with that operation's id, through a listener that must be set
 * and must be an OperationListingActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;

import com.rensavo.OperationDetailActivity;
import com.rensavo.OperationListingActivity;
import com.rensavo.R;
import com.rensavo.pojo.OperationsResponse;

import java.util.ArrayList;
import java.util.List;

public final class OperationListingAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * The constructor keeps the caller's own list, not a copy, so later changes to it show after a
     * notify call.
     */
    public List<OperationsResponse.OperationItem> items = new ArrayList<OperationsResponse.OperationItem>();
    /**
     * Stays null until set from outside; while it is null, taps on rows do nothing.
     */
    public ListingClickListener listener;

    public OperationListingAdapter(Context context, ArrayList<OperationsResponse.OperationItem> arr) {
        this.items = arr;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Example: for items [a, b, null] the types are 1, 1, 0, so the third row becomes the spinner.
     * onCreateViewHolder depends on these exact values.
     */
    @Override
    public int getItemViewType(final int position) {
        return items.get(position) != null ? 1 : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Only type 1 produces a TextViewHolder, so item here is non-null. Every other holder is
        // the progress row.
        if (holder instanceof TextViewHolder) {
            final OperationsResponse.OperationItem item = items.get(position);

            ((TextViewHolder) holder).titleView.setText(item.getTitle());
        } else {
            ((LoadMoreViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // Any type other than 1, including 0, falls through to the progress layout.
        if (viewType == 1) {

            final View listingTextView = LayoutInflater.from(context).inflate(R.layout.listing_text_view, parent, false);
            return new TextViewHolder(listingTextView);
        } else {
            final View loadMoreView = inflater.inflate(R.layout.progress_hud, parent, false);
            return new LoadMoreViewHolder(loadMoreView);
        }
    }

    public static final class LoadMoreViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;

        public LoadMoreViewHolder(final View view) {
            super(view);
            this.progressBar = (ProgressBar) view.findViewById(R.id.progress_loadmore);
        }
    }

    public final class TextViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titleView;

        public TextViewHolder(final View itemView) {
            super(itemView);

            titleView = (TextView) itemView.findViewById(R.id.txtListingText);
            AppUtils.applyFont(context, titleView, 0);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (listener != null) {
                try {
                    String alertId = "";

                    // The adapter position follows updates not yet drawn; a row that has none opens
                    // nothing.
                    final int pos = getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    alertId = items.get(pos).getId();
                    // The listener serves as the Context that starts the detail screen, so it must
                    // be an OperationListingActivity.
                    Context activity = (OperationListingActivity) listener;
                    activity.startActivity(new Intent(activity, OperationDetailActivity.class).putExtra("Id", alertId));
                } catch (Exception e) {
                    // Any exception above still opens the detail screen, with an empty id in place
                    // of the operation's.
                    Context activity = (OperationListingActivity) listener;
                    activity.startActivity(new Intent(activity, OperationDetailActivity.class).putExtra("Id", ""));
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Has no methods; only the runtime class of the object set as listener matters, since onClick
     * casts it.
     */
    public static interface ListingClickListener {
    }
}
