/*
 * Hosts the eligibility screen. onCreate stores the candidate details passed in the intent, sets
 * up a toolbar with a back icon, and fills a two-tab ViewPager with the officer and sailor
 * fragments. Once the TabLayout is linked to the pager, each tab's text views are restyled. Back
 * closes the navigation drawer first if it is open, and only otherwise finishes.
 */
package com.rensavo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import app.adapter.TabPagerAdapter;
import app.dialogs.AppUtils;
import app.gallery.EligibilityFeedFragment;
import app.gallery.EligibilityGalleryFragment;
import network.NetworkUtils;

import com.google.android.material.tabs.TabLayout;

public class EligibilityActivity extends MenuDrawerActivity {
public Toolbar toolbar;
public TabLayout tabs;
/**
 * onCreate replaces each of these defaults with the matching intent extra, which is null when that
 * extra was not supplied.
 */
public String dob="";
public String gender= "";
public String qualification1="";
public String steam1="";
public String qualification2="";
public String steam2="";
@Override
public final void onCreate(Bundle savedInstances) {

        super.onCreate(savedInstances);
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_check_eligibility);

        dob = getIntent().getStringExtra("dob");
        gender = getIntent().getStringExtra("gender");
        qualification1 = getIntent().getStringExtra("qualification1");
        steam1 = getIntent().getStringExtra("steam1");
        qualification2=getIntent().getStringExtra("qualification2");
        steam2 = getIntent().getStringExtra("steam2");
    toolbar =findViewById(R.id.toolbar);
        // The back drawable replaces the toolbar's default navigation icon before the toolbar
        // becomes the action bar.
        toolbar.setNavigationIcon(R.drawable.back);
    setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                getSupportActionBar().setDisplayShowTitleEnabled(true);
                getSupportActionBar().setTitle(getResources().getString(R.string.current_opportunities));
        }
        AppUtils.setBoldToolbarTitle(this, toolbar);
        if (!NetworkUtils.isNetworkAvailable(this)) {
                AppUtils.showNoInternetDialog(this);
        }
        MyApplication.registerActivity(this);


        final ViewPager viewPager = (ViewPager) findViewById(R.id.id_viewpager);
        // Tabs appear in the order of the addFragment calls, so the officer page is the first tab
        // and the sailor page the second.
        TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new EligibilityGalleryFragment(), getResources().getString(R.string.officer));
        adapter.addFragment(new EligibilityFeedFragment(), getResources().getString(R.string.sailor));
        viewPager.setAdapter(adapter);

        tabs = (TabLayout) findViewById(R.id.id_tabs);
        // This call creates one tab per adapter page, using the page title. The font loop below
        // must run after it, or it would find no tab views.
        tabs.setupWithViewPager(viewPager);
        // The TabLayout's first child holds the tab views. Every TextView inside each tab gets
        // font 0 and loses the all-caps transform.
        ViewGroup vg = (ViewGroup) tabs.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
                ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
                int tabChildsCount = vgTab.getChildCount();
                for (int i = 0; i < tabChildsCount; i++) {
                        View tabViewChild = vgTab.getChildAt(i);
                        if (tabViewChild instanceof TextView) {
                                AppUtils.applyFont(this, tabViewChild, 0);
                                ((TextView) tabViewChild).setAllCaps(false);
                        }
                }
        }

        if (!NetworkUtils.isNetworkAvailable(this)) {
                AppUtils.showNoInternetDialog(this);
        }
}

        /**
         * Back closes an open drawer instead of leaving the screen. The activity finishes only
         * when the drawer is closed, or when drawerLayout was never set.
         */
        @Override
        public final void onBackPressed() {
                if (drawerLayout != null && drawerOpen) {
                        drawerLayout.closeDrawers();
                } else {
                        finish();
                }
        }
}
