package app.listeners;

import androidx.recyclerview.widget.GridLayoutManager;

import com.rensavo.VideoGalleryActivity;

/**
 * Lets the first row and null items span the whole grid row.
 */
public final class VideoGallerySpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final VideoGalleryActivity activity;

    public VideoGallerySpanSizeLookup(VideoGalleryActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getSpanSize(int position) {
        // Get the item at the current position
        Object item = this.activity.adapter.items.get(position);
        
        // Regular items take a single span
        if (item != null && position != 0) {
            return 1;
        }
        
        // Return full span size for special items (null items or first row)
        return this.activity.layoutManager.getSpanCount();
    }
}
