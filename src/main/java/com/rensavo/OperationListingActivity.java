/*
 * Lists the operations of one type in a paged list that loads the next page as the user nears the
 * end, and reloads from page 0 on pull-to-refresh. onCreate reads the title and type id from the
 * intent, wires the list and the refresh listener, then calls fetchList. fetchList sends the
 * request with the callback field, which appends the reply's operations to items. The callback and
 * the scroll listener share the paging fields. loading blocks new page requests, and pageIndex is
 * the page asked for. totalCount comes from each successful reply, and loadingMore marks a
 * next-page request whose null placeholder sits at the end of items.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensavo.custome.WrapContentLinearLayoutManager;
import com.rensavo.pojo.OperationsResponse;

import java.util.ArrayList;

import app.adapter.OperationListingAdapter;
import decoration.SpacingItemDecoration;
import app.dialogs.AppUtils;
import app.listeners.OperationListingTouchListener;
import network.CurrentPageCallback;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OperationListingActivity extends MenuDrawerActivity implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener ,OperationListingAdapter.ListingClickListener {
    public RecyclerView recyclerView;
    public Toolbar toolbar;
    public String title="";
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    /**
     * Starts false, yet no page is requested before the first reply, because totalCount is still
     * 0. The scroll listener sets it, and every callback path and the offline branch clear it.
     */
    public boolean loading;
    /**
     * Raw list holding the operations from each reply. During a next-page request it also holds a
     * trailing null placeholder. The adapter is built on this same list.
     */
    public final ArrayList items = new ArrayList<>();
    public OperationListingAdapter adapter;
    public WrapContentLinearLayoutManager layoutManager;
    /**
     * Zero-based page sent as a decimal string. The scroll listener raises it, and it is lowered
     * when that page fails, brings a non-success reply or cannot be sent.
     */
    public int pageIndex;
    public int totalCount;
    /**
     * Overwritten in onCreate by the "typeid" extra, which is null when the intent lacks it.
     */
    public String typeId="11";
    /**
     * Only the first request shows the full-screen progress bar; a successful reply or a refresh
     * clears this flag, and nothing sets it again.
     */
    public boolean firstLoad =true;
    public boolean loadingMore = false;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0,0);
        setContentView(R.layout.layout_operation_listing);
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        title=getIntent().getStringExtra("Title");
        typeId=getIntent().getStringExtra("typeid");
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setTitle(title);
        }
        emptyView= (TextView)findViewById(R.id.txtEmptyREcord);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.lst_operation_listing);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new OperationListingAdapter(this, items);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        recyclerView.setOnTouchListener(new OperationListingTouchListener(this));
        fetchList();


        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);


    }
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            if (totalItemCount < totalCount) {
                if (!loading) {
                    // Fires two rows earlier than a bare end check. For example, with 20 rows, 8
                    // on screen and the first visible at 10, the check 20 - 8 = 12 <= 10 + 2 asks
                    // for the next page. The placeholder row counts toward totalItemCount.
                    if (totalItemCount - visibleItemCount <= (firstVisibleItemPosition + 2)) {
                        // Load the next page
                        firstLoad =false;
                        loadingMore = true;
                        pageIndex++;
                        // Set before fetchList, which clears it again when no request can be sent.
                        loading = true;
                        fetchList();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Enabled only at the top, or when no row is fully visible (position -1); otherwise it
            // is disabled.
            OperationListingActivity.this.recyclerView.setEnabled(firstVisibleItem <= 0);

        }
    };
    // Fetch the operation list from the server

    public final void fetchList() {

        AppUtils.hideKeyboard(this);
        if (NetworkUtils.isConnected(this)) {
            // Only the first load uses the progress bar. A next page appends null and reports one
            // row inserted at the end. A refresh adds neither, because onRefresh clears both
            // flags.
            if (firstLoad) {
                AppUtils.showView(findViewById(R.id.progress));
            } else if (loadingMore) {
                try {
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            // A reply for a page that a refresh has since replaced is dropped.
            ((MyApplication) getApplicationContext()).navpayApi.getOperationList(MyApplication.authToken, ""+pageIndex, typeId,"en",new CurrentPageCallback<>(callback, pageIndex, () -> pageIndex));
        } else {
            // No request goes out, so no callback undoes what the scroll listener or a refresh set.
            if (loadingMore) pageIndex--;
            loadingMore = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(this);
        }
    }
    public final Callback callback= new Callback() {
        @Override
        public void success( Object data,  Response response) {

            // The callback is untyped, so the body is cast; a null body takes the non-success
            // branch.
            OperationsResponse listingResponse = (OperationsResponse) data;
            if (listingResponse != null&&listingResponse.getResultflag()>0){
                firstLoad =false;
                totalCount = listingResponse.getTotalcount();
                if (loadingMore) {

                    // Removes the trailing placeholder by index before the new page is appended.
                    // For example, 21 entries become 20 and removal is reported at 20. A first
                    // page instead scrolls to the top.
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }else{
                    recyclerView.scrollToPosition(0);
                }
                items.addAll(listingResponse.getOperations());
                adapter.notifyDataSetChanged();
                if(items.size()>0){
                    emptyView.setVisibility(View.GONE);
                }else{
                    emptyView.setVisibility(View.VISIBLE);
                }

            }else{
                // A next page that brings nothing drops its placeholder and is asked for again on
                // the next scroll.
                if (loadingMore) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                    pageIndex--;
                    loadingMore = false;
                }
                AppUtils.showSnackbar(OperationListingActivity.this, recyclerView, getResources().getString(R.string.empty_record));
                // The empty_record message shows on any non-success reply, but the empty view
                // appears only when no rows remain.
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);

            }


            // Cleared so the scroll listener may ask again. The progress bar and refresh indicator
            // are hidden after every reply that reaches success, whatever its flag.
            loading = false;
            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);

        }

        @Override
        public void failure(RetrofitError error) {

            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
            // The server_not_responding message shows on every failure, even while rows are still
            // listed.
            AppUtils.showSnackbar(OperationListingActivity.this, recyclerView, getResources().getString(R.string.server_not_responding));
            // A failed next page drops its placeholder and is asked for again on the next scroll.
            if (loadingMore) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                pageIndex--;
                loadingMore = false;
            }
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            loading = false;
        }
    };



    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }


    @Override
    public final void onRefresh() {
        // The reset runs one second after the pull, on the main thread's looper where this Handler
        // is created.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clearing firstLoad and loadingMore means the request shows neither the progress
                // bar nor a placeholder. Resetting paging makes page 0 append to an emptied list,
                // and totalCount 0 keeps the scroll listener idle until the reply.
                firstLoad =false;
                loadingMore = false;
                pageIndex = 0;
                totalCount = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                fetchList();
            }
        }, 1000);
    }


}
