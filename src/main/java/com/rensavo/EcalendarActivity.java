/*
 * Shows the e-calendar screen. onCreate sets up the toolbar, navigation drawer and download
 * button, then requests the calendar data when a network is available and passes the response to
 * CalendarDataCallback. Downloads finish outside the activity, so a broadcast receiver catches
 * each completed download and opens the saved file in a viewer app. The receiver is registered in
 * onCreate and unregistered in onDestroy.
 */
package com.rensavo;

import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.viewpager.widget.ViewPager;

import app.dialogs.AppUtils;
import app.listeners.EcalendarDrawerToggle;
import network.NetworkUtils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.rensavo.pojo.CalendarMonth;
import com.rensavo.pojo.EcalendarResponse;

import java.io.File;
import java.util.ArrayList;

public class EcalendarActivity extends MenuDrawerActivity {

    public Toolbar toolbar;
    public EcalendarResponse calendarData;
    public final ArrayList<CalendarMonth> calendarItems = new ArrayList<>();
    public ViewPager viewPager;
    public FloatingActionButton downloaderButton;
    public TabLayout tabs;
    public TextView emptyRecordText;
    public static final int defaultFlag = 0;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.layout_calendar_activity);

        this.toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.ecalendar));
        }
        // Registered before any view setup, so any download that completes while the activity
        // exists reaches downloadReceiver. onDestroy must unregister this same instance.
        final IntentFilter filter = new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        registerReceiver(downloadReceiver, filter);
        emptyRecordText = findViewById(R.id.txtEmptyREcord);
        drawerLayout = findViewById(R.id.drawer_layout);
        menuListView = findViewById(R.id.lstMenuList);
        viewPager = findViewById(R.id.id_viewpager);
        downloaderButton = findViewById(R.id.btnDownloader);
        populateMenuList(this);
        final EcalendarDrawerToggle drawerToggle = new EcalendarDrawerToggle(this, this, drawerLayout, this.toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        downloaderButton.setOnClickListener(new CalendarLinkClickListener(this));
        AppUtils.hideKeyboard(this);
        // Any exception thrown while starting the request is caught and printed, so onCreate still
        // reaches the toolbar styling and registration below.
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                AppUtils.showView(findViewById(R.id.progress));
                ((MyApplication) getApplicationContext()).navpayApi.getEcalendar(MyApplication.authToken, "en", new CalendarDataCallback(this));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            AppUtils.showNoInternetDialog(this);
        }
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public final void onDestroy() {
        // Unregistered before super.onDestroy, so the receiver never outlives the activity it uses
        // as the Context for FileProvider.
        unregisterReceiver(downloadReceiver);
        super.onDestroy();
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Opens a finished download with a matching viewer app
     */
    public final BroadcastReceiver downloadReceiver = new BroadcastReceiver() {
        // Handles every completed download the system reports and looks it up by the id carried in
        // the broadcast. If the broadcast has no id, the id defaults to 0.
        @Override
        public void onReceive(Context context, Intent intent) {
            if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
                long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(downloadId);
                Cursor cursor = downloadManager.query(query);
                // An empty cursor means the download manager no longer knows this id, so nothing
                // is opened.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_STATUS);
                    String localUri = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI));
                    String mediaType = cursor.getString(cursor.getColumnIndex(DownloadManager.COLUMN_MEDIA_TYPE));
                    // Only a successful download that has a local file is opened. Failed or
                    // pending downloads are ignored without any message.
                    if (cursor.getInt(columnIndex) == DownloadManager.STATUS_SUCCESSFUL && localUri != null) {
                        Uri uri = Uri.parse(localUri);
                        if (uri != null) {
                            // Recent Android versions reject handing a file: URI to another app.
                            // The URI is therefore rewrapped as a content URI through the
                            // FileProvider with the "com.rensavo.provider" authority.
                            // getUriForFile throws if the file lies outside that provider's
                            // configured paths.
                            if ("file".equals(uri.getScheme())) {
                                uri = FileProvider.getUriForFile(EcalendarActivity.this, "com.rensavo.provider", new File(uri.getPath()));
                            }
                            Intent viewIntent = new Intent(Intent.ACTION_VIEW);
                            viewIntent.setDataAndType(uri, mediaType);
                            // Gives the viewer app temporary read access to the content URI.
                            // setFlags replaces any flags set earlier on this intent.
                            viewIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            try {
                                context.startActivity(viewIntent);
                            } catch (ActivityNotFoundException e) {
                                Toast.makeText(context, context.getString(R.string.unable_to_open_file), Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                }
                // Closed whether or not the cursor had a row.
                cursor.close();
            }
        }
    };
}
