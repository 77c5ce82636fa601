/*
 * Shows a paged list of combat surface ships from navpayApi, with pull-to-refresh and a request
 * for the next page when the user scrolls near the end. The paging runs on state shared by
 * loadShips, the scroll listener, onRefresh and responseCallback. page is the page to request, and
 * totalCount is the server's total. loading blocks another request while one is pending.
 * loadingMore marks a next-page request, whose row is a null placeholder at the end of the list.
 * firstLoad chooses the full-screen progress view for the first request. A refresh resets all of
 * these after one second and loads page 0 again.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.CombatShipsAdapter;
import app.dialogs.AppUtils;
import com.rensavo.custome.WrapContentLinearLayoutManager;
import com.rensavo.pojo.SurfaceShipListResponse;
import decoration.SpacingItemDecoration;
import app.listeners.CombatSurfaceShipsTouchListener;
import network.CurrentPageCallback;
import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CombatSurfaceShipsListActivity extends MenuDrawerActivity implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, CombatShipsAdapter.ShipClickListener {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout swipeRefresh;
    public WrapContentLinearLayoutManager layoutManager;
    public CombatShipsAdapter adapter;
    public TextView emptyView;
    public boolean loading;
    public int page, totalCount;
    public String title = "";
    /**
     * Raw list, because besides ship items it holds a null placeholder row while a further page
     * loads.
     */
    public final ArrayList ships = new ArrayList<>();
    public boolean firstLoad = true;
    public boolean loadingMore = false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        setContentView(R.layout.layout_operation_listing);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        title = getIntent().getStringExtra("Title");

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setTitle(title);
        }

        emptyView = (TextView) findViewById(R.id.txtEmptyREcord);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);

        recyclerView = findViewById(R.id.lst_operation_listing);
        recyclerView.setHasFixedSize(true);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new CombatShipsAdapter(this, ships);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        recyclerView.addOnScrollListener(scrollListener);
        recyclerView.setOnTouchListener(new CombatSurfaceShipsTouchListener(this));

        loadShips();

        //Apply bold toolbar title
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){


        }
    }

    /**
     * Load the list of ships
     */

    public final void loadShips() {

        AppUtils.hideKeyboard(this);

        if (NetworkUtils.isNetworkAvailable(this)) {

            // A first load shows the full-screen progress view. A further page instead appends a
            // null row, which the adapter is told about as a new last item. A refresh does neither
            // and relies on the swipe indicator.
            if (firstLoad) AppUtils.showView(findViewById(R.id.progress));
            else if (loadingMore) {

                try {

                    ships.add(null);
                    adapter.notifyItemInserted(ships.size()-1);
                }
                catch (Exception e) {

                    e.printStackTrace();
                }
            }

            // The cast requires the application class to be MyApplication, which holds navpayApi
            // and the static authToken.
            MyApplication myApplication = (MyApplication) getApplicationContext();
            // A reply for a page that a refresh has since replaced is dropped.
            myApplication.navpayApi.getCombatSurfaceShipList(MyApplication.authToken, String.valueOf(page), "en", new CurrentPageCallback<>(responseCallback, page, () -> page));

        }
        else {

            // No request goes out, so nothing the scroll listener or a refresh set is undone by a
            // callback: undo it here.
            if (loadingMore) page--;
            loadingMore = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(this);
        }
    }

    @Override
    public final void onRefresh() {

        // After one second on the main looper, the list is cleared and the adapter is notified
        // before loadShips. As a result, page 0's results replace the list instead of being
        // appended to it.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {

                loadingMore = false;
                firstLoad = false;
                page = 0;
                totalCount = 0;
                ships.clear();
                adapter.notifyDataSetChanged();
                loadShips();

            }
        }, 1000);
    }


    /**
     * Callback of servic request after ships request is made
     */

    public final Callback responseCallback = new Callback() {

        public void success(Object o, Response response) {

            SurfaceShipListResponse shipListResponse = (SurfaceShipListResponse) o;

            // A positive result flag counts as success. A null body or a flag of 0 or less takes
            // the else branch.
            if (shipListResponse != null && shipListResponse.getResultFlag() > 0) {

                // totalCount bounds scrolling: the scroll listener asks for more only while the
                // adapter holds fewer items than this.
                totalCount = shipListResponse.getTotalCount();
                firstLoad = false;

                // On a further page, the last item is the null placeholder from loadShips, and it
                // is removed before the new ships are appended. On a first load or a refresh, the
                // view jumps to the top.
                if (loadingMore) ships.remove(ships.size()-1);
                else recyclerView.scrollToPosition(0);

                ships.addAll(shipListResponse.getSurfaceList());
                adapter.notifyDataSetChanged();

                if (ships.size() > 0) emptyView.setVisibility(View.GONE);
                else emptyView.setVisibility(View.VISIBLE);
            }
            else {

                // A further page that brings nothing drops its null marker and is asked for again
                // on the next scroll.
                if (loadingMore) {
                    ships.remove(ships.size()-1);
                    // After remove, size() equals the placeholder's old index. For example, 21
                    // items with the null at 20 shrink to 20, and 20 is the position reported as
                    // removed.
                    adapter.notifyItemRemoved(ships.size());
                    page--;
                    loadingMore = false;
                }
                AppUtils.showSnackbar(CombatSurfaceShipsListActivity.this,
                        recyclerView, getResources().getString(R.string.empty_record));
                emptyView.setVisibility(ships.isEmpty() ? View.VISIBLE : View.GONE);
            }

            // Cleared when a response arrives (offline, at once), so no further page request starts
            // while one is pending.
            loading = false;

            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void failure(RetrofitError retrofitError) {

            // firstLoad stays true after a failed first request; only a success or onRefresh
            // clears it.
            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
            AppUtils.showSnackbar(CombatSurfaceShipsListActivity.this, recyclerView,
                    getResources().getString(R.string.server_not_responding));
            // A failed further page drops its null marker and is asked for again on the next
            // scroll.
            if (loadingMore) {
                ships.remove(ships.size()-1);
                adapter.notifyItemRemoved(ships.size());
                page--;
                loadingMore = false;
            }
            emptyView.setVisibility(ships.isEmpty() ? View.VISIBLE : View.GONE);
            loading = false;
        }
    };


    /**  Listener class listen the scroll changed events and update the loading flag */

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            super.onScrolled(recyclerView, dx, dy);

            // Example of the near-end test: with 20 items, 5 on screen and the first visible at
            // 13, 20-5 = 15 <= 13+2 = 15, so the next page is requested.
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

            // Before the first success, totalCount is 0, so scrolling requests nothing.
            if ((totalItemCount < totalCount) && !loading) {

                if ((totalItemCount - visibleItemCount) <= (firstVisibleItem + 2)) {

                    loadingMore = true;
                    page++;
                    // Set before loadShips, which clears it again when no request can be sent.
                    loading = true;
                    loadShips();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // The flag is true when the first item is fully visible, or when no item is, which
            // gives NO_POSITION, -1. The outer reference names the field because the parameter
            // shadows it.
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();

            CombatSurfaceShipsListActivity.this.recyclerView.setEnabled(firstVisibleItem <= 0);
        }
    };
}
