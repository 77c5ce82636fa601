/*
 * Shows tender categories as tappable text rows in a RecyclerView, one row per entry of items,
 * each showing the category's name. Every row is a MiscItemViewHolder built from the shared
 * listing layout with its remove button hidden. A tap opens TenderDetailListActivity for that
 * category's id, but only once listener has been set, and the listener must be a
 * TenderCategoryFragment because the click handler casts it and starts the activity through it.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;
import app.gallery.TenderCategoryFragment;

import com.rensavo.MiscellaneousActivity;
import com.rensavo.R;
import com.rensavo.TenderDetailListActivity;
import com.rensavo.pojo.TenderCategoryResponse;

import java.util.ArrayList;
import java.util.List;

public class MiscellaneousAdapter extends RecyclerView.Adapter {

    public final Context context;
    /**
     * The constructor stores the caller's own list, not a copy, so this initial empty list is
     * replaced at once.
     */
    public List<TenderCategoryResponse.TenderCategory> items = new ArrayList<TenderCategoryResponse.TenderCategory>();
    /**
     * Stays null until set from outside; while it is null, taps on rows do nothing.
     */
    public MiscClickListener listener;

    public MiscellaneousAdapter(MiscellaneousActivity context, ArrayList<TenderCategoryResponse.TenderCategory> arr) {
        this.items = arr;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // onCreateViewHolder only ever returns a MiscItemViewHolder, so this is the branch that
        // binds rows.
        if (holder instanceof MiscItemViewHolder) {
            final TenderCategoryResponse.TenderCategory item = items.get(position);
            ((MiscItemViewHolder) holder).titleView.setText(item.getName());
        } else {
            // The empty holder has nothing that can be bound.
            ((EmptyViewHolder) holder).getClass();
            throw new NullPointerException();
        }
    }

    /**
     * viewType is not read: every row gets the same holder type.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        final View listingTextView = LayoutInflater.from(context).inflate(R.layout.listing_text_view, parent, false);
        // This list offers no remove action, so the button in the shared listing layout is hidden.
        listingTextView.findViewById(R.id.btnRemove).setVisibility(View.GONE);

        return new MiscItemViewHolder(listingTextView);
    }

    public final class MiscItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titleView;

        public MiscItemViewHolder(final View itemView) {
            super(itemView);

            this.titleView = (TextView) itemView.findViewById(R.id.txtListingText);
            AppUtils.applyFont(context, this.titleView, 0);

            // The whole row, not only its text, receives the tap.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View view) {
            if (listener != null) {
                try {
                    // A row with no adapter position (removed, or the list is being updated)
                    // opens nothing.
                    final int pos = getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }

                    String tenderId = items.get(pos).getId();
                    // A listener of any other type makes this cast throw; the catch below only
                    // prints the stack trace, so the tap opens nothing.
                    TenderCategoryFragment fragment = (TenderCategoryFragment) listener;
                    // The category id reaches the detail list screen under the extra key "Id".
                    fragment.startActivity(new Intent(fragment.activity, TenderDetailListActivity.class).putExtra("Id", tenderId));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    }

    public static final class EmptyViewHolder extends RecyclerView.ViewHolder {

        protected EmptyViewHolder() {
            super(null);
        }
    }

    public interface MiscClickListener {
    }
}
