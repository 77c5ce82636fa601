/*
 * Shows a tender's records as an expandable list, fetched from the server one page at a time and
 * filtered by the search box. onCreate wires the adapter and listeners and sends the first
 * request. loadTenders builds each request, and one shared callback merges or replaces rows. That
 * callback also clears the page, appending, loadingMore, canLoadMore, refreshing and firstLoad
 * flags, which the scroll listener, a search submission and a pull-to-refresh set. A drag to the
 * bottom asks for the next page, while a search or a refresh restarts at page 0, and clicking a
 * group collapses the others and toggles it.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.TenderDetailAdapter;
import app.listeners.TenderDetailTouchListener;
import app.dialogs.AppUtils;
import com.rensavo.custome.AnimatedExpandableListView;
import com.rensavo.custome.CustomEditText;
import com.rensavo.pojo.TenderResponse;

import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TenderDetailListActivity extends MenuDrawerActivity implements SwipeRefreshLayout.OnRefreshListener, TextView.OnEditorActionListener {


    /**
     * Shared with the adapter built in onCreate, so rows added or cleared here appear once
     * notifyDataSetChanged runs; it holds every page received since the last page-0 reply.
     */
    public final ArrayList tenders = new ArrayList();
    public AnimatedExpandableListView listView;
    public SwipeRefreshLayout swipeRefresh;
    public TextView messageView;
    public TenderDetailAdapter adapter;
    public String tenderId;
    public CustomEditText searchField;
    public TextView emptyView;
    public View progressMore;
    public Toolbar toolbar;
    /**
     * Becomes true only when the user drags the list, and is cleared when a reply arrives or the
     * offline dialog shows. Scroll events caused by layout or data changes before a drag therefore
     * never start a page request.
     */
    public boolean canLoadMore = false;
    /**
     * True from a next-page request until its reply arrives; while it is set, the scroll listener
     * starts no further request.
     */
    public boolean loadingMore;
    /**
     * Zero-based page index sent with each request; 0 means the reply replaces the list, and
     * higher values append to it.
     */
    public int page;
    /**
     * Total row count from the last successful reply; onRefresh zeroes it, so paging stays off
     * until the refresh's reply arrives.
     */
    public int totalCount;
    /**
     * refreshing starts true, so a pull-to-refresh is ignored until the first response has
     * arrived (or the first load found no network).
     */
    public boolean firstLoad = true, appending = false, refreshing = true;
    /**
     * Requests the next page once a drag has reached the bottom, as long as the last reply
     * reported more rows than are loaded.
     */
    public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                canLoadMore = true;
            }
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            if (canLoadMore) {
                if (!loadingMore) {
                    // Treats each page as 10 groups. With totalCount 25, at page 0 with 10 groups
                    // the test passes and page 1 is asked for, and at page 1 with 20 groups page 2
                    // follows. At page 2 with 25 groups, totalCount equals getGroupCount(), so
                    // paging stops. A total of 10 or fewer never pages.
                    if (totalCount > (page * 10) && totalCount > 10 && totalCount != adapter.getGroupCount()) {
                        if (NetworkUtils.isNetworkAvailable(TenderDetailListActivity.this)) {
                            // The last visible row is the list's last row (an open group's child
                            // rows count too), which means the user has reached the bottom.
                            if (firstVisibleItem + visibleItemCount == totalItemCount && !loadingMore) {
                                // The flags are set before the call: appending makes loadTenders
                                // show the footer, and loadingMore blocks the scroll events that
                                // keep arriving while the request is pending.
                                appending = true;
                                loadingMore = true;
                                listView.setVisibility(View.VISIBLE);
                                page++;
                                loadTenders();
                                return;
                            }
                        } else {
                            // Clearing canLoadMore keeps the dialog from reappearing on every
                            // following scroll event; the next drag tries again.
                            AppUtils.showNoInternetDialog(TenderDetailListActivity.this);
                            canLoadMore = false;
                        }
                    } else {
                        // No further page is due, so the footer progress is hidden.
                        progressMore.setVisibility(View.GONE);
                    }
                }
            }
        }
    };

    /**
     * Collapses every other group with animation and toggles the clicked one, so after the click
     * at most the clicked group is open.
     */
    public final ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView expandableListView, final View clickedItemView, final int groupPosition, long l) {
            // Acts only when rows exist and the list has laid-out views; otherwise the click is
            // simply consumed.
            if (tenders != null && tenders.size() > 0 && listView.getCount() > 0 && listView.getChildCount() > 0) {
                try {
                    // Example: with groups 0 to 4 and group 2 clicked while open, groups 0, 1, 3
                    // and 4 are collapsed and group 2 collapses too; clicked while closed, it
                    // expands instead.
                    for (int i = 0; i < tenders.size(); i++) {
                        if (i != groupPosition) {
                            if (tenders != null && tenders.size() > 0 && listView.getCount() > 0 && listView.getChildCount() > 0) {
                                listView.collapseGroupAnimated(i);
                            } else {
                                return true;
                            }
                        } else {
                            if (listView.isGroupExpanded(groupPosition)) {
                                if (tenders != null && tenders.size() > 0 && listView.getCount() > 0 && listView.getChildCount() > 0) {
                                    listView.collapseGroupAnimated(groupPosition);
                                } else {
                                    return true;
                                }
                            } else {
                                if (tenders != null && tenders.size() > 0 && listView.getCount() > 0 && listView.getChildCount() > 0) {
                                    listView.expandGroupAnimated(groupPosition);
                                } else {
                                    return true;
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // Returning true consumes the click in every case, so the list's own expand or
            // collapse does not run on top of the animated one.
            return true;
        }

    };
    public final Callback<TenderResponse> callback = new Callback<TenderResponse>() {
        @Override
        public void success(TenderResponse data, Response response) {
            // A positive resultflag marks usable data; anything else, including a null reply,
            // takes the empty-record path.
            if (data != null && data.getResultflag() > 0) {
                totalCount = data.getTotalcount();
                // Page 0 comes from the first load, a search or a refresh, and it replaces the
                // rows. Because a refresh does not clear the list, the old rows stay visible until
                // this point.
                if (page == 0) {
                    tenders.clear();
                }
                tenders.addAll(data.getTenderlist());
                if (tenders.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                adapter.notifyDataSetChanged();
            } else {
                // A next page that brings nothing is asked for again on the next drag.
                if (appending) page--;
                AppUtils.showSnackbar(TenderDetailListActivity.this, messageView, getResources().getString(R.string.empty_record));
                emptyView.setVisibility(tenders.isEmpty() ? View.VISIBLE : View.GONE);
            }
            // Every reply ends the pending state, so the next page needs a fresh drag and a
            // pull-to-refresh is accepted again.
            refreshing = false;
            loadingMore = false;
            firstLoad = false;
            canLoadMore = false;
            appending = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.hideView(findViewById(R.id.progress));
            progressMore.setVisibility(View.GONE);
            // Reattaches the listeners that onRefresh removes, so scrolling and group clicks work
            // again after a refresh's reply.
            listView.setOnScrollListener(scrollListener);
            listView.setOnGroupClickListener(groupClickListener);
        }

        @Override
        public void failure(RetrofitError error) {
            // Rows already shown stay; the empty view appears only when none were loaded.
            AppUtils.showSnackbar(TenderDetailListActivity.this, messageView, getResources().getString(R.string.server_not_responding));
            emptyView.setVisibility(tenders.isEmpty() ? View.VISIBLE : View.GONE);
            // A failed next page is asked for again on the next drag.
            if (appending) page--;
            refreshing = false;
            loadingMore = false;
            firstLoad = false;
            canLoadMore = false;
            appending = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.hideView(findViewById(R.id.progress));
            progressMore.setVisibility(View.GONE);
            listView.setOnScrollListener(scrollListener);
            listView.setOnGroupClickListener(groupClickListener);
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens the screen without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.tender_detail_list);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.vendors));
        }
        // The tender id from the "Id" extra, or an empty string when the extra is absent, is sent
        // with every request.
        tenderId = getIntent().getExtras().getString("Id", "");
        searchField = (CustomEditText) findViewById(R.id.txtSearch);
        AppUtils.applyFont(this, searchField, 0);
        progressMore = findViewById(R.id.progress_loadmore);
        progressMore.setVisibility(View.GONE);
        messageView = (TextView) findViewById(R.id.lblshipmate);
        AppUtils.applyFont(this, messageView, 1);
        emptyView = (TextView) findViewById(R.id.txtEmptyREcord);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        // The adapter reads the same tenders list, so the callback only needs to notify it.
        adapter = new TenderDetailAdapter(this, tenders);
        listView = (AnimatedExpandableListView) findViewById(R.id.listview_officer);
        listView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);
        listView.setOnScrollListener(scrollListener);
        listView.setOnGroupClickListener(groupClickListener);
        searchField.setOnEditorActionListener(this);
        listView.setOnTouchListener(new TenderDetailTouchListener(TenderDetailListActivity.this));
        searchField.addTextChangedListener(new TenderSearchTextWatcher(this));
        // With firstLoad still true, this first request shows the full-screen progress.
        loadTenders();
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    /**
     * Shows the full-screen progress on the first load and the footer when appending. A refresh
     * shows neither, because the swipe indicator is already visible. When offline, no request is
     * sent, so what a refresh or the first load set is undone as a reply would, and the dialog is
     * shown.
     */
    public void loadTenders() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            if (firstLoad) {
                AppUtils.showView(findViewById(R.id.progress));
            } else {
                if (appending) {
                    progressMore.setVisibility(View.VISIBLE);
                }
            }
            // The search text is read when each request is built, so a next page uses whatever the
            // box holds at that moment.
            String searchTxt = searchField.getText().toString().trim();
            ((MyApplication) getApplicationContext()).navpayApi.getTenderDetailByID(
                    MyApplication.authToken, "" + page, "en", tenderId, searchTxt, callback);
        } else {
            refreshing = false;
            swipeRefresh.setRefreshing(false);
            listView.setOnScrollListener(scrollListener);
            listView.setOnGroupClickListener(groupClickListener);
            AppUtils.showNoInternetDialog(this);
        }
    }

    @Override
    public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                // A submitted search restarts like a first load: page 0, full-screen progress, and
                // the list emptied before the request so the old rows vanish at once. refreshing
                // is cleared so a pull-to-refresh is accepted while the search is pending.
                progressMore.setVisibility(View.GONE);
                AppUtils.hideKeyboard(this);
                refreshing = false;
                firstLoad = true;
                appending = false;
                page = 0;
                tenders.clear();
                adapter.notifyDataSetChanged();
                loadTenders();
                return true;
            default:
                break;
        }
        // Other editor actions return false so their default handling still runs.
        return false;
    }

    @Override
    public void onRefresh() {
        // A pull is dropped while an earlier first load or refresh is still unanswered.
        if (refreshing) {
            return;
        }
        // Waits one second, then resets to page 0 without the full-screen progress, since the
        // swipe indicator is already showing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                page = 0;
                refreshing = true;
                firstLoad = false;
                appending = false;
                // Zeroing totalCount makes the scroll test fail. Removing both listeners blocks
                // paging and group toggles until the callback reattaches them.
                totalCount = 0;
                progressMore.setVisibility(View.GONE);
                listView.setOnScrollListener(null);
                listView.setOnGroupClickListener(null);
                loadTenders();
            }
        }, 1000);
    }
}
