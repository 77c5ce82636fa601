/*
 * Shows a paged, searchable news list filtered by a from/to date range, fetched from the app's API
 * and extended as the user scrolls. Every request goes through loadNews, which sends the current
 * page number, search text and dates. newsCallback merges each reply into newsItems, which the
 * adapter shares, and restores the flags loading, loadingMore and pageNumber. Search, the
 * date-filter button and pull-to-refresh each call readFilters, reset paging to page 0 and clear
 * the list before loading, while the scroll listener only advances pageNumber. During a next-page
 * load, a null entry at the list's end stands for the loading row.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensavo.custome.CustomEditText;
import com.rensavo.custome.WrapContentLinearLayoutManager;
import com.rensavo.pojo.NewsList;

import app.adapter.NewsAdapter;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.dialogs.DateUtils.DatePickerFragment;
import network.CurrentPageCallback;
import network.NetworkUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.listeners.NewsUpdateTouchListener;
import app.listeners.NewsSearchWatcher;
import app.listeners.NewsUpdateDrawerToggle;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NewsUpdateActivity
  extends MenuDrawerActivity
  implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NewsAdapter.NewsClickListener, TextView.OnEditorActionListener
{
  /**
   * Same list object the adapter displays, so every change here must be followed by a notify call
   * on newsAdapter; a null element is the placeholder that loadNews adds during a next-page load.
   */
  public final ArrayList newsItems = new ArrayList();
  public CustomEditText searchField;
  /**
   * Filter values sent with every request; only readFilters sets them from the fields, and closing
   * the filter panel clears both dates to empty strings.
   */
  public String searchText = "";
  public String fromDate = "";
  public String toDate = "";
  public TextView fromDateText;
  public TextView toDateText;
  public boolean filterVisible = true;
  public WrapContentLinearLayoutManager layoutManager;
  /**
   * While true, loadNews shows the full-screen progress view instead of a placeholder row; the
   * first reply with a positive result flag clears it.
   */
  public boolean firstLoad = true;
  /**
   * Keeps the scroll listener from starting a second request while one is in flight; every reply
   * or failure clears it.
   */
  public boolean loading;
  public Toolbar toolbar;
  /**
   * True while a next-page request is pending; it decides whether a reply first removes the
   * placeholder row or is shown from the top.
   */
  public boolean loadingMore = false;
  public boolean blockItemClick;
  /**
   * Item count the server reports. Scrolling asks for pages only while the adapter holds fewer
   * items than this, so after a reset to 0 nothing loads by scrolling until a reply arrives.
   */
  public int totalCount;
  /**
   * Page index sent with each request; it starts at 0, and resets put it back to 0.
   */
  public int pageNumber;
  public NewsAdapter newsAdapter;
  public SwipeRefreshLayout swipeRefresh;
  public TextView emptyRecordText;
  public ImageView monthButton;
  public ImageView yearButton;
  public ImageView backButton;
  public ImageView filterButton;
  public LinearLayout filterView;
  public RecyclerView recyclerView;
  public final Callback<NewsList> newsCallback = new Callback<NewsList>() {
    @Override
    public final void success(NewsList newsList, Response response) {
      // A reply counts only when it is present and its result flag is positive; anything else
      // takes the empty branch below.
      if ((newsList != null) && (newsList.getResultflag() > 0))
      {
        NewsUpdateActivity.this.firstLoad = false;
        NewsUpdateActivity.this.totalCount = newsList.getTotalcount();
        // Drop the loading placeholder row added for the next page
        if (NewsUpdateActivity.this.loadingMore) {
          NewsUpdateActivity.this.newsItems.remove(NewsUpdateActivity.this.newsItems.size() - 1);
        } else {
          // A fresh load follows a cleared list, so its first page is shown from the top.
          NewsUpdateActivity.this.recyclerView.scrollToPosition(0);
        }
        NewsUpdateActivity.this.newsItems.addAll(newsList.getNewslist());
        NewsUpdateActivity.this.newsAdapter.notifyDataSetChanged();
        if (NewsUpdateActivity.this.newsItems.size() > 0) {
          NewsUpdateActivity.this.emptyRecordText.setVisibility(View.GONE);
        } else {
          NewsUpdateActivity.this.emptyRecordText.setVisibility(View.VISIBLE);
        }
      }
      else
      {
        // A next page that brings nothing drops its placeholder row and is asked for again
        // on the next scroll.
        if (NewsUpdateActivity.this.loadingMore)
        {
          NewsUpdateActivity.this.newsItems.remove(NewsUpdateActivity.this.newsItems.size() - 1);
          // After the removal, size() equals the index the placeholder held; for example, with 11
          // entries and the placeholder at index 10, removal leaves size 10, which is the position
          // reported.
          NewsUpdateActivity.this.newsAdapter.notifyItemRemoved(NewsUpdateActivity.this.newsItems.size());
          NewsUpdateActivity.this.pageNumber -= 1;
          NewsUpdateActivity.this.loadingMore = false;
        }
        AppUtils.showSnackbar(NewsUpdateActivity.this, NewsUpdateActivity.this.recyclerView, NewsUpdateActivity.this.getResources().getString(R.string.empty_record));
        NewsUpdateActivity.this.emptyRecordText.setVisibility(NewsUpdateActivity.this.newsItems.isEmpty() ? View.VISIBLE : View.GONE);
      }
      // Cleared on every reply, empty or not, so the scroll listener may ask for more.
      NewsUpdateActivity.this.loading = false;
      AppUtils.hideView(NewsUpdateActivity.this.findViewById(R.id.progress));
      NewsUpdateActivity.this.swipeRefresh.setRefreshing(false);
    }
    
    @Override
    public final void failure(RetrofitError error)
    {
      // Failure undoes the in-flight state the same way success does, so the spinner and progress
      // view never stay up.
      NewsUpdateActivity.this.loading = false;
      AppUtils.hideView(NewsUpdateActivity.this.findViewById(R.id.progress));
      NewsUpdateActivity.this.swipeRefresh.setRefreshing(false);
      AppUtils.showSnackbar(NewsUpdateActivity.this, NewsUpdateActivity.this.recyclerView, NewsUpdateActivity.this.getResources().getString(R.string.server_not_responding));
      // A failed next page drops its placeholder row and is asked for again on the next scroll.
      if (NewsUpdateActivity.this.loadingMore)
      {
        NewsUpdateActivity.this.newsItems.remove(NewsUpdateActivity.this.newsItems.size() - 1);
        NewsUpdateActivity.this.newsAdapter.notifyItemRemoved(NewsUpdateActivity.this.newsItems.size());
        NewsUpdateActivity.this.pageNumber -= 1;
        NewsUpdateActivity.this.loadingMore = false;
      }
      NewsUpdateActivity.this.emptyRecordText.setVisibility(NewsUpdateActivity.this.newsItems.isEmpty() ? View.VISIBLE : View.GONE);
    }
  };
  public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener()
  {
    @Override
    public final void onScrollStateChanged(RecyclerView recyclerView, int newState) {
      NewsUpdateActivity activity = NewsUpdateActivity.this;
      int firstVisibleItem = activity.layoutManager.findFirstCompletelyVisibleItemPosition();
      // The list is enabled only while its first item is fully visible (position 0) or no item is
      // fully visible, which the layout manager reports as -1.
      activity.recyclerView.setEnabled(firstVisibleItem <= 0);
    }
    
    @Override
    public final void onScrolled(RecyclerView recyclerView, int dx, int dy) {
      super.onScrolled(recyclerView, dx, dy);
      NewsUpdateActivity activity = NewsUpdateActivity.this;
      int visibleItemCount = activity.layoutManager.getChildCount();
      int totalItemCount = activity.layoutManager.getItemCount();
      int firstVisibleItem = activity.layoutManager.findFirstVisibleItemPosition();
      // Request the next page when the list is scrolled close to its end
      if ((totalItemCount < activity.totalCount) && (!activity.loading) && (totalItemCount - visibleItemCount <= firstVisibleItem + 2))
      {
        // With 50 items in total, 20 loaded, 6 on screen and item 12 first visible, 20 − 6 = 14 is
        // at most 12 + 2, so the next page is requested; the flags are set before loadNews so that
        // it adds the placeholder row.
        activity.loadingMore = true;
        activity.pageNumber += 1;
        activity.loading = true;
        activity.loadNews();
      }
    }
  };

  /**
   * Hides the keyboard and, when online, sends one request for pageNumber with the current
   * filters; the indicator it shows depends on firstLoad and loadingMore. A refresh sets both
   * false, so only the swipe spinner shows.
   */
  public final void loadNews()
  {
    AppUtils.hideKeyboard(this);
    if (NetworkUtils.isNetworkAvailable(this))
    {
      this.loading = true;
      if (this.firstLoad) {
        AppUtils.showView(findViewById(R.id.progress));
      } else if (this.loadingMore) {
        // The null entry becomes the adapter's loading row; newsCallback removes it from the end
        // whether the page succeeds, comes back empty or fails.
        this.newsItems.add(null);
        this.newsAdapter.notifyItemInserted(this.newsItems.size() - 1);
      }
      // A reply for a page that a refresh has since replaced is dropped.
      ((MyApplication)getApplicationContext()).navpayApi.getNewsList(MyApplication.authToken, String.valueOf(this.pageNumber), this.searchText, this.fromDate, this.toDate, "en", new CurrentPageCallback<>(this.newsCallback, this.pageNumber, () -> this.pageNumber));
    }
    else
    {
      // No request goes out, so no callback undoes what the scroll listener or a refresh set.
      if (this.loadingMore) {
        this.pageNumber -= 1;
      }
      this.loadingMore = false;
      this.loading = false;
      this.swipeRefresh.setRefreshing(false);
      AppUtils.showNoInternetDialog(this);
    }
  }

  @Override
  public void onClick(View view)
  {
    DatePickerFragment datePicker;
    switch (view.getId())
    {
      case R.id.btnFilter: 
        // Flips the panel. Closing it also clears both date labels and both filter dates, but does
        // not reload the list.
        this.filterVisible ^= true;
        if (this.filterVisible)
        {
          this.filterView.setVisibility(View.VISIBLE);
        }
        else
        {
          this.filterView.setVisibility(View.GONE);
          this.toDateText.setText("");
          this.fromDateText.setText("");
          this.fromDate = "";
          this.toDate = "";
        }
        return;
      case R.id.btnBack: 
        // This button applies the filter. It reads the fields, and only when both dates parsed
        // does it restart paging from page 0 with the progress view; otherwise a required-field
        // message is shown.
        readFilters();
        if ((this.fromDate.trim().length() != 0) && (this.toDate.trim().length() != 0))
        {
          this.firstLoad = true;
          this.loadingMore = false;
          this.pageNumber = 0;
          this.totalCount = 0;
          this.newsItems.clear();
          this.newsAdapter.notifyDataSetChanged();
          loadNews();
        }
        else
        {
          AppUtils.showSnackbar(this, this.backButton, getResources().getString(R.string.requiredField));
        }
        return;
      case R.id.btnYear: 
      case R.id.txtYears: 
        datePicker = new DatePickerFragment();
        // The end-date picker is bound to the end label and is also given the start label's
        // current text.
        datePicker.bindTextView(this.toDateText, this.fromDateText.getText().toString().trim());
        break;
      case R.id.btnMonth: 
      case R.id.txtMonth: 
        datePicker = new DatePickerFragment();
        datePicker.bindTextView(this.fromDateText, "");
        break;
      default:
        return;
    }
    // Only the two picker cases reach this line, because every other case returns earlier.
    datePicker.show(getSupportFragmentManager(), "DatePicker");
  }

  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_newsupdate);
    this.toolbar = ((Toolbar)findViewById(R.id.toolbar));
    setSupportActionBar(this.toolbar);
    if (getSupportActionBar() != null)
    {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
      getSupportActionBar().setDisplayShowTitleEnabled(true);
      getSupportActionBar().setTitle(getResources().getString(R.string.news_and_update));
    }
    this.emptyRecordText = ((TextView)findViewById(R.id.txtEmptyRecord));
    this.searchField = ((CustomEditText)findViewById(R.id.edtSearch));
    this.fromDateText = ((TextView)findViewById(R.id.txtMonth));
    this.toDateText = ((TextView)findViewById(R.id.txtYears));
    AppUtils.applyFont(this, this.emptyRecordText, 1);
    AppUtils.applyFont(this, this.searchField, 0);
    AppUtils.applyFont(this, this.fromDateText, 0);
    AppUtils.applyFont(this, this.toDateText, 0);
    this.swipeRefresh = ((SwipeRefreshLayout)findViewById(R.id.swiperefresh));
    this.drawerLayout = ((DrawerLayout)findViewById(R.id.drawer_layout));
    this.menuListView = ((ListView)findViewById(R.id.lstMenuList));
    this.monthButton = ((ImageView)findViewById(R.id.btnMonth));
    this.yearButton = ((ImageView)findViewById(R.id.btnYear));
    this.backButton = ((ImageView)findViewById(R.id.btnBack));
    this.filterButton = ((ImageView)findViewById(R.id.btnFilter));
    this.filterView = ((LinearLayout)findViewById(R.id.rel_filterView));
    populateMenuList(this);
    this.recyclerView = ((RecyclerView)findViewById(R.id.pressreleaseView));
    this.recyclerView.setHasFixedSize(true);
    this.layoutManager = new WrapContentLinearLayoutManager(this);
    this.recyclerView.setLayoutManager(this.layoutManager);
    // The adapter is built around newsItems itself, so the callback's edits show after the notify
    // calls.
    this.newsAdapter = new NewsAdapter(this, this.newsItems);
    this.recyclerView.setAdapter(this.newsAdapter);
    NewsUpdateDrawerToggle actionbarDrawerToggle = new NewsUpdateDrawerToggle(this, this, this.drawerLayout, this.toolbar);
    this.recyclerView.setOnTouchListener(new NewsUpdateTouchListener(this));
    this.searchField.setOnEditorActionListener(this);
    this.swipeRefresh.setOnRefreshListener(this);
    this.backButton.setOnClickListener(this);
    this.filterButton.setOnClickListener(this);
    this.monthButton.setOnClickListener(this);
    this.yearButton.setOnClickListener(this);
    this.fromDateText.setOnClickListener(this);
    this.searchField.addTextChangedListener(new NewsSearchTextWatcher(this));
    this.fromDateText.addTextChangedListener(new NewsSearchWatcher(this));
    this.toDateText.setOnClickListener(this);
    this.drawerLayout.addDrawerListener(actionbarDrawerToggle);
    this.newsAdapter.listener = this;
    this.recyclerView.addOnScrollListener(this.scrollListener);
    // The first page is requested only after the adapter, its listener and the scroll listener are
    // in place, since newsCallback notifies newsAdapter and reads recyclerView.
    loadNews();
    AppUtils.setBoldToolbarTitle(this, this.toolbar);
    MyApplication.registerActivity(this);
  }

  @Override
  public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent)
  {
    // Only the keyboard search action restarts the list; it returns true to consume the action,
    // and any other action returns false.
    if (actionId == EditorInfo.IME_ACTION_SEARCH)
    {
      readFilters();
      // Setting firstLoad makes loadNews show the progress view rather than a placeholder row.
      this.firstLoad = true;
      this.loadingMore = false;
      this.pageNumber = 0;
      this.totalCount = 0;
      this.newsItems.clear();
      this.newsAdapter.notifyDataSetChanged();
      loadNews();
      return true;
    }
    return false;
  }

  @Override
  public final void onRefresh()
  {
    // Waits 1000 ms on the main thread before resetting. firstLoad stays false, so loadNews adds
    // neither the progress view nor a placeholder, and the swipe spinner is the only indicator.
    new Handler().postDelayed(new Runnable()
    {
      @Override
      public final void run()
      {
        NewsUpdateActivity.this.swipeRefresh.setRefreshing(true);
        NewsUpdateActivity.this.loadingMore = false;
        NewsUpdateActivity.this.firstLoad = false;
        NewsUpdateActivity.this.pageNumber = 0;
        NewsUpdateActivity.this.totalCount = 0;
        NewsUpdateActivity.this.newsItems.clear();
        NewsUpdateActivity.this.newsAdapter.notifyDataSetChanged();
        // Filters are read again, so a refresh uses whatever the fields hold now.
        NewsUpdateActivity.this.readFilters();
        NewsUpdateActivity.this.loadNews();
      }
    }, 1000L);
  }

  public final void readFilters()
  {
    // Date labels must match the pattern "dd MMM, yyyy" in the device locale. A label that fails
    // to parse, including an empty one, yields an empty filter string and a logged stack trace.
    SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM, yyyy", Locale.getDefault());
    this.searchText = this.searchField.getText().toString().trim();
    try
    {
      this.fromDate = DateUtils.formatDateTime(dateFormat.parse(this.fromDateText.getText().toString()));
    }
    catch (ParseException e)
    {
      this.fromDate = "";
      e.printStackTrace();
    }
    try
    {
      this.toDate = DateUtils.formatDateTime(dateFormat.parse(this.toDateText.getText().toString()));
    }
    catch (ParseException e)
    {
      e.printStackTrace();
      this.toDate = "";
    }
  }
}
