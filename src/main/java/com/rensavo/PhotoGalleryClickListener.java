package com.rensavo;

import android.view.View;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.rensavo.pojo.PhotoListResponse;

import image.ImageRequestOptions;

/**
 * Shows the tapped photo in the banner. The clicked view's tag must hold its Integer index into
 * photoList.
 */
public final class PhotoGalleryClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        int position = (Integer) view.getTag();
        PhotoGalleryActivity activity = this.activity;
        // Reset zoom and show the placeholder first, so the previous photo isn't left zoomed or
        // visible while the new one loads.
        activity.bannerImage.currentScale = 1.0F;
        activity.bannerImage.resetZoom();
        activity.bannerImage.setImageResource(R.drawable.galleryplac);

        ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) ((RequestBuilder) Glide.c(activity).c(activity).
                load(((PhotoListResponse.Photo) activity.photoList.get(position)).getUrl()).
                e()).d(ImageRequestOptions.DEFAULT)).
                k(R.drawable.galleryplac)).
                f(R.drawable.galleryplac)).
                into(activity.bannerImage);

        // The caption comes from the same list entry as the image URL.
        activity.bannerCaptionText.setText(((PhotoListResponse.Photo) activity.photoList.get(position)).getName());
    }

    public PhotoGalleryClickListener(PhotoGalleryActivity activity) {
        this.activity = activity;
    }

    public final PhotoGalleryActivity activity;
}
