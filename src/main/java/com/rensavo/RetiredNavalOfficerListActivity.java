/*
 * Lists retired officers matching search criteria taken from the intent extras, in an expandable
 * list where clicking opens one officer and closes the rest. loadOfficers sends the criteria with
 * the current page, and the shared callback appends each reply to officers. A footer progress view
 * marks later pages, and the paging checks treat a page as ten rows. The scroll listener steps
 * page once the user has dragged and the last row is visible. Pull-to-refresh clears everything
 * and starts again from page 0.
 */
package com.rensavo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.RetiredOfficerExpandableAdapter;
import app.dialogs.AppUtils;
import app.listeners.RetiredNavalOfficerTouchListener;

import com.rensavo.custome.AnimatedExpandableListView;
import com.rensavo.pojo.OfficerListResponse;

import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RetiredNavalOfficerListActivity extends MenuDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Search criteria from the intent extras, each defaulting to an empty string when absent, sent
     * unchanged with every page.
     */
    public String rankId,personalNo,firstName,lastName,retirementDate,commissionDate;
    public Toolbar toolbar;
    public TextView emptyRecordText,lblShipmate;
    public SwipeRefreshLayout swipeRefresh;
    public AnimatedExpandableListView listView;
    public RetiredOfficerExpandableAdapter adapter;
    public View footerView;
    public boolean loading;
    /**
     * Raw list of officers from all pages so far; the adapter is built on it.
     */
    public final ArrayList officers = new ArrayList<>();
    /**
     * totalCount comes from the last good reply. page is zero-based and the paging checks compare
     * totalCount against page * 10.
     */
    public int totalCount,page;
    /**
     * Set once the user starts a touch scroll, so onScroll calls caused only by layout never
     * request a page.
     */
    public boolean scrolledOnce=false;
    /**
     * True until the first reply. It picks the full-screen progress over the footer and decides
     * whether a failure hides the refresh container.
     */
    public boolean firstLoad=true;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.retired_naval_officer_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.retired_naval_officer));
        }
        // getExtras() returns null when the intent has no extras, and it is used without a check,
        // so the activity must be started with extras.
        Bundle bundle = getIntent().getExtras();
        rankId = bundle.getString("Rankid","");
        personalNo = bundle.getString("Personalno","");
        firstName = bundle.getString("Firstname","");
        lastName = bundle.getString("Lastname","");
        commissionDate = bundle.getString("Dateofcommission","");
        retirementDate = bundle.getString("DateofRetirement","");
        lblShipmate=findViewById(R.id.lblshipmate);
        emptyRecordText=findViewById(R.id.txtEmptyREcord);
        swipeRefresh =findViewById(R.id.swiperefresh);
        AppUtils.applyFont(RetiredNavalOfficerListActivity.this,lblShipmate,Typeface.BOLD);
        adapter = new RetiredOfficerExpandableAdapter(RetiredNavalOfficerListActivity.this, officers);
        // Inflated without a parent so it can be a list footer. It starts hidden and is shown only
        // for loads after the first.
        footerView= LayoutInflater.from(RetiredNavalOfficerListActivity.this).inflate(R.layout.progress_hud,null);
        listView=  findViewById(R.id.listview_officer);
        listView.addFooterView(footerView);
        footerView.setVisibility(View.GONE);
        listView.setAdapter(adapter);
        listView.setOnGroupClickListener(groupClickListener);
        swipeRefresh.setOnRefreshListener(RetiredNavalOfficerListActivity.this);
        listView.setOnScrollListener(scrollListener);
        listView.setOnTouchListener(new RetiredNavalOfficerTouchListener(this));
        loadOfficers();
        AppUtils.setBoldToolbarTitle(RetiredNavalOfficerListActivity.this,toolbar);
        MyApplication.registerActivity(this);
    }

    /**
     * Marks a request as pending before the network check; only the callback clears loading.
     * Online, it shows the right indicator and requests the current page with every criterion.
     */
    public final void loadOfficers(){
        loading=true;
        if (NetworkUtils.isNetworkAvailable(RetiredNavalOfficerListActivity.this)) {
            if(firstLoad)
                AppUtils.showView(findViewById(R.id.progress));
            else
                footerView.setVisibility(View.VISIBLE);
            ((MyApplication) getApplicationContext())
                    .navpayApi
                    .getRetiredNavalList(MyApplication.authToken, String.valueOf(page), firstName, lastName, personalNo, commissionDate, retirementDate, rankId, "en", callback);
        } else {
            // No request goes out, so nothing else stops a refresh's spinner.
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(RetiredNavalOfficerListActivity.this);
        }
    }

    public final Callback<OfficerListResponse> callback= new Callback<OfficerListResponse>() {
        @Override
        public final void success(OfficerListResponse officerListResponse, Response response) {
            swipeRefresh.setRefreshing(false);
            AppUtils.hideView(findViewById(R.id.progress));
            if(officerListResponse!=null&&officerListResponse.getResultflag()>0){
                totalCount=officerListResponse.getTotalcount();
                // Removes the footer once the whole total fits on the first page or within page *
                // 10 rows. With 8 officers the first reply removes it. With 25 it stays through
                // page 2 (25 <= 20 is false) until the scroll listener counts 25 groups.
                if (totalCount <= page * 10||totalCount <=10) {
                    listView.removeFooterView(footerView);
                }
                // Appended without clearing, so a refresh must empty officers before it reloads.
                officers.addAll(officerListResponse.getOfficerlist());
                adapter.notifyDataSetChanged();
                if (officers.size() > 0) {
                    emptyRecordText.setVisibility(View.GONE);
                } else {
                    emptyRecordText.setVisibility(View.VISIBLE);
                }
            }else{
                AppUtils.showSnackbar(RetiredNavalOfficerListActivity.this, listView, getResources().getString(R.string.empty_record));
                emptyRecordText.setVisibility(View.VISIBLE);
            }
            // Cleared at the end of both branches, so the scroll listener may ask again and later
            // loads use the footer.
            loading = false;
            firstLoad = false;
        }

        @Override
        public final void failure(RetrofitError error) {
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(RetiredNavalOfficerListActivity.this, listView, getResources().getString(R.string.server_not_responding));
            emptyRecordText.setVisibility(officers.isEmpty() ? View.VISIBLE : View.GONE);
            // After a failed first load the whole refresh container is hidden; after a failed
            // refresh it stays to be pulled again, the officers already listed stay, and a failed
            // next page is asked for again on the next drag (the list laid out again at its end
            // would ask at once). The spinners stop either way.
            swipeRefresh.setVisibility(firstLoad ? View.GONE : View.VISIBLE);
            swipeRefresh.setRefreshing(false);
            footerView.setVisibility(View.GONE);
            scrolledOnce = false;
            if (page > 0) page--;
            loading = false;
        }
    };

         /**
          * Requests the next page only after a user drag, while no request is pending and more
          * officers remain.
          */
         public final AbsListView.OnScrollListener scrollListener=new AbsListView.OnScrollListener() {
            @Override
            public final void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                if(scrolledOnce&&!loading) {
                    // Stops once page * 10 reaches the total or everything fits on one page; with
                    // 25 officers it returns from page 3 on (25 <= 30).
                    if (totalCount <= page * 10||totalCount<=10) {
                        return;
                    }
                    // When the group count equals the total, the footer is removed and no further
                    // page is requested.
                    if(totalCount == adapter.getGroupCount()){
                        listView.removeFooterView(footerView);
                    }else{
                        if (NetworkUtils.isNetworkAvailable(RetiredNavalOfficerListActivity.this)) {
                            // The next page is requested when the last visible row is the list's
                            // last row (an open officer's child rows count too).
                            if (firstVisibleItem + visibleItemCount == totalItemCount&&!loading) {
                                listView.setVisibility(View.VISIBLE);
                                page++;
                                loadOfficers();
                            }
                        } else {
                            // Offline, page is not stepped, so the same page is tried once the
                            // network is back.
                            AppUtils.showNoInternetDialog(RetiredNavalOfficerListActivity.this);
                        }
                    }
                }
            }

            @Override
            public final void onScrollStateChanged(AbsListView absListView, int scrollState) {
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL)
                    scrolledOnce=true;
            }
        };

        /**
         * Clicking an officer toggles it with animation and collapses every other group. Returning
         * true stops the list's own expand handling, so only the animated calls act.
         */
        public final ExpandableListView.OnGroupClickListener groupClickListener= new ExpandableListView.OnGroupClickListener() {
            @Override
            public final boolean onGroupClick(final ExpandableListView parent, final View v,
                                        int groupPosition, final long id) {
                // only the clicked group may stay open
                for (int i = 0; i < officers.size(); i++) {
                    if (i == groupPosition) {
                        if (listView.isGroupExpanded(groupPosition)) {
                            listView.collapseGroupAnimated(groupPosition);
                        } else {
                            listView.expandGroupAnimated(groupPosition);
                        }
                    } else {
                        listView.collapseGroupAnimated(i);
                    }
                }
                return true;
            }
        };

    /**
     * Removes the footer at once; after one second it resets paging, empties the list, re-adds the
     * footer and loads page 0. Removing before re-adding keeps a single footer whether or not a
     * reply had already removed it. With firstLoad false, the load shows the footer instead of the
     * full-screen progress.
     */
    @Override
    public final void onRefresh() {
        listView.removeFooterView(footerView);
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;
                scrolledOnce=false;
                firstLoad=false;
                totalCount=0;
                officers.clear();
                adapter.notifyDataSetChanged();
                listView.addFooterView(footerView);
                loadOfficers();
            }
        }, 1000);
    }




    }
