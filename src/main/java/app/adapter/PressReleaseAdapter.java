/*
 * Lists press releases in a RecyclerView, each row showing a title and a date that are both
 * rendered from HTML, with a progress row for null entries. getItemViewType maps a non-null entry
 * to the viewType field, 1, and a null entry to 0. onCreateViewHolder then inflates either the
 * release row or the progress layout from that value. A tap on a release row opens
 * PressReleaseDetailActivity with the release's id, through a listener that must be set and must
 * be a PressReleaseActivity.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.dialogs.AppUtils;
import app.dialogs.DateUtils;

import com.rensavo.PressReleaseActivity;
import com.rensavo.PressReleaseDetailActivity;
import com.rensavo.R;
import com.rensavo.pojo.PressResponse;

import java.util.ArrayList;
import java.util.List;

public class PressReleaseAdapter extends RecyclerView.Adapter {

    public final Context context;
    public final LayoutInflater inflater;
    /**
     * This is the type of a release row; getItemViewType and onCreateViewHolder both compare
     * against it, and 0 is left for the progress row.
     */
    public final int viewType = 1;
    /**
     * The constructor stores the caller's own list, not a copy, so this initial empty list is
     * replaced at once.
     */
    public List<PressResponse.PressItem> items = new ArrayList<PressResponse.PressItem>();
    public PressReleaseClickListener listener;

    public PressReleaseAdapter(Context context, ArrayList<PressResponse.PressItem> arr) {
        this.items = arr;
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(final int position) {
        // Example: items [r1, null] give types 1 and 0, so the second row shows the spinner.
        return items.get(position) != null ? viewType : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PressReleaseViewHolder) {
            final PressResponse.PressItem item = items.get(position);

            ((PressReleaseViewHolder) holder).titleView.setText(Html.fromHtml(item.getTitle()));
            // The raw date is first formatted by DateUtils with the context. The result, like the
            // title, goes through Html.fromHtml so that any markup in it is rendered rather than
            // shown as tags.
            String date = DateUtils.formatDisplayDate(context,item.getDate());
           ((PressReleaseViewHolder) holder).dateView.setText(Html.fromHtml(date));
        } else {
            ((LoadMoreViewHolder) holder).progressBar.setIndeterminate(true);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // The parameter hides the field, so this.viewType is needed. Every type other than 1 gets
        // the progress row.
        if (viewType == this.viewType) {

            final View pressReleaseView = inflater.inflate(R.layout.layout_preessrelease_raw, parent, false);
            return new PressReleaseViewHolder(pressReleaseView);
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

    public final class PressReleaseViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public final TextView titleView;
        public final TextView dateView;

        public PressReleaseViewHolder(final View itemView) {
            super(itemView);

            // Title and date live in the menu_text and menu_date views of the release row layout.
            // Both get their font once, when the holder is created, not at each bind.
            this.titleView = (TextView) itemView.findViewById(R.id.menu_text);
            AppUtils.applyFont(context, this.titleView, 0);

            this.dateView = (TextView) itemView.findViewById(R.id.menu_date);
            AppUtils.applyFont(context, this.dateView, 0);

            ImageView menuIcon = (ImageView) itemView.findViewById(R.id.menu_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(final View v) {
            if (listener != null) {
                try {
                    String pressReleaseId = "";

                    // The adapter position, which follows updates not yet laid out, picks the
                    // tapped release from items; a row that has none opens nothing.
                    final int pos = getBindingAdapterPosition();
                    if (pos == RecyclerView.NO_POSITION) {
                        return;
                    }
                    pressReleaseId = items.get(pos).getId();
                    // The listener serves as the Context that starts the detail screen, so it must
                    // be a PressReleaseActivity.
                    Context activity = (PressReleaseActivity) listener;
                    activity.startActivity(new Intent(activity, PressReleaseDetailActivity.class).putExtra("Id", pressReleaseId));
                } catch (ArrayIndexOutOfBoundsException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Has no methods; only the runtime class of the object set as listener matters, since onClick
     * casts it.
     */
    public static interface PressReleaseClickListener {
    }
}
