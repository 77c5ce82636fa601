/*
 * Displays gallery photos as a RecyclerView grid, where a null entry in the list stands for a
 * load-more spinner row instead of a photo. getItemViewType maps each position to type 1 (photo)
 * or 0 (spinner). onCreateViewHolder inflates the layout for that type, and onBindViewHolder fills
 * a photo tile with its name, a fixed photo badge and an image loaded by Glide. Tapping a tile
 * sends the tapped PhotoItem as the "Id" extra to PhotoGalleryActivity, started from the fragment
 * held in listener. The constructor keeps the caller's list by reference, so whoever changes that
 * list must also notify the adapter.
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

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.rensavo.GalleryActivity;
import com.rensavo.PhotoGalleryActivity;
import com.rensavo.R;
import com.rensavo.pojo.GalleryResponse.PhotoItem;

import app.dialogs.AppUtils;
import app.gallery.GalleryFragment;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;
import java.util.List;

public final class GalleryPhotoAdapter extends RecyclerView.Adapter {
    public final Context context;
    /**
     * While null, taps do nothing. When set it must be a GalleryFragment, because onClick casts it
     * to one.
     */
    public PhotoClickListener listener;
    /**
     * May hold null entries; each one is drawn as a spinner row rather than a photo.
     */
    public List<PhotoItem> items = new ArrayList();
    public final android.view.LayoutInflater inflater;

    public interface PhotoClickListener {
    }

    public static final class PhotoProgressViewHolder extends RecyclerView.ViewHolder {
        public final ProgressBar progressBar;

        public PhotoProgressViewHolder(View itemView) {
            super(itemView);
            this.progressBar = (ProgressBar) itemView.findViewById(R.id.progress_loadmore);
        }
    }

    public final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public final ImageView imageView;
        public final ImageView smallImageView;
        public final TextView titleView;

        public PhotoViewHolder(View itemView) {
            super(itemView);
            this.titleView = (TextView) itemView.findViewById(R.id.grid_item_title);
            // The font is applied once, when the holder is created, not again on each bind.
            AppUtils.applyFont(GalleryPhotoAdapter.this.context, this.titleView, 0);
            this.imageView = (ImageView) itemView.findViewById(R.id.grid_item_image);
            this.smallImageView = (ImageView) itemView.findViewById(R.id.grid_item_smallimage);
            itemView.setOnClickListener(this);
        }

        @Override
        public final void onClick(View v) {
            if (GalleryPhotoAdapter.this.listener != null) {
                int position;
                try {
                    position = getBindingAdapterPosition();
                } catch (Exception e) {
                    e.printStackTrace();
                    // If reading the position throws, the code falls back to position 0, so the
                    // first photo opens.
                    position = 0;
                }
                // A row with no adapter position (removed, or the list is being updated) opens
                // nothing.
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                try {
                    PhotoItem item = GalleryPhotoAdapter.this.items.get(position);
                    // A listener of any other type makes this cast fail. That exception, like an
                    // out-of-range index, is caught below and only printed, so the tap has no
                    // effect.
                    GalleryFragment fragment = (GalleryFragment) GalleryPhotoAdapter.this.listener;
                    // The whole PhotoItem is put in the intent, so PhotoItem must be a type that
                    // Intent.putExtra accepts.
                    fragment.startActivity(new Intent(fragment.activity, PhotoGalleryActivity.class).putExtra("Id", item));
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    public GalleryPhotoAdapter(GalleryActivity context, ArrayList<PhotoItem> items) {
        this.items = items;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public final int getItemViewType(int position) {
        // Example: items [a, b, null] give types 1, 1, 0, so the last row becomes the spinner.
        if (this.items.get(position) != null) {
            return 1;
        }
        return 0;
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof PhotoViewHolder) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            PhotoItem item = this.items.get(i);
            holder.titleView.setText(item.getName());
            holder.smallImageView.setImageResource(R.drawable.photo);
            // DiskCacheStrategy.ALL keeps both the fetched and the resized image on disk. The same
            // placeholder shows while loading and after a failure. dontAnimate skips the
            // crossfade, so recycled tiles swap images without a fade.
            Glide.with(this.context).load(this.items.get(i).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.galleryplac).error(R.drawable.galleryplac).into(holder.imageView);
            return;
        }
        ((PhotoProgressViewHolder) viewHolder).progressBar.setIndeterminate(true);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            // Every viewType other than 1 gets the spinner layout.
            return new PhotoViewHolder(LayoutInflater.from(this.context).inflate(R.layout.grid_item_layout, parent, false));
        }
        return new PhotoProgressViewHolder(this.inflater.inflate(R.layout.progress_hud, parent, false));
    }
}
