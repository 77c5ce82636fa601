/*
 * Shows a paged list of press releases, narrowed by search text and a from/to date range, and
 * fetches one page at a time from the app's API. loadPressReleases sends the current page, search
 * text and dates. The shared callback appends each reply to items and updates the empty-record
 * label. The search action, the apply button, pull-to-refresh and the scroll listener set the
 * paging fields (page, firstPage, loadingMore, loading, totalCount) before they call it. The
 * callback or the offline branch then settles those fields again.
 */
package com.rensavo;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.PressReleaseAdapter;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.listeners.PressReleaseDrawerToggle;
import app.listeners.PressReleaseSearchWatcher;
import app.listeners.PressReleaseTouchListener;

import com.rensavo.custome.CustomEditText;
import com.rensavo.custome.WrapContentLinearLayoutManager;
import com.rensavo.pojo.PressResponse;

import network.CurrentPageCallback;
import network.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PressReleaseActivity extends MenuDrawerActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, PressReleaseAdapter.PressReleaseClickListener, TextView.OnEditorActionListener {
    public Toolbar toolbar;
    public CustomEditText searchEdit;
    public TextView emptyRecordText,fromDateText,toDateText;
    public RecyclerView recyclerView;
    public PressReleaseAdapter adapter;
    public WrapContentLinearLayoutManager layoutManager;
    public SwipeRefreshLayout swipeRefresh;
    public ImageView btnMonth,btnYear,btnBack,btnFilter;
    public LinearLayout filterView;
    /**
     * True while a next-page request from the scroll listener is pending. Only the scroll listener
     * sets it; the callback or the offline branch clears it.
     */
    public boolean loading;
    /**
     * Starts true, so the first filter-button click hides the panel and clears the dates.
     */
    public boolean filterVisible=true;
    /**
     * Raw list of press entries from the replies, plus a null entry at the end while a further
     * page is loading.
     */
    public final ArrayList items = new ArrayList<>();
    /**
     * Filter values sent with each request. Dates hold whatever DateUtils.formatDateTime returns,
     * or an empty string when the field could not be parsed.
     */
    public String searchText="",fromDate="",toDate="";
    /**
     * Picks the full-screen progress view for a load. After a refresh it is false, so only the
     * swipe spinner shows.
     */
    public boolean firstPage=true;
    /**
     * totalCount is the server total from the last good reply (0 until then) and limits the scroll
     * listener. page is the zero-based page number, sent as text.
     */
    public int totalCount,page;
    /**
     * Marks a request for a further page: it makes the request add the loader row and lets a
     * failure step page back.
     */
    public boolean loadingMore=false;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_newsupdate);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.press_release));

        }
        emptyRecordText=  findViewById(R.id.txtEmptyRecord);
        searchEdit=  findViewById(R.id.edtSearch);
        fromDateText=  findViewById(R.id.txtMonth);
        toDateText=  findViewById(R.id.txtYears);
        recyclerView= findViewById(R.id.pressreleaseView);
        swipeRefresh =  findViewById(R.id.swiperefresh);
        drawerLayout=  findViewById(R.id.drawer_layout);
        menuListView= findViewById(R.id.lstMenuList);
        btnMonth=findViewById(R.id.btnMonth);
        btnYear=   findViewById(R.id.btnYear);
        btnBack=  findViewById(R.id.btnBack);
        btnFilter=   findViewById(R.id.btnFilter);
        filterView=  findViewById(R.id.rel_filterView);
        AppUtils.applyFont(PressReleaseActivity.this,emptyRecordText,Typeface.BOLD);
        AppUtils.applyFont(PressReleaseActivity.this,searchEdit,Typeface.NORMAL);
        AppUtils.applyFont(PressReleaseActivity.this,fromDateText,Typeface.NORMAL);
        AppUtils.applyFont(PressReleaseActivity.this,toDateText,Typeface.NORMAL);
        populateMenuList(this);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter=new PressReleaseAdapter(this,items);
        recyclerView.setAdapter(adapter);
        PressReleaseDrawerToggle drawerToggle=new PressReleaseDrawerToggle(this,this, drawerLayout,toolbar);
        recyclerView.setOnTouchListener(new PressReleaseTouchListener(this));
        searchEdit.setOnEditorActionListener(this);
        swipeRefresh.setOnRefreshListener(this);
        btnBack.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        btnMonth.setOnClickListener(this);
        btnYear.setOnClickListener(this);
        fromDateText.setOnClickListener(this);
        toDateText.setOnClickListener(this);
        // Two different watchers: one on the search text, one on the from-date text. The second
        // fires whenever that text is set, including by a picker or by the filter toggle clearing
        // it.
        searchEdit.addTextChangedListener(new PressReleaseSearchTextWatcher(this));
        fromDateText.addTextChangedListener(new PressReleaseSearchWatcher(this));
        drawerLayout.addDrawerListener(drawerToggle);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.listener = PressReleaseActivity.this;
        // The first load runs with firstPage true, so the full-screen progress view shows.
        loadPressReleases();
        AppUtils.setBoldToolbarTitle(PressReleaseActivity.this,toolbar);
        MyApplication.registerActivity(this);
    }

    /**
     * Copies the search box and both date fields into the filter values. Each date text is parsed
     * as two-digit day, short month name in the device language, a comma and four-digit year, then
     * reformatted. An empty or differently written field throws ParseException and leaves that
     * date empty, so a half-filled range sends only one bound.
     */
    public final void readFilters(){
        final SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
        searchText = searchEdit.getText().toString().trim();
        try{
            Date from=dateFormat.parse(fromDateText.getText().toString());
            fromDate=DateUtils.formatDateTime(from);
        }catch (ParseException e){
            fromDate="";
            e.printStackTrace();
        }
        try{
            Date to=dateFormat.parse(toDateText.getText().toString());
            toDate=DateUtils.formatDateTime(to);
        }catch (ParseException e){
            toDate="";
            e.printStackTrace();
        }
    }


    /**
     * btnMonth and txtMonth both open the from-date picker; btnYear and txtYears both open the
     * to-date picker.
     */
    @Override
    public void onClick(View view) {
        final DateUtils.DatePickerFragment datePickerFragment;
        switch (view.getId()){
            case R.id.btnBack:
                readFilters();
                // Applying needs both dates. If either field is empty or unparsable, a snackbar
                // asks for it and nothing is loaded.
                if(fromDate.trim().length()==0||toDate.trim().length()==0){
                    AppUtils.showSnackbar(PressReleaseActivity.this, btnBack,getResources().getString(R.string.requiredField));
                    return;
                }
                // Paging goes back to page 0 and the list is emptied before reloading, so old rows
                // never mix with the filtered reply.
                firstPage=true;
                loadingMore=false;
                page=0;
                totalCount=0;
                items.clear();
                adapter.notifyDataSetChanged();
                loadPressReleases();
                break;
            case R.id.btnFilter:
                // Hiding the panel clears both date fields and values but keeps the search text.
                // It starts no reload, so the list changes only at the next load.
                filterVisible=!filterVisible;
                if(filterVisible){
                    filterView.setVisibility(View.VISIBLE);
                }else{
                    toDateText.setText("");
                    fromDateText.setText("");
                    fromDate = toDate = "";
                    filterView.setVisibility(View.GONE);
                }
                break;
            case R.id.btnMonth:
                datePickerFragment = new DateUtils.DatePickerFragment();
                datePickerFragment.bindTextView(fromDateText,"");
                datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.btnYear:
                datePickerFragment = new DateUtils.DatePickerFragment();
                // The to-date picker is also given the from-date field's current text.
                datePickerFragment.bindTextView(toDateText,fromDateText.getText().toString().trim());
                datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.txtMonth:
                datePickerFragment = new DateUtils.DatePickerFragment();
                datePickerFragment.bindTextView(fromDateText,"");
                datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                break;
            case R.id.txtYears:
                datePickerFragment = new DateUtils.DatePickerFragment();
                datePickerFragment.bindTextView(toDateText,fromDateText.getText().toString().trim());
                datePickerFragment.show(getSupportFragmentManager(), "DatePicker");
                break;
        }
    }

    /**
     * Only the keyboard's search action starts a new search. It does the same reset as the apply
     * button but needs no dates. Returning true consumes it; any other action returns false so
     * default handling runs.
     */
    @Override
    public final boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
        switch (id) {
            case EditorInfo.IME_ACTION_SEARCH:
                readFilters();
                firstPage=true;
                loadingMore=false;
                page=0;
                totalCount=0;
                items.clear();
                adapter.notifyDataSetChanged();
                loadPressReleases();
                return true;
            default:
                return false;
        }
    }

    /**
     * Hides the keyboard, then shows a loading indicator and requests the current page. Offline,
     * it rolls back what the caller changed and shows the no-internet dialog instead.
     */
    public final void loadPressReleases() {
        AppUtils.hideKeyboard(PressReleaseActivity.this);
        if (NetworkUtils.isNetworkAvailable(PressReleaseActivity.this)) {
            // A refresh has neither flag set, so no indicator is added here beyond the swipe
            // spinner already showing.
            if (firstPage)
                AppUtils.showView(findViewById(R.id.progress));
            else if (loadingMore) {
                // a null item stands for the loading row at the end of the list
                items.add(null);
                adapter.notifyItemInserted(items.size() - 1);
            }
            // A reply for a page that a refresh has since replaced is dropped.
            ((MyApplication) getApplicationContext())
                    .navpayApi
                    .getPressRelese(MyApplication.authToken, page + "", searchText, fromDate, toDate, "en", new CurrentPageCallback<>(callback, page, () -> page));
        } else {
            // Without a network no request is sent and the callback does not run, so what the
            // scroll listener or a refresh set is undone here.
            if (loadingMore) page--;
            loadingMore = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(PressReleaseActivity.this);
        }
    }

    /**
     * Waits one second on the main thread, then empties the list, resets to page 0 and reloads
     * with the current field contents. firstPage is set false so no full-screen progress covers
     * the swipe spinner. loadingMore is false, so no loader row is added.
     */
    @Override
    public final void onRefresh() {
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore=false;
                firstPage=false;
                page=0;
                totalCount=0;
                items.clear();
                adapter.notifyDataSetChanged();
                readFilters();
                loadPressReleases();
            }
        }, 1000);
    }

    public final RecyclerView.OnScrollListener scrollListener=new RecyclerView.OnScrollListener() {
        @Override
        public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
            if (totalItemCount < totalCount) {
                // Near-end test: with 10 rows, 5 visible and the first visible at position 3, 10 -
                // 5 = 5 <= 3 + 2, so the next page is requested. At position 2 (5 <= 4) it is not
                // yet.
                if (!loading && (totalItemCount - visibleItemCount)
                        <= (firstVisibleItem + 2)) {
                    loadingMore = true;
                    // Stepped before the request so loadPressReleases sends the next page number;
                    // each failure path steps it back.
                    page++;
                    // Blocks further page requests until the callback (or, offline,
                    // loadPressReleases) clears it.
                    loading = true;
                    loadPressReleases();
                }
            }
        }

        @Override
        public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // The list stays enabled only while its first row is fully visible, or when no row is
            // (position -1). Once scrolled down it is disabled.
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            PressReleaseActivity.this.recyclerView.setEnabled(firstVisibleItem <= 0);
        }
    };

    /**
     * Shared by every list request. It first clears loading and both indicators, then either
     * appends the reply or undoes a further-page step.
     */
    public final Callback<PressResponse> callback=new Callback<PressResponse>() {
        @Override
        public final void success(PressResponse pressResponse, Response response) {
            loading = false;
            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
            if (pressResponse != null && pressResponse.getResultflag() > 0) {
                firstPage = false;
                // Refreshed from each good reply; the scroll listener compares the row count
                // against it.
                totalCount = pressResponse.getTotalcount();
                if (loadingMore) {
                    // Removes the null loader row before the new entries are added, so it does not
                    // end up between pages.
                    items.remove(null);
                }
                items.addAll(pressResponse.getPresslist());
                adapter.notifyDataSetChanged();
                if (items.size() > 0) {
                    emptyRecordText.setVisibility(View.GONE);
                } else {
                    emptyRecordText.setVisibility(View.VISIBLE);
                }
            } else {
                // A next page that brings nothing drops its loading row and is asked for again on
                // the next scroll.
                if (loadingMore) {
                    // The loader row is the last item. After removing it, items.size() equals its
                    // old index, which is what notifyItemRemoved needs.
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                    page--;
                    loadingMore = false;
                }
                AppUtils.showSnackbar(PressReleaseActivity.this, recyclerView, getResources().getString(R.string.empty_record));
                emptyRecordText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
        }

        @Override
        public final void failure(RetrofitError error) {
            loading = false;
            AppUtils.hideView(findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
            AppUtils.showSnackbar(PressReleaseActivity.this, recyclerView, getResources().getString(R.string.server_not_responding));
            // A failed next page drops its loading row and is asked for again on the next scroll.
            if (loadingMore) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                page--;
                loadingMore = false;
            }
            emptyRecordText.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
        }
    };

}
