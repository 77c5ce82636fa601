/*
 * Shows the photos of one gallery album: a large zoomable banner and a horizontal row of thumbnail
 * cards below it. onCreate reads the album from the intent, sets the title and sends one request,
 * and galleryCallback adds the returned photos to photoList and rebuilds the row from that list.
 * The banner shows the first photo in the list, and each card is tagged with its position for
 * PhotoGalleryClickListener. Pinch gestures that reach the activity go through ZoomListener, which
 * scales one shared matrix and applies it to the banner.
 */
package com.rensavo;

import android.graphics.Matrix;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;

import app.dialogs.AppUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.rensavo.custome.TouchImageView;
import com.rensavo.pojo.GalleryResponse;
import com.rensavo.pojo.PhotoListResponse;

import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("deprecation")
public class PhotoGalleryActivity extends MenuDrawerActivity {
    public LinearLayout photoContainer;
    public TouchImageView bannerImage;
    public TextView titleText,emptyRecordText,bannerCaptionText;
    /**
     * Set from the "Id" intent extra in onCreate; its name is the screen title and its id is sent
     * with the request.
     */
    public GalleryResponse.PhotoItem galleryAlbum;
    public ScaleGestureDetector gestureDetector;
    public Toolbar toolbar;
    /**
     * The callback appends and nothing shown clears it, so the container is always rebuilt from
     * everything collected so far.
     */
    public final ArrayList<PhotoListResponse.PhotoFile> photoList = new ArrayList<>();


    //Load photoes response data!
    public final Callback<PhotoListResponse> galleryCallback = new Callback<PhotoListResponse>() {
        @Override
        public void success(PhotoListResponse response, Response rawResponse) {
            // The progress view is hidden here and again at the end of success, so it is hidden on
            // both the full and the empty path.
            AppUtils.hideView(findViewById(R.id.progress));
            // A null response, a result flag of zero or less, or a null or empty photo list all
            // lead to the empty-record snackbar and text below.
            if(response!= null && response.getResultflag() > 0 && response.getPhotolist()!= null && response.getPhotolist().size()>0)
            {
                photoList.addAll(response.getPhotolist());
                if(photoList.size()>0)
                {
                    emptyRecordText.setVisibility(View.GONE);
                    // The row is cleared before the loop adds one card for every entry in
                    // photoList, so cards are never duplicated.
                    photoContainer.removeAllViews();
                    int width = (getResources().getDisplayMetrics().widthPixels - getResources().getDimensionPixelSize(R.dimen.activity_horizontal_margin))/2;
                    // The banner always shows element 0 of photoList, together with its name as
                    // the caption.
                    Glide.with(PhotoGalleryActivity.this).load(photoList.get(0).getImage()).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.galleryplac).error(R.drawable.galleryplac).into(bannerImage);
                    bannerCaptionText.setText(photoList.get(0).getName());
                    for(int i =0; i < photoList.size(); i++)
                    {
                        View v= LayoutInflater.from(PhotoGalleryActivity.this).inflate(R.layout.horizontal_image_row,null,false);
                        CardView mCardview=(CardView)v.findViewById(R.id.cardview);

                        ImageView mImageView = (ImageView)v.findViewById(R.id.grid_item_image);

                        // A photo with a null or empty image gives Glide an empty string instead
                        // of null.
                        String imageUrl="";
                        if(!TextUtils.isEmpty(photoList.get(i).getImage())){
                            imageUrl= photoList.get(i).getImage();
                        }
                        Glide.with(PhotoGalleryActivity.this).load(imageUrl).dontAnimate().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.galleryplac).error(R.drawable.galleryplac).centerCrop().into(mImageView);

                        // The tag is the card's index in photoList, matching the order in which
                        // the cards are added.
                        mCardview.setTag(i);
                        mCardview.setOnClickListener(new PhotoGalleryClickListener(PhotoGalleryActivity.this));
                        photoContainer.addView(v);
                    }
                }
                else {
                    emptyRecordText.setVisibility(View.VISIBLE);
                }
            }
            else
            {
                AppUtils.showSnackbar(PhotoGalleryActivity.this,titleText,getResources().getString(R.string.empty_record));
                emptyRecordText.setVisibility(View.VISIBLE);
            }
            AppUtils.hideView(findViewById(R.id.progress));
        }

        @Override
        public void failure(RetrofitError error) {
            // On failure the existing cards stay in place; only the progress view, snackbar and
            // empty text change.
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(PhotoGalleryActivity.this,titleText,getResources().getString(R.string.server_not_responding));
            emptyRecordText.setVisibility(View.VISIBLE);
        }
    };


                           /*********************Zoom functionality**************/
    public final class ZoomListener extends  ScaleGestureDetector.SimpleOnScaleGestureListener
    {

        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // A factor below 1 shrinks the image and a factor above 1 enlarges it.
            float scaleFactor = detector.getScaleFactor();
            // The per-event factor is clamped to 0.1 to 5.0, so a reported 7.0 becomes 5.0.
            // postScale multiplies the matrix, so each event builds on the zoom reached so far.
            scaleFactor = Math.max(0.1f, Math.min(scaleFactor, 5.0f));

            imageMatrix.postScale(scaleFactor, scaleFactor);
            bannerImage.setImageMatrix(imageMatrix);
            return true;
        }
    }
    /**
     * One matrix for the life of the activity; nothing resets it, so zoom builds up across
     * gestures.
     */
    public final Matrix imageMatrix = new Matrix();

    /*****************************************Activity Methods***************************************/
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens this screen with no transition.
        overridePendingTransition(0,0);
        setContentView(R.layout.layout_phoyogallery);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The extra must be present, because its name and id are used below without a null check.
        galleryAlbum =(GalleryResponse.PhotoItem) getIntent().getSerializableExtra("Id");
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setTitle(getResources().getString(R.string.photo_gallery));
        }
        // The detector receives its events from onTouchEvent below.
        gestureDetector = new ScaleGestureDetector(PhotoGalleryActivity.this, new ZoomListener());
        //****** Set view and fonts****//
        photoContainer = (LinearLayout) findViewById(R.id.linear_scroll_photogal);
        bannerImage = (TouchImageView)findViewById(R.id.imageBanner);
        bannerCaptionText = (TextView)findViewById(R.id.txtBannerCaption);

        titleText = (TextView)findViewById(R.id.txtTitle);
        titleText.setText(galleryAlbum.getName());
        AppUtils.applyFont(PhotoGalleryActivity.this,titleText,1);

        emptyRecordText = (TextView)findViewById(R.id.txtEmptyREcord);
        AppUtils.applyFont(PhotoGalleryActivity.this,emptyRecordText,0);

        AppUtils.hideKeyboard(PhotoGalleryActivity.this);
        if(NetworkUtils.isNetworkAvailable(PhotoGalleryActivity.this))
        {
            // The request uses the album id from the intent and the static auth token;
            // galleryCallback handles the result.
            AppUtils.showView(findViewById(R.id.progress));
            ((MyApplication)getApplicationContext()).navpayApi.getPhotoGallery(MyApplication.authToken,"0","",galleryAlbum.getId(),"en",galleryCallback);
        }
        else {
            AppUtils.showNoInternetDialog(PhotoGalleryActivity.this);
        }

        AppUtils.setBoldToolbarTitle(PhotoGalleryActivity.this,toolbar);
        MyApplication.registerActivity(this);
    }
    @Override
    public final boolean onTouchEvent(MotionEvent motionEvent) {
        // Every touch that reaches the activity goes to the scale detector, and returning true
        // marks the event as handled.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }
}
