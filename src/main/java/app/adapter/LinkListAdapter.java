/*
 * Lists web links as single-text rows in a RecyclerView, and null entries in the list are drawn as
 * a load-more spinner. Each row shows its LinkItem's title. A tap on a row's card looks up the
 * link at the same position in the links list of the WebLinkActivity held in listener, then opens
 * that URL with an ACTION_VIEW intent. The adapter's own items are used only for drawing, so the
 * activity's list has to stay in the same order as them.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavo.R;
import com.rensavo.WebLinkActivity;
import com.rensavo.pojo.LinkItem;

import app.dialogs.AppUtils;

import java.util.ArrayList;
import java.util.List;

public final class LinkListAdapter extends RecyclerView.Adapter {
    public final Activity activity;
    /**
     * Taps are ignored while this is null. When set it must be a WebLinkActivity, since onClick
     * casts it.
     */
    public LinkClickListener listener;
    public List<LinkItem> items = new ArrayList();
    public final android.view.LayoutInflater inflater;

    public interface LinkClickListener {
    }

    public static final class LinkProgressViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public LinkProgressViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loadmore);
        }
    }

    public final class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final TextView textView;

        public LinkViewHolder(View itemView) {
            super(itemView);
            this.textView = (TextView) itemView.findViewById(R.id.txtListingText);
            CardView card = (CardView) itemView.findViewById(R.id.llListingText);
            AppUtils.applyFont(LinkListAdapter.this.activity, this.textView, 0);
            // Only the card reacts to taps, not the rest of the row.
            card.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (LinkListAdapter.this.listener != null) {
                int position;
                try {
                    position = getBindingAdapterPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If the position lookup throws, the first link, at index 0, is used.
                    position = 0;
                }
                // A row with no adapter position (removed, or the list is being updated) opens
                // nothing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                // This cast is outside any try, so a listener of another type throws out of the
                // click handler.
                WebLinkActivity activity = (WebLinkActivity) LinkListAdapter.this.listener;
                ArrayList links = activity.links;
                // A position past the end of the activity's list does nothing. For example,
                // position 4 with 3 links opens nothing.
                if (links != null && links.size() > position) {
                    LinkItem link = (LinkItem) links.get(position);
                    try {
                        // If no installed app can handle the parsed URL, startActivity throws
                        // ActivityNotFoundException, which is caught and printed.
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link.getUrl()));
                        activity.startActivity(new Intent(intent));
                    } catch (Exception e2) {
                        e2.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public LinkListAdapter(Activity context, ArrayList<LinkItem> items) {
        this.items = items;
        this.activity = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemViewType(int position) {
        // A null entry gets type 0 and becomes the spinner row.
        if (this.items.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof LinkViewHolder) {
            ((LinkViewHolder) viewHolder).textView.setText(this.items.get(i).getTitle());
        } else {
            ((LinkProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Type 1 gets the text row; every other type gets the spinner layout.
            return new LinkViewHolder(LayoutInflater.from(this.activity).inflate(R.layout.listing_singletextview_row, parent, false));
        }
        return new LinkProgressViewHolder(this.inflater.inflate(R.layout.progress_hud, parent, false));
    }
}
