/*
 * Shows the videos of one gallery category in a grid, fetched from the server page by page and
 * filtered by the search box, and starts the YouTube player for a video id. loadVideos sends each
 * request through CurrentPageCallback with the page it asked for, and the shared callback appends
 * or replaces rows. While a next page is pending, a null entry at the end of videos stands for the
 * loading row. The scroll listener asks for that page near the bottom and enables pull-to-refresh
 * only at the top; a search or a refresh restarts at page 0.
 */
package com.rensavo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MediaGalleryAdapter;
import app.dialogs.AppUtils;
import app.listeners.VideoGallerySpanSizeLookup;
import app.listeners.VideoGalleryTouchListener;
import network.CurrentPageCallback;
import network.NetworkUtils;

import com.rensavo.custome.WrapContentGridrLayoutManager;
import com.rensavo.pojo.GalleryResponse;
import com.rensavo.pojo.VideoListResponse;

import com.google.android.youtube.player.YouTubePlayer;
import app.enums.PlayerOrientation;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class VideoGalleryActivity extends MenuDrawerActivity implements SwipeRefreshLayout.OnRefreshListener, MediaGalleryAdapter.VideoItemListener
        , TextView.OnEditorActionListener {

    /**
     * Shared with the adapter; besides video items, it may hold one trailing null while a next
     * page loads.
     */
    public final ArrayList videos = new ArrayList();
    public SwipeRefreshLayout swipeRefresh;
    public EditText searchField;
    public RecyclerView galleryView;
    public MediaGalleryAdapter adapter;
    public WrapContentGridrLayoutManager layoutManager;
    public GalleryResponse.VideoItem category;
    /**
     * totalCount is the total from the last successful reply and bounds paging; page is the
     * zero-based index sent with each request.
     */
    public int totalCount = 0, page = 0;
    public TextView emptyView;
    /**
     * loading is true from a next-page or search request until its reply arrives, or until
     * loadVideos finds no network. While it is set, the scroll listener does not ask again.
     */
    public boolean firstLoad = true, loading, appending = false;
    public Toolbar toolbar;
    /*
     * Callback for the video gallery service call.
     * */
    public final Callback<VideoListResponse> callback = new Callback<VideoListResponse>() {

        @Override
        public void success(VideoListResponse data, Response response) {
            AppUtils.hideView(findViewById(R.id.progress));
            if (data != null && data.getResultFlag() > 0) {
                firstLoad = false;
                totalCount = data.getTotalCount();
                if (appending) {
                    // remove(Object) drops the first null, which is the loading row loadVideos
                    // added for this page.
                    videos.remove(null);
                } else {
                    // A fresh first page is shown from its top.
                    galleryView.scrollToPosition(0);
                }
                // When not appending, the search or refresh that sent this request has already
                // emptied the list, so the reply becomes the whole list.
                videos.addAll(data.getVideoList());
                adapter.notifyDataSetChanged();
                // A failure may have hidden the grid.
                galleryView.setVisibility(View.VISIBLE);
                if (videos.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                // A next page that brings nothing drops its loading row and is asked for again on
                // the next scroll.
                if (appending) {
                    // Example: 10 videos plus the loading row make 11 entries. The row at index 10
                    // is removed, the size becomes 10, and notifyItemRemoved(10) names its old
                    // position.
                    videos.remove(videos.size() - 1);
                    adapter.notifyItemRemoved(videos.size());
                    page--;
                    appending = false;
                }
                // The empty-record message shows for any non-positive resultflag or null reply,
                // whether or not the page was appended.
                AppUtils.showSnackbar(VideoGalleryActivity.this, galleryView, getResources().getString(R.string.empty_record));
                emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            }
            loading = false;
            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void failure(RetrofitError error) {
            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
            AppUtils.showSnackbar(VideoGalleryActivity.this, galleryView, getResources().getString(R.string.server_not_responding));
            // A failed next page drops its loading row and is asked for again on the next scroll.
            // The grid and the videos already shown stay.
            if (appending) {
                videos.remove(videos.size() - 1);
                adapter.notifyItemRemoved(videos.size());
                page--;
                appending = false;
            }
            emptyView.setVisibility(videos.isEmpty() ? View.VISIBLE : View.GONE);
            galleryView.setVisibility(videos.isEmpty() ? View.GONE : View.VISIBLE);
            loading = false;
        }
    };

    /*
     * Scroll listener called when scrolled.
     * */
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Pull-to-refresh is enabled only while the first fully visible item is at position 0
            // or before, so a downward pull further into the grid scrolls it instead.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() <= 0) {
                swipeRefresh.setEnabled(true);
            } else {
                swipeRefresh.setEnabled(false);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            // A next page is due when two items or fewer remain below the visible ones. Example:
            // with totalCount 30 and 20 items loaded, 6 visible starting at 12 give 20 - 6 = 14 <=
            // 12 + 2, so the next page is asked for.
            if (totalItemCount < totalCount && !loading) {
                if (totalItemCount - visibleItemCount <= (firstVisibleItem + 2)) {
                    Log.e("onScrolled ", "Call");
                    appending = true;
                    page++;
                    // Set before the call, which clears it again when no request can be sent.
                    loading = true;
                    loadVideos();
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_video_gallery);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The category comes from the "Id" extra, and its getId() is sent with every request.
        category = (GalleryResponse.VideoItem) getIntent().getSerializableExtra("Id");

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setTitle(getResources().getString(R.string.video_gallery));
        }
        galleryView = (RecyclerView) findViewById(R.id.galleryView);
        searchField = (EditText) findViewById(R.id.txtSearch);
        AppUtils.applyFont(this, searchField, 0);
        emptyView = (TextView) findViewById(R.id.txtEmptyREcord);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        emptyView = (TextView) findViewById(R.id.txtEmptyREcord);
        AppUtils.applyFont(this, emptyView, 0);
        galleryView = (RecyclerView) findViewById(R.id.galleryView);
        layoutManager = new WrapContentGridrLayoutManager(this);
        galleryView.setLayoutManager(layoutManager);
        adapter = new MediaGalleryAdapter(this, videos);
        galleryView.setAdapter(adapter);
        layoutManager.setSpanSizeLookup(new VideoGallerySpanSizeLookup(this));
        swipeRefresh.setOnRefreshListener(this);
        galleryView.addOnScrollListener(scrollListener);
        // Registers this activity to receive the adapter's item events.
        adapter.listener = this;
        searchField.setOnEditorActionListener(this);
        searchField.addTextChangedListener(new VideoSearchTextWatcher(this));
        galleryView.setOnTouchListener(new VideoGalleryTouchListener(this));
        // With firstLoad true, the first request shows the full-screen progress.
        loadVideos();
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    /*
     * Method to call service fetch videos.
     * */
    public void loadVideos() {
        // The keyboard is hidden on every load, paging included.
        AppUtils.hideKeyboard(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (firstLoad) {
                AppUtils.showView(findViewById(R.id.progress));
            } else {
                if (appending) {
                    // A null is appended and inserted as the loading row; the callback removes it
                    // on every outcome.
                    videos.add(null);
                    adapter.notifyItemInserted(videos.size() - 1);
                }
            }
            // The search text is read when each request is built, so a next page carries whatever
            // the box holds at that moment.
            String searchTxt = searchField.getText().toString().trim();

            // A reply for a page that a refresh has since replaced is dropped.
            ((MyApplication) getApplicationContext()).navpayApi.getVideoGallery(
                    MyApplication.authToken, page + "", searchTxt,
                    category.getId(), "en", new CurrentPageCallback<>(callback, page, () -> page));

        } else {
            // No request goes out, so no callback undoes what the scroll listener, a search or a
            // refresh set.
            if (appending) page--;
            appending = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(this);
        }
    }


    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // A submitted search restarts like a first load, with full-screen progress.
                // loading is set so that the scroll events caused by emptying the grid request no
                // next page before this search's reply.
                firstLoad = true;
                appending = false;
                page = 0;
                videos.clear();
                adapter.notifyDataSetChanged();
                loading = true;
                loadVideos();
                return true;
            default:
                break;
        }
        // Other editor actions return false so their default handling still runs.
        return false;
    }

    @Override
    public void onRefresh() {
        // Waits one second, then restarts at page 0 without the full-screen progress, since the
        // swipe indicator is already showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                firstLoad = false;
                appending = false;
                page = 0;
                // No next page is asked for while the emptied grid is laid out (its reply would
                // replace the refresh's).
                totalCount = 0;
                // Cleared right before the request.
                videos.clear();
                adapter.notifyDataSetChanged();
                loadVideos();
            }
        }, 1000);
    }

    /**
     * Hands YouTubePlayerActivity a watch URL built from videoId, plus style, orientation,
     * audio-UI and error-handling options; FLAG_ACTIVITY_NEW_TASK is set on the intent.
     */
    public void playVideo(String videoId) {
        Intent intent = new Intent(this, YouTubePlayerActivity.class);
        intent.putExtra("video_url", "https://www.youtube.com/watch?v=" + videoId);
        intent.putExtra("player_style", YouTubePlayer.PlayerStyle.DEFAULT);
        intent.putExtra("orientation", PlayerOrientation.AUTO_START_WITH_LANDSCAPE);
        intent.putExtra("show_audio_ui", true);
        intent.putExtra("handle_error", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

}
