/*
 * Shows the push notification log as a paged list that loads more rows on scroll, reloads from
 * page 0 on pull-to-refresh and offers swipe-to-delete behind a confirm dialog. onCreate wires the
 * list, the scroll listener, the swipe helper and the refresh listener, then calls fetchLog for
 * the first page. fetchLog, the scroll listener and the request callback share the paging fields.
 * loading blocks new page requests until a reply or the offline branch clears it. pageIndex is the
 * page asked for, and totalCount comes from each successful reply. loadingMore marks a next-page
 * request, whose null placeholder row sits at the end of items. A successful reply also replaces
 * the application-wide push log and unread count, and saves its timestamp.
 */
package com.rensavo;

import android.app.AlertDialog;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.rensavo.custome.WrapContentLinearLayoutManager;
import com.rensavo.pojo.PushLogResponse;

import java.util.ArrayList;
import java.util.Date;

import app.adapter.NotificationLogAdapter;
import decoration.SpacingItemDecoration;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils;
import app.listeners.DialogCancelListener;
import app.listeners.NotificationLogDismissListener;
import app.listeners.NotificationLogTouchListener;
import app.listeners.RemovePushNotificationListener;
import network.CurrentPageCallback;
import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class NotificationLogActivity extends AppCompatActivity implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, NotificationLogAdapter.NotificationClickListener {
    public RecyclerView recyclerView;
    public ProgressBar progressBar;
    public Toolbar toolbar;
    public SwipeRefreshLayout swipeRefresh;
    public TextView emptyView;
    /**
     * Zero-based first page; onRefresh resets pageIndex to this value before asking again.
     */
    public static final int initialPage = 0;
    /**
     * Rows shown by the adapter, which receives this same list in onCreate. During a next-page
     * request, a trailing null entry serves as a placeholder row, and each callback path removes
     * it again.
     */
    public final ArrayList<PushLogResponse.PushLogItem> items = new ArrayList<>();
    public NotificationLogAdapter adapter;
    public WrapContentLinearLayoutManager layoutManager;
    /**
     * Starts true, so the scroll listener requests no further page before the first reply arrives.
     * Both callbacks and the offline branch of fetchLog set it back to false.
     */
    public boolean loading = true;
    /**
     * Page number sent with each request as a decimal string. The scroll listener raises it, and
     * it is lowered again when that next page fails, brings a non-success reply or cannot be sent.
     */
    public int pageIndex = 0;
    /**
     * Total row count from the last successful reply. The scroll listener only loads more while
     * the adapter holds fewer rows than this, so its starting value of 0 keeps paging off until
     * the first success.
     */
    public int totalCount;
    /**
     * True only for the first request, which shows the full-screen progress bar instead of a
     * placeholder row. A successful reply clears it, and so does onRefresh.
     */
    public boolean showProgress =true;
    /**
     * Marks the current request as a next page: fetchLog then appends the null placeholder, and
     * the callbacks remove it and roll back pageIndex when that page fails.
     */
    public boolean loadingMore = false;
    /**
     * Activity reference used as the Context for the delete dialog built inside the swipe
     * callback.
     */
    public NotificationLogActivity self;
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations shows this screen without a transition.
        overridePendingTransition(0,0);
        setContentView(R.layout.layout_notificationlog_listing);
        self=this;
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null){
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.back);
            getSupportActionBar().setTitle(getResources().getString(R.string.notification_text));
        }
        progressBar = (ProgressBar) findViewById(R.id.progress);
        emptyView= (TextView)findViewById(R.id.txtEmptyREcord);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        swipeRefresh.setOnRefreshListener(this);
        recyclerView = (RecyclerView) findViewById(R.id.lst_operation_listing);
        layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addOnScrollListener(scrollListener);
        adapter = new NotificationLogAdapter(this, items);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);

        recyclerView.addItemDecoration(new SpacingItemDecoration(this));
        // Attaches the swipe callback defined below. Because onMove returns false, rows can be
        // swiped left or right but never dragged to reorder.
        new ItemTouchHelper(swipeCallback).attachToRecyclerView(recyclerView);
        recyclerView.setOnTouchListener(new NotificationLogTouchListener(this));
        // Asks for page 0 with the full-screen progress bar, since showProgress and loading both
        // start true.
        fetchLog();


        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);


    }

    /**
     * Swipe to delete a notification
     */
    public final ItemTouchHelper.SimpleCallback swipeCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {

        // Set on the first onChildDraw call, so the block guarded by it runs only once for this
        // callback object.
        public boolean decorated;

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            // Dragging is never accepted; only swipes reach onSwiped.
            return false;
        }

        @Override
        public int getSwipeDirs(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return super.getSwipeDirs(recyclerView, viewHolder);
        }

        @Override
        public void onSwiped(final RecyclerView.ViewHolder viewHolder, int swipeDir) {
            String dir = "";
            // Swipes are ignored while a refresh or page load is pending, because that work can
            // clear the list or add the placeholder row. The row is redrawn in its place.
            if (swipeRefresh.isRefreshing() || loading) {
                adapter.notifyDataSetChanged();
                return;
            }
            // The row's adapter position at the time of the swipe. It is handed to
            // RemovePushNotificationListener together with that row's log id.
            final int position = viewHolder.getAdapterPosition();
            if (swipeDir == ItemTouchHelper.RIGHT) {
                dir = "Right";
                Log.e("Swipe", dir);
            }else if (swipeDir == ItemTouchHelper.LEFT) {
                dir = "Left";
                Log.e("Swipe", dir);
            }
            String rowId=items.get(position).getLogId();
            AlertDialog.Builder builder = new AlertDialog.Builder(self,R.style.AlertDialogCustom);
            builder.setTitle(self.getResources().getString(R.string.alert));
            builder.setMessage(self.getResources().getString(R.string.delete_confirm));
            builder.setCancelable(false);
            // The button labelled with the platform "no" string goes to
            // NotificationLogDismissListener. The one labelled "yes" goes to
            // RemovePushNotificationListener with the swiped position and log id. Since the dialog
            // is not cancelable, back presses and outside taps don't close it, and one of the two
            // buttons decides.
            builder.setPositiveButton(self.getResources().getString(android.R.string.no), new NotificationLogDismissListener(NotificationLogActivity.this));
            builder.setNegativeButton(self.getResources().getString(android.R.string.yes), new RemovePushNotificationListener(position,NotificationLogActivity.this,rowId));
            builder.setOnCancelListener(new DialogCancelListener());
            builder.show();
        }

        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;
            int BACKGROUND_COLOR=R.color.colorPrimary;
            if (!decorated) {
                new ColorDrawable(getResources().getColor(BACKGROUND_COLOR));
                ContextCompat.getDrawable(NotificationLogActivity.this, R.drawable.ic_delete_forever)
                        .setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
                getResources().getDimension(R.dimen.pop_offset_height);
                decorated = true;
            }

            // Fills the row's layout bounds with the primary colour before super draws the
            // translated row, so the colour shows in the gap the swipe opens on either side.
            // getLeft and getRight ignore the swipe translation, so the rectangle stays where the
            // row sat.
            ColorDrawable background = new ColorDrawable(getResources().getColor(BACKGROUND_COLOR));
            background.setBounds(itemView.getLeft(), itemView.getTop(), itemView.getRight(), itemView.getBottom());
            background.draw(c);

            super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        }
    };
    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();

            // The next page is requested once the end of the list is in view. For example, with 20
            // rows, 8 on screen and the first visible at 12, the check 20 - 8 = 12 <= 12 triggers
            // it. totalItemCount includes the placeholder row, and paging stops once totalCount
            // rows are held.
            if (totalItemCount < totalCount) {
                if (!loading) {
                    if (totalItemCount - visibleItemCount <= firstVisibleItemPosition) {
                        // Load the next page
                        showProgress = false;
                        loadingMore = true;
                        pageIndex++;
                        loading = true;
                        fetchLog();
                    }
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // findFirstCompletelyVisibleItemPosition gives -1 when no row is fully visible. The
            // list is therefore enabled at the top, and also when no single row fits fully on
            // screen; further down it is disabled.
            int firstVisibleItem = layoutManager.findFirstCompletelyVisibleItemPosition();
            NotificationLogActivity.this.recyclerView.setEnabled(firstVisibleItem <= 0);

        }
    };
    // Fetch the notification log from the server

    public final void fetchLog() {

        AppUtils.hideKeyboard(this);
        // When offline, no request is sent, so what the scroll listener or a refresh set is undone
        // before the dialog is shown.
        if (NetworkUtils.isConnected(this)) {
            loading = true;
            if (showProgress) {
                AppUtils.showView(findViewById(R.id.progress));
            } else if (loadingMore) {
                // A next page appends null as a placeholder row. A refresh takes neither branch,
                // because onRefresh clears both flags and the swipe indicator is shown instead.
                items.add(null);
                adapter.notifyDataSetChanged();
            }
            try {
                // The request sends the account id, device id, saved timestamp, language "en" and
                // page index. A saved timestamp that is missing, blank or "0" is replaced by the
                // current date and time as formatted by DateUtils.
                String accountId=AppUtils.getPrefString(this,getResources().getString(R.string.link_to_account_pref));
                String deviceId = NetworkUtils.getDeviceId();
                String timestamp=AppUtils.getPrefString(this,"timestamp");
                if(timestamp==null || timestamp.trim().length()<=0 || timestamp.equalsIgnoreCase("0")){
                    timestamp= DateUtils.formatDateTime(new Date());
                }
                // A reply for a page that a refresh has since replaced is dropped.
                ((MyApplication) getApplicationContext()).navpayApi.getPNLog(MyApplication.authToken, deviceId, timestamp,accountId,"en",""+pageIndex,new CurrentPageCallback<>(new Callback() {
                    @Override
                    public void success(Object data, Response response) {

                        // The callback is untyped, so the body is cast to PushLogResponse; a null
                        // body takes the non-success branch.
                        PushLogResponse pushLog = (PushLogResponse) data;
                        // A result flag above zero means success. The response replaces the shared
                        // push log and unread count, and its timestamp is saved for the next
                        // request.
                        if (pushLog != null&&pushLog.getResultflag()>0){
                            MyApplication.pushLog=pushLog;
                            MyApplication.unreadCount=pushLog.getUnreadCount();
                            String timestamp=MyApplication.pushLog.getTimestamp();
                            AppUtils.putPrefString(NotificationLogActivity.this,"timestamp",timestamp);
                            // After the first page, later requests use the placeholder row or the
                            // swipe indicator instead of the progress bar.
                            showProgress=false;
                            totalCount = pushLog.getTotalcount();
                            if (loadingMore) {
                                // remove(null) drops the first null entry, which is the
                                // placeholder, and keeps the earlier rows. A first page instead
                                // scrolls back to the top before its rows are appended.
                                items.remove(null);
                            }else{
                                recyclerView.scrollToPosition(0);
                            }
                            // Each page is appended, so after a refresh clears items the list is
                            // rebuilt from page 0 upward.
                            items.addAll(pushLog.getPnlog());
                            adapter.notifyDataSetChanged();
                            if(items.size()>0){
                                emptyView.setVisibility(View.GONE);
                            }else{
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        }else{
                            if(items.size()>0){
                                emptyView.setVisibility(View.GONE);
                                // A non-success result keeps the rows already shown and drops the
                                // placeholder; its page is asked for again on the next scroll.
                                items.remove(null);
                                adapter.notifyDataSetChanged();
                                if (loadingMore) pageIndex--;
                                loadingMore = false;
                            }else{
                                // With no rows and no successful reply, the empty_record message
                                // is shown along with the empty view.
                                AppUtils.showSnackbar(NotificationLogActivity.this, recyclerView, getResources().getString(R.string.empty_record));
                                emptyView.setVisibility(View.VISIBLE);
                            }

                        }


                        // Cleared on every reply so the scroll listener may ask for the next page.
                        // The progress bar and refresh indicator are hidden whichever branch ran.
                        loading = false;
                        AppUtils.hideView(findViewById(R.id.progress));
                        swipeRefresh.setRefreshing(false);

                    }

                    @Override
                    public void failure(RetrofitError error) {

                        AppUtils.hideView(findViewById(R.id.progress));
                        swipeRefresh.setRefreshing(false);
                        // A failed next page drops its placeholder and is asked for again on the
                        // next scroll.
                        if (loadingMore) {
                            // Removes the last entry by index, which is the placeholder added by
                            // fetchLog, and reports the removal at its old position. For example,
                            // 21 entries shrink to 20 and removal is reported at 20.
                            items.remove(items.size() - 1);
                            adapter.notifyItemRemoved(items.size());
                            pageIndex--;
                            loadingMore = false;
                        }
                        // The server_not_responding message appears only when no rows are left to
                        // show.
                        if(items.size()<=0){
                            AppUtils.showSnackbar(NotificationLogActivity.this, recyclerView, getResources().getString(R.string.server_not_responding));
                            emptyView.setVisibility(View.VISIBLE);
                        }else{
                            emptyView.setVisibility(View.GONE);
                        }
                        loading = false;
                    }
                }, pageIndex, () -> pageIndex));
            } catch (Exception ex) {
                // An exception while building or sending the request is printed and not rethrown.
                ex.printStackTrace();
            }
        } else {
            if (loadingMore) pageIndex--;
            loadingMore = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(this);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Rebinds every row each time the screen returns to the foreground.
        if(adapter!=null)
            adapter.notifyDataSetChanged();
    }


    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {


        int id = item.getItemId();
        switch (id) {
            case android.R.id.home: {
                // The toolbar's up arrow closes this screen; other items go to the superclass.
                finish();
                return true;
            }

            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRefresh() {

        // The reset runs one second after the pull. It is posted to the main thread's looper,
        // because the Handler is created inside this UI callback.
        final Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Both flags are cleared, so fetchLog shows neither the progress bar nor a
                // placeholder, and the swipe indicator stays up until a reply or the offline
                // branch hides it. Setting totalCount to 0 also stops the scroll listener from
                // paging until the new reply arrives.
                showProgress = false;
                loadingMore = false;
                pageIndex = initialPage;
                totalCount = 0;
                // Clearing items first means page 0 is appended to an empty list, and
                // notifyDataSetChanged empties the screen at once.
                items.clear();
                adapter.notifyDataSetChanged();
                fetchLog();
            }
        }, 1000);
    }



}
