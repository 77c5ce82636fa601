/*
 * Shows the tapped thumbnail's photo in the gallery's zoomable banner and its name as caption. The
 * clicked view's tag must hold an Integer index into photoList.
 */
package com.rensavo;

import android.view.View;

import com.bumptech.glide.Glide;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

public final class PhotoGalleryClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        // Zoom is reset before loading, so the new photo starts unscaled instead of keeping the
        // previous one's zoom.
        activity.bannerImage.currentScale = 1.0F;
        activity.bannerImage.resetZoom();
        activity.bannerImage.setImageResource(R.drawable.galleryplac);

        // Glide caches both source and resized images on disk, and the placeholder stays shown on
        // a failed load.
        Glide.with(activity).
                load(activity.photoList.get(position).getImage()).
                dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).
                placeholder(R.drawable.galleryplac).
                error(R.drawable.galleryplac).
                into(activity.bannerImage);

        activity.bannerCaptionText.setText(activity.photoList.get(position).getName());
    }

    public PhotoGalleryClickListener(PhotoGalleryActivity activity) {
        this.activity = activity;
    }

    public final PhotoGalleryActivity activity;
}
