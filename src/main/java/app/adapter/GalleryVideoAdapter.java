/*
 * Displays gallery video albums as a RecyclerView grid. Non-null items become tiles with a name, a
 * video badge and a cover image, and null items become a load-more spinner row. Each position's
 * view type, 1 or 0, decides which layout onCreateViewHolder inflates and which branch of
 * onBindViewHolder runs. A tap passes the tapped VideoItem under the "Id" extra to
 * VideoGalleryActivity, started from the VideoGalleryFragment held in listener. The adapter reads
 * the same list object the caller passed in, not a copy.
 */
package app.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensavo.GalleryActivity;
import com.rensavo.R;
import com.rensavo.VideoGalleryActivity;
import com.rensavo.pojo.GalleryResponse.VideoItem;

import app.dialogs.AppUtils;
import app.gallery.VideoGalleryFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class GalleryVideoAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * Taps are ignored while this is null. When set it must be a VideoGalleryFragment, because
     * onClick casts it.
     */
    public VideoClickListener listener;
    public List<VideoItem> items = new ArrayList();
    public final LayoutInflater inflater;

    public interface VideoClickListener {
    }

    public static final class VideoProgressViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public VideoProgressViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loadmore);
        }
    }

    public final class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final ImageView smallImageView;
        public final TextView titleView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.grid_item_title);
            AppUtils.applyFont(GalleryVideoAdapter.this.context, this.titleView, 0);
            this.imageView = (ImageView) itemView.findViewById(R.id.grid_item_image);
            this.smallImageView = (ImageView) itemView.findViewById(R.id.grid_item_smallimage);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (GalleryVideoAdapter.this.listener != null) {
                // The position lookup, the item fetch and the cast all sit in one try. Any
                // failure, such as a listener of another type, is printed and the tap is dropped.
                try {
                    // A row with no adapter position (removed, or the list is being updated) opens
                    // nothing.
                    if (getBindingAdapterPosition() == RecyclerView.NO_POSITION) {
                        return;
                    }
                    // The position is read a second time here. It is the same value as the check
                    // above unless the list changes in between.
                    VideoItem item = GalleryVideoAdapter.this.items.get(getBindingAdapterPosition());
                    VideoGalleryFragment fragment = (VideoGalleryFragment) GalleryVideoAdapter.this.listener;
                    fragment.startActivity(new Intent(fragment.activity, VideoGalleryActivity.class).putExtra("Id", item));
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

    public GalleryVideoAdapter(GalleryActivity context, ArrayList<VideoItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: items [x, null] give types 1 and 0, so the second row is the spinner.
        if (this.items.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof VideoViewHolder) {
            VideoViewHolder holder = (VideoViewHolder) viewHolder;
            VideoItem item = this.items.get(i);
            holder.titleView.setText(item.getName());
            // Every tile gets the same video badge, whatever the item.
            holder.smallImageView.setImageResource(R.drawable.vidgal);
            // The cover is loaded from the item's image address. The gallery placeholder shows
            // while it loads and stays if loading fails, and every size is cached on disk.
            Glide.with(this.context).load(this.items.get(i).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.galleryplac).error(R.drawable.galleryplac).into(holder.imageView);
            return;
        }
        ((VideoProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
    }

    @Override
    @NonNull
    public final RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Type 1 gets the grid tile; every other type gets the spinner layout.
            return new VideoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.grid_item_layout, parent, false));
        }
        return new VideoProgressViewHolder(this.inflater.inflate(R.layout.progress_hud, parent, false));
    }
}
