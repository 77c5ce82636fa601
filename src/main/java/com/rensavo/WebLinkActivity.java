/*
 * Shows a pull-to-refresh list of web links fetched through the application's navpayApi, inside
 * the navigation drawer layout. onCreate wires the views, gives the adapter the links list and
 * calls loadWebLinks. That starts an asynchronous request whose callbacks refill links, toggle the
 * empty text and stop both progress indicators. onRefresh clears the list after a delay and loads
 * again. links, adapter, emptyText and refreshLayout are therefore shared by all these steps and
 * must be set before the first load, and the activity is registered as the adapter's listener.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.LinkListAdapter;
import decoration.SpacingItemDecoration;
import app.dialogs.AppUtils;
import app.listeners.WebLinkDrawerToggle;
import app.listeners.WebLinkTouchListener;
import network.NetworkUtils;
import com.rensavo.pojo.WebLinksResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * This screen displays the list of web links.
 */

public class WebLinkActivity extends MenuDrawerActivity implements SwipeRefreshLayout.OnRefreshListener, LinkListAdapter.LinkClickListener {

    /**
     * Backing data for the list. It is handed to LinkListAdapter once and afterwards only changed
     * in place, and each change is followed by notifyDataSetChanged.
     */
    public final ArrayList links = new ArrayList<>();
    public RecyclerView recyclerView;
    public TextView emptyText;
    public LinkListAdapter adapter;
    public Toolbar toolbar;
    public SwipeRefreshLayout refreshLayout;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_weblinks);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.weblinks));
        }
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        emptyText = findViewById(R.id.txtEmptyREcord);
        refreshLayout = findViewById(R.id.swiperefresh);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.lst_operation_listing);
        LinearLayoutManager layoutManager = new LinearLayoutManager(WebLinkActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new LinkListAdapter(this, links);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        recyclerView.setOnTouchListener(new WebLinkTouchListener(this));
        WebLinkDrawerToggle drawerToggle = new WebLinkDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);
        populateMenuList(WebLinkActivity.this);
        // The first load runs only after adapter, emptyText and refreshLayout are assigned,
        // because loadWebLinks and its callbacks use all three.
        loadWebLinks();
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Returning true keeps the options menu shown, whatever the superclass returns.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /**
     * This method will call web service to get list of web links.
     */
    public final void loadWebLinks() {
        AppUtils.hideKeyboard(this);
        if (NetworkUtils.isNetworkAvailable(this)) {
            // During a pull to refresh the swipe spinner is already visible, so the separate
            // progress view is shown only for loads started elsewhere, such as the first one from
            // onCreate.
            if (!refreshLayout.isRefreshing()) {
                AppUtils.showView(findViewById(R.id.progress));
            }
            // The request is sent with the stored auth token and the fixed language code "en". The
            // callbacks run later, and any exception raised while starting the call is only
            // printed.
            try {
                ((MyApplication) this.getApplicationContext()).navpayApi
                        .getweblinks(MyApplication.authToken, "en",
                                new Callback<WebLinksResponse>() {
                                    @Override
                                    public void success(WebLinksResponse webLinksResponse, Response response) {
                                        // A non-null response with a positive result flag replaces
                                        // the whole list, so a successful but empty data list
                                        // shows the empty text. For example, three links returned
                                        // give three rows and hide it.
                                        if (webLinksResponse != null && webLinksResponse.getResultFlag() > 0) {
                                            links.clear();
                                            links.addAll(webLinksResponse.getData());
                                            adapter.notifyDataSetChanged();
                                            if (links.size() > 0) {
                                                emptyText.setVisibility(View.GONE);
                                            } else {
                                                emptyText.setVisibility(View.VISIBLE);
                                            }
                                        } else {
                                            // On a null response, or a result flag of zero or
                                            // below, the current rows are kept. The snackbar and
                                            // empty text appear only when the list is already
                                            // empty, as it is after onRefresh has cleared it.
                                            if (links.size() > 0) {
                                                emptyText.setVisibility(View.GONE);
                                                links.remove(null);
                                                adapter.notifyDataSetChanged();
                                            } else {
                                                AppUtils.showSnackbar(WebLinkActivity.this, recyclerView, getResources().getString(R.string.empty_record));
                                                emptyText.setVisibility(View.VISIBLE);
                                            }
                                        }
                                        // Both progress indicators are hidden whichever branch
                                        // ran.
                                        AppUtils.hideView(findViewById(R.id.progress));
                                        refreshLayout.setRefreshing(false);
                                    }

                                    @Override
                                    public void failure(RetrofitError error) {
                                        AppUtils.hideView(findViewById(R.id.progress));
                                        refreshLayout.setRefreshing(false);
                                        // A network or server failure keeps whatever rows are
                                        // present and only reports the error when there is nothing
                                        // to show.
                                        if (links.size() <= 0) {
                                            AppUtils.showSnackbar(WebLinkActivity.this, recyclerView, getResources().getString(R.string.server_not_responding));
                                            emptyText.setVisibility(View.VISIBLE);
                                        } else {
                                            emptyText.setVisibility(View.GONE);
                                        }
                                    }
                                });
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            // Offline, no request is sent and the progress bar is never shown. A pull to refresh
            // stops here, and a list it cleared shows the empty text.
            AppUtils.showNoInternetDialog(WebLinkActivity.this);
            refreshLayout.setRefreshing(false);
            emptyText.setVisibility(links.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The home button closes the screen, and every other item goes to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRefresh() {
        // Waits 1000 ms, then clears the list before reloading. The cleared list is what makes a
        // failed or offline reload show the empty state.
        new Handler().postDelayed(() -> {
            links.clear();
            adapter.notifyDataSetChanged();
            loadWebLinks();
        }, 1000);
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the rows from the list as it stands each time the screen resumes.
        if (adapter != null)
            adapter.notifyDataSetChanged();
    }
}
