/*
 * Home screen activity that shows home content saved in a local SQLite cache right away, then asks
 * the network API for fresh content and rewrites the cache with it. onCreate reads five cache
 * tables into a HomeDataResponse kept in homeData and fills the banner pager, the scrolling
 * "what's new" strip, the press-release pager, the photo and the video thumbnail only when that
 * cached data is usable. homeDataCallback stores a successful response back into the same tables
 * but fills the views from it only when the cache was unusable, so content fetched while cached
 * content is shown appears on the next creation of this screen. The strip is scrolled by a Timer
 * that MyGlobalLayoutListener starts on the first layout pass after setupMarquee and onDestroy
 * cancels. onCreate also compares the installed version code with a stored preference to decide
 * whether to show a force-update dialog.
 */
package com.rensavo;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.rensavo.custome.AutoScrollViewPager;
import com.rensavo.custome.CirclePageIndicator;
import com.rensavo.pojo.HomeDataResponse;
import com.rensavo.pojo.HomeDataResponse.BannerItem;
import com.rensavo.pojo.HomeDataResponse.LatestNewsItem;
import com.rensavo.pojo.HomeDataResponse.PhotoGalleryItem;
import com.rensavo.pojo.HomeDataResponse.VideoGalleryItem;
import com.rensavo.pojo.HomeDataResponse.WhatsNewItem;

import app.adapter.BannerPagerAdapter;
import app.adapter.NewsPagerAdapter;
import app.dialogs.AppUtils;
import app.dialogs.DismissOnCancelListener;
import app.dialogs.DismissOnClickListener;
import app.dialogs.LogoutAndExitListener;
import app.listeners.HomeDrawerToggle;
import app.listeners.HomeScrollRunnable;
import app.listeners.BackgroundImageCallback;
import app.listeners.UiThreadScheduledTask;
import network.NetworkUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import database.DatabaseHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Home screen built on MenuDrawerActivity, which supplies drawerLayout, menuListView, drawerOpen
 * and populateMenuList; it also handles the clicks of the two gallery labels and the five
 * floating-menu items in onClick.
 */
