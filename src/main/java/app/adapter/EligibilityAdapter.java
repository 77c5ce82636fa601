/*
 * Backs a RecyclerView list of entry items with two row kinds: a null element becomes a
 * progress-spinner row and any other element becomes an entry row. getItemViewType picks the kind,
 * onCreateViewHolder inflates the matching layout and onBindViewHolder fills it, so all three must
 * agree on the codes 0 and 1. Each entry row shows the title and a "Commencement Date: " line. A
 * tap looks up the row's current adapter position and passes that item's entry id to the listener
 * field, which callers set after construction; while the listener is null, taps are ignored.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rensavo.EligibilityActivity;
import com.rensavo.R;
import com.rensavo.pojo.EntryItem;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter for the defence entry eligibility listing.
 *
 * <p>Each row shows the entry title and commencement date. Tapping a row
 * reports the entry's id to the {@link EligibilityClickListener}.</p>
 */
public final class EligibilityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * Kept by reference from the constructor; the count and every lookup read it directly.
     */
    public List<EntryItem> items = new ArrayList<>();
    public EligibilityAdapter.EligibilityClickListener listener;

    /**
     * The raw list must hold only EntryItem objects or nulls, since its elements are cast to
     * EntryItem when read.
     */
    public EligibilityAdapter(EligibilityActivity eligibilityActivity, ArrayList entryItems) {
        this.items = entryItems;
        this.context = eligibilityActivity;
        this.inflater = LayoutInflater.from(eligibilityActivity);
    }

    public final int getItemCount() {
        return (this.items).size();
    }

    public final int getItemViewType(int position) {
        // Example: a list [A, B, null] gives types 1, 1, 0, which makes three rows with a spinner
        // last.
        if ((this.items).get(position) == null) {
            return 0;
        }
        return 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof EligibilityAdapter.ItemViewHolder) {
            EligibilityAdapter.ItemViewHolder itemViewHolder = (EligibilityAdapter.ItemViewHolder) holder;
            EntryItem entryItem = (this.items).get(position);
            itemViewHolder.titleView.setText(entryItem.getTitle());
            // String concatenation turns a null date into the text "null" after the prefix.
            itemViewHolder.dateView.setText(
                    "Commencement Date: " + entryItem.getCommencementDate()
            );
            return;
        }
        ((EligibilityAdapter.ProgressViewHolder) holder).progressBar.setIndeterminate(true);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        // Only type 1 gets an entry row; every other type, including 0, gets the progress layout.
        if (viewType == 1) {
            View inflate = LayoutInflater.from(this.context).inflate(
                    R.layout.entrylisting_row_view,
                    parent,
                    false
            );
            return new EligibilityAdapter.ItemViewHolder(inflate);
        }
        View inflate = this.inflater.inflate(
                R.layout.progress_hud,
                parent,
                false
        );
        return new EligibilityAdapter.ProgressViewHolder(inflate);
    }

    /**
     * ViewHolder for a single eligibility entry row.
     *
     * <p>Displays the entry title and commencement date. Tapping a row calls
     * {@link EligibilityClickListener#onItemClick(String)} with the entry's ID.</p>
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titleView;
        public final TextView dateView;

        public ItemViewHolder(View itemView) {
            super(itemView);
            this.titleView = itemView.findViewById(R.id.txtListingText);
            AppUtils.applyFont(
                    EligibilityAdapter.this.context,
                    titleView,
                    1
            );
            this.dateView = itemView.findViewById(R.id.txtListingDate);
            AppUtils.applyFont(
                    EligibilityAdapter.this.context,
                    dateView,
                    0
            );
            // The holder stays the row's click listener for its whole life, so the position is
            // resolved at tap time rather than at bind time.
            itemView.setOnClickListener(this);
        }

        public final void onClick(View v) {
            EligibilityAdapter adapter = EligibilityAdapter.this;

            if (adapter.listener != null) {
                int position;
                try {
                    // This returns NO_POSITION when the row is not bound to a position in this
                    // adapter.
                    position = this.getBindingAdapterPosition();
                } catch (Exception e) {
                    try {
                        e.printStackTrace();
                        // If the position lookup throws, the first row's entry id is reported
                        // instead.
                        position = 0;
                    } catch (Exception e2) {
                        e2.printStackTrace();
                        return;
                    }
                }
                // A row with no adapter position (removed, or the list is being updated) opens
                // nothing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }

                try {
                    // Any exception from the item lookup or from the listener is printed and
                    // swallowed.
                    adapter.listener.onItemClick(adapter.items
                            .get(position)
                            .getEntryId());
                } catch (Exception exception) {
                    exception.printStackTrace();
                    return;
                }
            }
        }
    }

    /**
     * ViewHolder for the load-more progress indicator row.
     */
    public static final class ProgressViewHolder extends RecyclerView.ViewHolder {

        public final ProgressBar progressBar;

        public ProgressViewHolder(View itemView) {
            super(itemView);
            // The progress bar is found by id in progress_hud and set indeterminate on each bind.
            this.progressBar = itemView.findViewById(R.id.progress_loadmore);
        }
    }

    /**
     * Callback interface for entry item tap events.
     */
    public interface EligibilityClickListener {

        /**
         * Called when an entry row is tapped.
         *
         * @param entryId The id of the tapped entry.
         */
        void onItemClick(String entryId);
    }

}
