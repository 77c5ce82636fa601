/*
 * Shows a single web page in a WebView, taking the toolbar title from the "title" extra and the
 * address from the "link" extra of the starting Intent. onCreate sets the layout and stops early
 * if AppUtils.isAppSecure returns false. Otherwise it cleans the address, sets up the toolbar and
 * calls init, which configures and loads the WebView. Back navigation then walks the page history.
 */
package com.rensavo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialogs.AppUtils;
import utils.ProgressWebViewClient;
import network.NetworkUtils;

/**
 * Common screen that displays the web page of a given link.
 */

public class WebSiteScreen extends AppCompatActivity {
    public String title, link;
    public WebView webSite;
    public Toolbar toolbar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.websitelayout);
        // When the check fails the screen keeps its layout, but title, link, toolbar and webSite
        // stay null, and onBackPressed allows for that.
        if (!AppUtils.isAppSecure(this)) {
            return;
        }
        title = getIntent().getStringExtra("title");
        link = getIntent().getStringExtra("link");
        if (link != null && link.trim().length() > 0) {
            link = link.replaceAll("http://http://", "http://");
        }
        toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setTitle(title);
        }
        init();
        AppUtils.setBoldToolbarTitle(this, toolbar);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    public final void init() {
        webSite = findViewById(R.id.webSite);
        webSite.getSettings().setBuiltInZoomControls(true); // allow pinch to zoom
        webSite.getSettings().setSupportZoom(true);
        // Wide viewport with overview mode loads pages zoomed out to fit the screen width, and
        // with the zoom settings above the user can pinch in from there.
        webSite.getSettings().setUseWideViewPort(true);
        webSite.getSettings().setLoadWithOverviewMode(true);
        webSite.getSettings().setJavaScriptEnabled(true);
        webSite.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webSite.setWebViewClient(new ProgressWebViewClient());
        webSite.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // Offline, no page is requested and only the no-internet dialog appears.
        if (NetworkUtils.isNetworkAvailable(this)) {
            try {
                webSite.loadUrl(link);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else
            AppUtils.showNoInternetDialog(WebSiteScreen.this);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public final void onBackPressed() {
        // Back steps through the WebView's history first and only leaves the screen when there is
        // none, or no WebView because the integrity check stopped onCreate.
        if (webSite != null && webSite.canGoBack()) {
            webSite.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
