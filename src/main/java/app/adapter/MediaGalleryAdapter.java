/*
 * Lists videos in a RecyclerView in three forms: the first non-null item as a large banner, later
 * non-null items as thumbnail rows, and null entries as a load-more spinner. getItemViewType picks
 * 0, 1 or 2 for each position, onCreateViewHolder inflates the matching layout, and
 * onBindViewHolder loads each thumbnail with Glide from an address built around the video's
 * YouTube id. Tapping a banner or a row passes that item's YouTube id to playVideo on the
 * VideoGalleryActivity held in listener. The items list is the caller's own list, shared rather
 * than copied.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensavo.R;
import com.rensavo.VideoGalleryActivity;
import com.rensavo.pojo.VideoListResponse.VideoItem;

import app.dialogs.AppUtils;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class MediaGalleryAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * While null, taps do nothing. When set it must be a VideoGalleryActivity, because both click
     * handlers cast it.
     */
    public VideoItemListener listener;
    public List<VideoItem> items = new ArrayList();
    public final LayoutInflater inflater;

    public interface VideoItemListener {
    }

    public static final class MediaProgressViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public MediaProgressViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loadmore);
        }
    }

    public final class BannerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView bannerImage;
        public final ImageView bannerPlayIcon;
        public final TextView captionView;

        public BannerViewHolder(View itemView) {
            super(itemView);
            this.captionView = (TextView) itemView.findViewById(R.id.txtBannerCaption);
            AppUtils.applyFont(MediaGalleryAdapter.this.context, this.captionView, 0);
            this.bannerImage = (ImageView) itemView.findViewById(R.id.imageBanner);
            this.bannerPlayIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            // The listener must be a VideoGalleryActivity. This handler has no catch, so a failed
            // cast or lookup escapes the click.
            // A row with no adapter position (removed, or the list is being updated) plays nothing.
            if (MediaGalleryAdapter.this.listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                ((VideoGalleryActivity) MediaGalleryAdapter.this.listener).playVideo(MediaGalleryAdapter.this.items.get(getBindingAdapterPosition()).getYoutubeId());
            }
        }
    }

    public final class VideoItemViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView playIcon;
        public final ImageView thumbnailView;

        public VideoItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnailView = (ImageView) itemView.findViewById(R.id.grid_item_image);
            this.playIcon = (ImageView) itemView.findViewById(R.id.play_icon);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (MediaGalleryAdapter.this.listener != null && getBindingAdapterPosition() != RecyclerView.NO_POSITION) {
                try {
                    ((VideoGalleryActivity) MediaGalleryAdapter.this.listener).playVideo(MediaGalleryAdapter.this.items.get(getBindingAdapterPosition()).getYoutubeId());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public MediaGalleryAdapter(Context context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // Non-null first item is the header banner, other non-null items are rows, null is the loading indicator
    @Override
    public final int getItemViewType(int position) {
        if (this.items.get(position) == null || position != 0) {
            // Example: items [v1, v2, null] give types 0, 1, 2. If position 0 holds null it gets
            // type 2, so that list shows no banner.
            return this.items.get(position) != null ? 1 : 2;
        } else {
            return 0;
        }
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof BannerViewHolder) {
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            // The banner is the only view that shows a caption, which is the item's title.
            holder.captionView.setText(this.items.get(i).getTitle());
            holder.bannerPlayIcon.setVisibility(View.VISIBLE);
            // The image address is the item's YouTube id between a fixed prefix and "/0.jpg". The
            // placeholder covers loading and failure, and all sizes are cached on disk.
            Glide.with(this.context).load("http://img.youtube.com/vi/" + this.items.get(i).getYoutubeId() + "/0.jpg").dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.galleryplac).error(R.drawable.galleryplac).into(holder.bannerImage);
        } else if (viewHolder instanceof MediaProgressViewHolder) {
            ((MediaProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
        } else {
            // Only the row holder reaches this branch, since the banner and spinner holders are
            // handled above. Rows show no title, only the thumbnail.
            Glide.with(this.context).load("http://img.youtube.com/vi/" + this.items.get(i).getYoutubeId() + "/0.jpg").dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.galleryplac).error(R.drawable.galleryplac).into(((VideoItemViewHolder) viewHolder).thumbnailView);
            ((VideoItemViewHolder) viewHolder).playIcon.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0, the first non-null item, gets the banner layout.
        boolean isHeader = viewType == 0;
        if (isHeader) {
            return new BannerViewHolder(this.inflater.inflate(R.layout.header_galleryrecycler_view, parent, false));
        }
        // Type 2 gets the spinner. Every other type, in practice 1, falls through to the thumbnail
        // row layout.
        if (viewType == 2) {
            return new MediaProgressViewHolder(this.inflater.inflate(R.layout.progress_hud, parent, false));
        }
        return new VideoItemViewHolder(this.inflater.inflate(R.layout.layout_photogallery_row, parent, false));
    }
}
