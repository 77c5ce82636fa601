package app.gallery;

import androidx.recyclerview.widget.GridLayoutManager;

/**
 * Gives the null loading footer the whole row. Each video takes one span.
 */
public final class VideoItemSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final VideoGalleryFragment fragment;

    @Override
    public final int getSpanSize(int position) {
        // the loading footer is a null entry and takes the whole row
        boolean isFooter = fragment.adapter.items.get(position) == null;
        return isFooter ? fragment.layoutManager.getSpanCount() : 1;
    }

    public VideoItemSpanLookup(VideoGalleryFragment fragment) {
        this.fragment = fragment;
    }
}