public class HomeActivity extends MenuDrawerActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public TextView txtPhotoGallery, txtVideoGallery, txtCombatPlatform, txtNewsUpdate, txtWayToJoin, txtCareerJobs,
            txtCheckEligibility,txtHomeLabelMarquee,txtRelease,txtReleaseDate,lblLatestRelease;
    public com.github.clans.fab.FloatingActionMenu menuLabels;
    public com.github.clans.fab.FloatingActionButton newsUpdateButton, combatPlatformButton, wayToJoinButton,
            careerJobsButton, checkEligibilityButton;
    public ImageView homeImage,videoThumbnail;
    public HorizontalScrollView horizontalScrollView;
    public LinearLayout linearOuterLayout;
    /**
     * Pixels by which the marquee strip is wider than the visible width, set in
     * MyGlobalLayoutListener; for example a strip measured at 3000 px on a 1080 px screen with a
     * 40 px left margin gives 3000 - 1040 = 1960.
     */
    public int offset;
    public AutoScrollViewPager pager,pressreleasepager;
    public CirclePageIndicator circlePageIndicatorAutoScroll;

    /**
     * Filled only from the cache in onCreate and never replaced by the network response in this
     * class, so its resultFlag tells the callback whether the screen was already filled from
     * cache.
     */
    public HomeDataResponse homeData;
    /**
     * Created once, on the first layout pass after setupMarquee; cancelled in onDestroy.
     */
    public Timer scrollTimer = null;
    /**
     * Task run on scrollTimer every 30 ms; it wraps a HomeScrollRunnable built with this activity.
     */
    public UiThreadScheduledTask scrollTask;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resources for both enter and exit animations, so the screen switch is not animated.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_home);

        toolbar = findViewById(R.id.toolbar);
        toolbar.setDrawingCacheBackgroundColor(ContextCompat.getColor(this,R.color.transparent));
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.home));
        }
        // Load the cached home content so it can be shown before the network call returns
        DatabaseHelper homeCache = MyApplication.homeCache;
        // Starts empty; its message and resultFlag are set below from what the cache holds.
        HomeDataResponse savedHomeData = new HomeDataResponse();
        // The opened database is also stored in the helper's shared db field, which every cache
        // read and write below goes through.
        SQLiteDatabase database = homeCache.getWritableDatabase();
        homeCache.db = database;
        if (database != null && database.isOpen()) {
            // All five reads run inside one transaction that is ended and the connection closed
            // once the last cursor is read.
            homeCache.db.beginTransaction();
            ArrayList<WhatsNewItem> whatsNewList = new ArrayList<>();
            ArrayList<BannerItem> bannerList = new ArrayList<>();
            ArrayList<LatestNewsItem> newsList = new ArrayList<>();
            PhotoGalleryItem photo = new HomeDataResponse().new PhotoGalleryItem();
            VideoGalleryItem video = new HomeDataResponse().new VideoGalleryItem();

            // Columns are read by position from "Select *", so the column order of
            // table_home_whatsnew must stay id, title, link, type, linktype, the same order the
            // callback inserts.
            Cursor whatsNewCursor = homeCache.db.rawQuery("Select * from table_home_whatsnew", null);
            // The loop runs getCount times after moveToFirst, so an empty table adds nothing and
            // leaves the list empty.
            whatsNewCursor.moveToFirst();
            for (int i = 0; i < whatsNewCursor.getCount(); i++) {
                WhatsNewItem item = new HomeDataResponse().new WhatsNewItem();
                item.setId(whatsNewCursor.getString(0));
                item.setTitle(whatsNewCursor.getString(1));
                item.setLink(whatsNewCursor.getString(2));
                item.setType(whatsNewCursor.getString(3));
                item.setLinkType(whatsNewCursor.getString(4));
                whatsNewList.add(item);
                whatsNewCursor.moveToNext();
            }
            whatsNewCursor.close();

            // Banner columns are read by position as id, title, image, bannerurl, mobile_image.
            Cursor bannerCursor = homeCache.db.rawQuery("Select * from table_home_banner", null);
            bannerCursor.moveToFirst();
            for (int i = 0; i < bannerCursor.getCount(); i++) {
                BannerItem item = new HomeDataResponse().new BannerItem();
                item.setId(bannerCursor.getString(0));
                item.setTitle(bannerCursor.getString(1));
                item.setImage(bannerCursor.getString(2));
                item.setBannerUrl(bannerCursor.getString(3));
                item.setMobileImage(bannerCursor.getString(4));
                bannerList.add(item);
                bannerCursor.moveToNext();
            }
            bannerCursor.close();

            // News columns are read by position as id, title, image, date.
            Cursor newsCursor = homeCache.db.rawQuery("Select * from table_home_news", null);
            newsCursor.moveToFirst();
            for (int i = 0; i < newsCursor.getCount(); i++) {
                LatestNewsItem item = new HomeDataResponse().new LatestNewsItem();
                item.setId(newsCursor.getString(0));
                item.setTitle(newsCursor.getString(1));
                item.setImage(newsCursor.getString(2));
                item.setDate(newsCursor.getString(3));
                newsList.add(item);
                newsCursor.moveToNext();
            }
            newsCursor.close();

            Cursor photoCursor = homeCache.db.rawQuery("Select * from table_home_photo", null);
            photoCursor.moveToFirst();
            // Every row is written into the same photo object, so only the last row's title and
            // image remain; the callback writes exactly one photo row.
            for (int i = 0; i < photoCursor.getCount(); i++) {
                photo.setTitle(photoCursor.getString(0));
                photo.setImage(photoCursor.getString(1));
                photoCursor.moveToNext();
            }
            photoCursor.close();

            Cursor videoCursor = homeCache.db.rawQuery("Select * from table_home_video", null);
            videoCursor.moveToFirst();
            for (int i = 0; i < videoCursor.getCount(); i++) {
                // A new item is made for each row and only the last is kept; with no rows, video
                // stays the empty item created above.
                video = new HomeDataResponse().new VideoGalleryItem();
                video.setTitle(videoCursor.getString(0));
                video.setVideo(videoCursor.getString(1));
                videoCursor.moveToNext();
            }
            videoCursor.close();

            // Marks the transaction successful so endTransaction commits it rather than rolling it
            // back, then the connection is closed.
            homeCache.db.setTransactionSuccessful();
            homeCache.db.endTransaction();
            homeCache.db.close();
            savedHomeData.setWhatsNews(whatsNewList);
            savedHomeData.setBanner(bannerList);
            savedHomeData.setLatestNews(newsList);
            savedHomeData.setPhotoGallery(photo);
            savedHomeData.setVideoGallery(video);
            // Cached data counts as usable only when the what's-new, banner and news lists all
            // have rows; photo and video are not checked. For example 3 what's-new rows, 2 banners
            // and 0 news give "fail" and flag 0, so nothing is filled from cache.
            if (whatsNewList.size() > 0 && bannerList.size() > 0 && newsList.size() > 0) {
                savedHomeData.setMessage("Success");
                savedHomeData.setResultFlag(1);
            } else {
                savedHomeData.setMessage("fail");
                savedHomeData.setResultFlag(0);
            }
        } else {
            // The database could not be opened, so the cache is treated as unusable the same way
            // as an empty one.
            savedHomeData.setMessage("fail");
            savedHomeData.setResultFlag(0);
        }
        homeData = savedHomeData;
        horizontalScrollView= findViewById(R.id.horiztonal_scrollview_id);
        linearOuterLayout = findViewById(R.id.horiztonal_outer_layout_id);
        txtPhotoGallery = findViewById(R.id.txtPhotoGallery);
        AppUtils.applyFont(this, txtPhotoGallery, 1);
        txtVideoGallery = findViewById(R.id.txtVideoGallery);
        AppUtils.applyFont(this, txtVideoGallery, 1);
        txtNewsUpdate = findViewById(R.id.txt_news_update);
        AppUtils.applyFont(this, txtNewsUpdate, 1);
        txtWayToJoin = findViewById(R.id.txt_waytojoin);
        AppUtils.applyFont(this, txtWayToJoin, 1);
        txtCareerJobs = findViewById(R.id.txt_carrer_jobs);
        AppUtils.applyFont(this, txtCareerJobs, 1);
        txtCheckEligibility = findViewById(R.id.txt_check_eligibility);
        AppUtils.applyFont(this, txtCheckEligibility, 1);
        txtHomeLabelMarquee=findViewById(R.id.textview_home_label_marquee);
        AppUtils.applyFont(this, txtHomeLabelMarquee, 1);
        txtCombatPlatform = findViewById(R.id.txt_combat_platform);
        AppUtils.applyFont(this, txtCombatPlatform, 1);
        txtRelease=findViewById(R.id.txtRelease);
        AppUtils.applyFont(this, txtRelease, 0);
        lblLatestRelease=findViewById(R.id.lbl_latestRelease);
        AppUtils.applyFont(this, lblLatestRelease, 1);
        txtReleaseDate=findViewById(R.id.txtReleaseDate);


        menuLabels = findViewById(R.id.menu_labels);
        // A touch outside the floating action menu closes it.
        menuLabels.setClosedOnTouchOutside(true);
        newsUpdateButton = findViewById(R.id.menu_item_newsupdate);
        combatPlatformButton = findViewById(R.id.menu_item_combat_platform);
        wayToJoinButton = findViewById(R.id.menu_item_way_to_join);
        careerJobsButton = findViewById(R.id.menu_itemcareer_jobs);
        checkEligibilityButton = findViewById(R.id.menu_item_check_eligibility);


        ImageView imgRelease=findViewById(R.id.imgRelease);
        homeImage=findViewById(R.id.homeImage);
        videoThumbnail=findViewById(R.id.homevideo);
        pressreleasepager=findViewById(R.id.pressrelease);
        pager = findViewById(R.id.viewpager_home_banner);
        circlePageIndicatorAutoScroll = findViewById(R.id.circlepage_home_banner);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        // The toggle links the drawer to the toolbar and is registered as the drawer's listener.
        final HomeDrawerToggle mDrawerToggle = new HomeDrawerToggle(this,this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(mDrawerToggle);

        txtPhotoGallery.setOnClickListener(this);
        txtVideoGallery.setOnClickListener(this);
        newsUpdateButton.setOnClickListener(this);
        checkEligibilityButton.setOnClickListener(this);
        combatPlatformButton.setOnClickListener(this);
        careerJobsButton.setOnClickListener(this);
        wayToJoinButton.setOnClickListener(this);

        // Fills the drawer's menu list with the method inherited from MenuDrawerActivity.
        populateMenuList(this);

        // Views are filled from cache only for a usable cache; otherwise they wait for
        // homeDataCallback.
        if (homeData.getResultFlag()>0){
            setupBanner(homeData.getBanner());
            setupMarquee(homeData.getWhatsNews());
            setupPressRelease(homeData.getLatestNews());
            showReleaseImage(homeData.getPhotoGallery());
            showVideoThumbnail(homeData.getVideoGallery());
        }

        // Fresh data is requested whenever the network is available, even when the cache already
        // filled the screen; the progress bar shows only when there is no usable cache.
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (homeData==null || !(homeData.getResultFlag()>0)){
                AppUtils.showView(findViewById(R.id.mProgressBar));
            }
            ((MyApplication) getApplicationContext()).navpayApi.getHomeData(MyApplication.authToken, "en",
                    homeDataCallback);
            ((MyApplication) getApplicationContext()).navpayApi
                    .getBackgroundImage(MyApplication.authToken, "en", new BackgroundImageCallback());

        } else if (homeData==null || !(homeData.getResultFlag()>0)){
            // Offline with no usable cache shows the no-internet dialog; offline with a usable
            // cache shows only the cached content.
            AppUtils.showNoInternetDialog(this);
        }


        // Compares the installed versionCode with the integer stored under the "appversion"
        // preference; if the stored value is not a number, parseInt throws and the catch skips the
        // dialog. For example installed 12 and stored "13" shows the force-update dialog, while
        // "12" shows nothing.
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            int versioncode = info.versionCode;

            int onlineversion = Integer.parseInt(AppUtils.getPrefString(this,"appversion"));

            if (onlineversion > versioncode) {
                AppUtils.showForceUpdateDialog(this);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Applied after the title is set above, so it acts on the final title.
        AppUtils.setBoldToolbarTitle(this, toolbar);
    }
    /**
     * Restarts automatic paging of both pagers each time the screen comes back to the foreground.
     */
    @Override
    public final void onResume() {
        super.onResume();
        if (pager!=null)
            pager.startAutoScroll();
        if (pressreleasepager!=null)
            pressreleasepager.startAutoScroll();
    }
    @Override
    public final void onDestroy() {
        // The marquee timer runs until the screen is gone; it would otherwise keep firing and
        // hold this activity.
        if (scrollTimer != null)
            scrollTimer.cancel();
        super.onDestroy();
    }
	@Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            case R.id.menu_item_newsupdate:
            	menuLabels.close(true);
                // A Handler created on the main thread posts to the main looper, so the delayed
                // runnable starts the next screen on the UI thread 300 ms after the menu close
                // call.
                Handler handler = new Handler();
                Runnable finalTask = new Runnable() {
                    public void run() {
                        // News updates and check eligibility test the network before opening;
                        // combat platform and way to join open without that test.
                        if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, NewsUpdateActivity.class);
                            startActivity(intent);
                        } else {
                            AppUtils.showNoInternetDialog(HomeActivity.this);
                        }

                    }
                };
                handler.postDelayed(finalTask, 300);
                return;

            case R.id.menu_item_check_eligibility:
                menuLabels.close(true);
                Handler handlerElibility = new Handler();
                Runnable finalTaskElibility = new Runnable() {
                    public void run() {
                        if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                            Intent intent = new Intent(HomeActivity.this, CheckEligibilitytActivity.class);
                            startActivity(intent);
                        } else {
                            AppUtils.showNoInternetDialog(HomeActivity.this);
                        }

                    }
                };
                handlerElibility.postDelayed(finalTaskElibility, 300);
                return;

            case R.id.menu_item_combat_platform:
                menuLabels.close(true);
                Handler handlerCombatPlatform = new Handler();
                Runnable finalTaskCombatPlatform = new Runnable() {
                    public void run() {
                        Intent intent = new Intent(HomeActivity.this, CombatPlatformActivity.class);
                        startActivity(intent);
                    }
                };
                handlerCombatPlatform.postDelayed(finalTaskCombatPlatform, 300);
                return;

            case R.id.menu_itemcareer_jobs:
            	menuLabels.close(true);
                // Career jobs is the one menu item that starts its screen at once, with no delay
                // and no network test.
                intent = new Intent(this, CareerJobsActivity.class);
                startActivity(intent);

                return;

            case R.id.menu_item_way_to_join:
            	menuLabels.close(true);
                Handler handlerWayToJoin = new Handler();
                Runnable finalTaskWayToJoin = new Runnable() {
                    public void run() {
                        Intent intent = new Intent(HomeActivity.this, WayToJoinActivity.class);
                        startActivity(intent);
                    }
                };
                handlerWayToJoin.postDelayed(finalTaskWayToJoin, 300);
                return;

            case R.id.txtPhotoGallery:
                // Clicks on the gallery labels are ignored while the floating menu is open.
                if (menuLabels.isOpened()) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    // Both labels open the same GalleryActivity, told which gallery to show by the
                    // "Gallery" extra holding the label's string resource.
                    intent = new Intent(this, GalleryActivity.class).putExtra("Gallery",
                            getString(R.string.photo_gallery));
                    startActivity(intent);
                } else {
                    AppUtils.showNoInternetDialog(this);
                }
                return;

            case R.id.txtVideoGallery:
                if (menuLabels.isOpened()) {
                    return;
                }
                if (NetworkUtils.isNetworkAvailable(this)) {
                    intent = new Intent(this, GalleryActivity.class).putExtra("Gallery",
                            getString(R.string.video_gallery));
                    startActivity(intent);
                } else {
                    AppUtils.showNoInternetDialog(this);
                }
                return;
        }
    }

    /**
     * Measures the marquee strip after layout and starts the scroll timer; it removes itself first
     * so later layout passes do not recompute offset, and it creates the timer only while
     * scrollTimer is null, so one timer exists per activity.
     */
    private class MyGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        @Override
        public void onGlobalLayout() {
            linearOuterLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            // Visible width is the screen width minus the left margin from AppUtils, the same
            // width setupMarquee gives each spacer.
            int pixelWidth = getResources().getDisplayMetrics().widthPixels
                    - AppUtils.getLeftMargin(HomeActivity.this);
            offset = linearOuterLayout.getMeasuredWidth() - pixelWidth;
            if (scrollTimer == null) {
                scrollTimer = new Timer();
                final HomeScrollRunnable homeScrollRunnable = new HomeScrollRunnable(HomeActivity.this);
                // Cancels any earlier task before replacing it, so a single task is scheduled at a
                // time.
                if (scrollTask != null) {
                    scrollTask.cancel();
                    scrollTask = null;
                }
                scrollTask = new UiThreadScheduledTask(HomeActivity.this, homeScrollRunnable);
                // The first run comes 30 ms after scheduling and then every 30 ms until onDestroy
                // cancels the timer.
                scrollTimer.schedule(scrollTask, 30, 30);
            }
        }

    }

    /**
     * Does nothing for a null or empty list, leaving the pager without an adapter; otherwise the
     * offscreen limit equals the banner count so every page is kept, and pages advance every 5000
     * ms.
     */
    public final void setupBanner(final List<BannerItem> bannerList){

        if (bannerList != null && bannerList.size() > 0) {
            BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(HomeActivity.this, bannerList);
            pager.setOffscreenPageLimit(bannerList.size());
            pager.setAdapter(bannerAdapter);
            circlePageIndicatorAutoScroll.setViewPager(pager);
            pager.setInterval(5000);
            pager.startAutoScroll();
        }
    }

    /**
     * Copies the items into a new list that goes to the adapter; pages advance every 6000 ms, and
     * a null or empty list leaves the pager unset.
     */
    public final void setupPressRelease(final List<LatestNewsItem> pressList){

        if (pressList != null && pressList.size() > 0) {

            ArrayList<LatestNewsItem> pressreleaselist = new ArrayList<>();

            for (int i = 0; i < pressList.size(); i++) {
                pressreleaselist.add(pressList.get(i));
            }
            NewsPagerAdapter adapter = new NewsPagerAdapter(this, pressreleaselist);
            pressreleasepager.setAutoSize(false);
            pressreleasepager.setOffscreenPageLimit(pressList.size());
            pressreleasepager.setAdapter(adapter);
            pressreleasepager.setInterval(6000);
            pressreleasepager.startAutoScroll();
        }
    }
    /**
     * Builds the scrolling strip as a blank spacer, one text view per item, and a trailing blank
     * spacer; each spacer is the screen width minus the left margin, for example 1080 - 40 = 1040
     * px.
     */
    public final void setupMarquee(List<WhatsNewItem> whatNews){
        int widthMinusMarginLeft = getResources().getDisplayMetrics().widthPixels - AppUtils.getLeftMargin(this);
        if (whatNews != null && whatNews.size() > 0) {
            View marqueeView;

            // Screen-wide blank spacer so the text scrolls in from the edge
            marqueeView = LayoutInflater.from(this).inflate(R.layout.marque_textview, null);
            marqueeView.setLayoutParams(new ViewGroup.LayoutParams(widthMinusMarginLeft, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearOuterLayout.addView(marqueeView);

            for (int i = 0; i < whatNews.size(); i++) {
                marqueeView = LayoutInflater.from(this).inflate(R.layout.marque_textview, null);
                TextView textView = marqueeView.findViewById(R.id.textview_home_marquee);
                AppUtils.applyFont(this, textView, 0);
                // Titles are parsed as HTML, so markup in a title is rendered as styled text
                // rather than shown literally.
                textView.setText(Html.fromHtml(whatNews.get(i).getTitle()));
                // The item is stored as the view's tag, and the click listener reads it back from
                // the clicked view.
                marqueeView.setTag(whatNews.get(i));

                marqueeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final WhatsNewItem  clickedItem = (WhatsNewItem)v.getTag();
                        // An "External Link" type, matched ignoring case, opens the link with
                        // ACTION_VIEW; a null link or a URI no app can handle throws, and the
                        // catch opens the item in ContentPageActivity instead.
                        if (clickedItem.getLinkType() != null && clickedItem.getLinkType().equalsIgnoreCase("External Link")) {
                            if (NetworkUtils.isNetworkAvailable(HomeActivity.this)) {
                                try {
                                    startActivity(new Intent(Intent.ACTION_VIEW,
                                            Uri.parse(clickedItem.getLink().trim())));
                                } catch (Exception e) {
                                    startActivity(new Intent(HomeActivity.this, ContentPageActivity.class)
                                            .putExtra("Id", clickedItem.getId())
                                            .putExtra("title", getResources().getString(R.string.whatsnew)));
                                    e.printStackTrace();
                                }
                            } else {
                                AppUtils.showNoInternetDialog(HomeActivity.this);
                            }
                        } else {
                            // Any other link type opens the item by id in ContentPageActivity,
                            // with no network test.
                            startActivity(new Intent(HomeActivity.this, ContentPageActivity.class)
                                    .putExtra("Id", clickedItem.getId())
                                    .putExtra("title", getResources().getString(R.string.whatsnew)));
                        }

                    }
                });
                linearOuterLayout.addView(marqueeView);
            }
            // The trailing spacer lets the last item scroll fully out of view.
            marqueeView = LayoutInflater.from(this).inflate(R.layout.marque_textview, null);
            marqueeView.setLayoutParams(new ViewGroup.LayoutParams(widthMinusMarginLeft, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearOuterLayout.addView(marqueeView);
        }
        // Registered even when the list is empty or null, so the timer starts in every case once
        // layout happens.
        linearOuterLayout.getViewTreeObserver().addOnGlobalLayoutListener(new MyGlobalLayoutListener());

    }
    /**
     * Receives the home data request; it rewrites the cache on a usable response and fills the
     * screen only when the cache was unusable.
     */
    public final Callback<HomeDataResponse> homeDataCallback = new Callback<HomeDataResponse>() {
        @Override
        public void failure(RetrofitError error) {
            // The progress bar is hidden and the snackbar is anchored on the banner pager.
            AppUtils.hideView(findViewById(R.id.mProgressBar));
            AppUtils.showSnackbar(HomeActivity.this,pager, getResources().getString(R.string.server_not_responding));
            // A network failure hides main_view only when no cached content is shown.
            if (homeData==null || !(homeData.getResultFlag()>0))
                findViewById(R.id.main_view).setVisibility(View.GONE);
        }

        @Override
        public void success(final HomeDataResponse homeResponse, Response response) {

            // Only a non-null response with a positive resultFlag is stored; anything else leaves
            // the cache as it was.
            if (homeResponse!=null && homeResponse.getResultFlag()>0){
                // Replace the cached home content with the fresh response
            	DatabaseHelper homeCache = MyApplication.homeCache;
                SQLiteDatabase database = homeCache.getWritableDatabase();
                homeCache.db = database;
                if (database != null && database.isOpen()) {
                    // The five deletes and all inserts run in one transaction, so the commit in
                    // setTransactionSuccessful replaces the whole cache at once.
                    homeCache.db.beginTransaction();
                    homeCache.db.delete("table_home_whatsnew", null, null);
                    homeCache.db.delete("table_home_banner", null, null);
                    homeCache.db.delete("table_home_news", null, null);
                    homeCache.db.delete("table_home_photo", null, null);
                    homeCache.db.delete("table_home_video", null, null);

                    List<WhatsNewItem> whatsNewList = homeResponse.getWhatsNews();
                    for (int i = 0; i < whatsNewList.size(); i++) {
                        WhatsNewItem item = whatsNewList.get(i);
                        SQLiteStatement statement = homeCache.db.compileStatement("insert into table_home_whatsnew (id, title, link,type,linktype) values (?,?,?,?,?)");
                        // Null fields are bound as empty strings because
                        // SQLiteStatement.bindString does not accept null.
                        statement.bindString(1, item.getId() != null ? item.getId() : "");
                        statement.bindString(2, item.getTitle() != null ? item.getTitle() : "");
                        statement.bindString(3, item.getLink() != null ? item.getLink() : "");
                        statement.bindString(4, item.getType() != null ? item.getType() : "");
                        statement.bindString(5, item.getLinkType() != null ? item.getLinkType() : "");
                        statement.executeInsert();
                    }

                    List<BannerItem> bannerList = homeResponse.getBanner();
                    for (int i = 0; i < bannerList.size(); i++) {
                        BannerItem item = bannerList.get(i);
                        SQLiteStatement statement = homeCache.db.compileStatement("insert into table_home_banner (id,title,image,bannerurl,mobile_image) values (?,?,?,?,?)");
                        statement.bindString(1, item.getId() != null ? item.getId() : "");
                        statement.bindString(2, item.getTitle() != null ? item.getTitle() : "");
                        statement.bindString(3, item.getImage() != null ? item.getImage() : "");
                        statement.bindString(4, item.getBannerUrl() != null ? item.getBannerUrl() : "");
                        statement.bindString(5, item.getMobileImage() != null ? item.getMobileImage() : "");
                        statement.executeInsert();
                    }

                    List<LatestNewsItem> newsList = homeResponse.getLatestNews();
                    for (int i = 0; i < newsList.size(); i++) {
                        LatestNewsItem item = newsList.get(i);
                        SQLiteStatement statement = homeCache.db.compileStatement("insert into table_home_news (id, title,image,date) values (?,?,?,?)");
                        statement.bindString(1, item.getId() != null ? item.getId() : "");
                        statement.bindString(2, item.getTitle() != null ? item.getTitle() : "");
                        statement.bindString(3, item.getImage() != null ? item.getImage() : "");
                        statement.bindString(4, item.getDate() != null ? item.getDate() : "");
                        statement.executeInsert();
                    }

                    PhotoGalleryItem photo = homeResponse.getPhotoGallery();
                    // One photo row and one video row are written, matching the reads in onCreate
                    // that keep a single item of each.
                    SQLiteStatement photoStatement = homeCache.db.compileStatement("insert into table_home_photo (title ,image) values (?,?)");
                    photoStatement.bindString(1, photo.getTitle() != null ? photo.getTitle() : "");
                    photoStatement.bindString(2, photo.getImage() != null ? photo.getImage() : "");
                    photoStatement.executeInsert();

                    VideoGalleryItem video = homeResponse.getVideoGallery();
                    SQLiteStatement videoStatement = homeCache.db.compileStatement("insert into table_home_video (title,video) values (?,?)");
                    videoStatement.bindString(1, video.getTitle() != null ? video.getTitle() : "");
                    videoStatement.bindString(2, video.getVideo() != null ? video.getVideo() : "");
                    videoStatement.executeInsert();

                    homeCache.db.setTransactionSuccessful();
                    homeCache.db.endTransaction();
                    homeCache.db.close();
                }
                // Closes the helper after the connection opened for this write.
                homeCache.close();
                // The screen is filled from the response only when it was not already filled from
                // cache; main_view is then made visible.
                if (homeData==null || !(homeData.getResultFlag()>0)) {

                    setupBanner(homeResponse.getBanner());

                    setupMarquee(homeResponse.getWhatsNews());

                    setupPressRelease(homeResponse.getLatestNews());

                    showReleaseImage(homeResponse.getPhotoGallery());

                    showVideoThumbnail(homeResponse.getVideoGallery());

                    findViewById(R.id.main_view).setVisibility(View.VISIBLE);
                }
            } else {
                // A response that is null or has status 0 also hides main_view unless cached
                // content is shown, and the cache is left unchanged.
                if (homeData==null || !(homeData.getResultFlag()>0))
                    findViewById(R.id.main_view).setVisibility(View.GONE);
            }

            // Runs for both branches, so the progress bar never stays visible after a response.
            AppUtils.hideView(findViewById(R.id.mProgressBar));
        }
    };

    @Override
    public final void onBackPressed() {
        if (drawerLayout != null) {
            if (drawerOpen) {
                drawerLayout.closeDrawers();
            } else {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(HomeActivity.this,
                        R.style.AlertDialogCustom);
                alertDialog.setTitle(getResources().getString(R.string.alert));
                alertDialog.setMessage(getResources().getString(R.string.exit_confirm));
                alertDialog.setCancelable(false);
                // The positive button is labelled "no" and only dismisses; the negative button,
                // labelled "yes", runs LogoutAndExitListener.
                alertDialog.setPositiveButton(getResources().getString(android.R.string.no), new DismissOnClickListener());
                alertDialog.setNegativeButton(getResources().getString(android.R.string.yes),
                        new LogoutAndExitListener(this));

                alertDialog.setOnCancelListener(new DismissOnCancelListener());

                alertDialog.show();
            }
        }
    }

    /**
     * Loads the video thumbnail and makes main_view visible, so both the cache path and the
     * callback path show the content area through this call.
     */
    public final void showVideoThumbnail(VideoGalleryItem videos) {
        String thumbnailUrl;
        // Without an explicit thumbnail, a video that is not a URL is treated as a YouTube id
        if (!TextUtils.isEmpty(videos.getVideoImage())) {
            try {

                // An explicit thumbnail is URL-decoded first, so "%2F" becomes "/" and "+" becomes
                // a space.
                thumbnailUrl = URLDecoder.decode(videos.getVideoImage(), "UTF-8");
            } catch (UnsupportedEncodingException e) {
                if (!videos.getVideo().startsWith("http")) {
                    thumbnailUrl = "http://img.youtube.com/vi/" + videos.getVideo() + "/0.jpg";
                } else {
                    thumbnailUrl = videos.getVideo();
                }
            }
        } else if (!videos.getVideo().startsWith("http")) {
            thumbnailUrl = "http://img.youtube.com/vi/" + videos.getVideo() + "/0.jpg";
        } else {
            thumbnailUrl = videos.getVideo();
        }


        // The same drawable serves as placeholder while loading and as the image on error, and
        // both the source and the resized image are kept in the disk cache.
        Glide.with(this)
                .load(thumbnailUrl)
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pressrelebkg)
                .error(R.drawable.pressrelebkg)
                .into(videoThumbnail);
        findViewById(R.id.main_view).setVisibility(View.VISIBLE);
    }

    /**
     * Loads the photo gallery image into homeImage, with the same placeholder, error image and
     * disk caching as the video thumbnail.
     */
    public final void showReleaseImage(PhotoGalleryItem photo){

        Glide.with(this)
                .load( photo.getImage())
                .dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pressrelebkg)
                .error(R.drawable.pressrelebkg)
                .into(homeImage);
    }

}
