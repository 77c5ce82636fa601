/*
 * Gives the loading footer, a null entry in the adapter's items, the full grid width and every
 * other position one column. An index the list can't answer, or any other exception, counts as a
 * one-column item.
 */
package app.gallery;

import androidx.recyclerview.widget.GridLayoutManager;

import app.adapter.GalleryPhotoAdapter;

public final class GalleryItemSpanLookup extends GridLayoutManager.SpanSizeLookup {
    public final GalleryFragment fragment;

    @Override
    public final int getSpanSize(int position) {
        boolean isFooter;
        GalleryPhotoAdapter galleryPhotoAdapter = fragment.adapter;
        try {
            // the loading footer is a null entry and takes the whole row
            isFooter = galleryPhotoAdapter.items.get(position) == null;
        } catch (Exception e) {
            e.printStackTrace();
            isFooter = false;
        }

        // Span count comes from the fragment's layout manager, so a footer fills the row whatever
        // the column count.
        return isFooter ? fragment.layoutManager.getSpanCount() : 1;
    }

    public GalleryItemSpanLookup(GalleryFragment fragment) {
        this.fragment = fragment;
    }
}
