/*
 * Shows a photo gallery fetched over the network as a paged grid with pull-to-refresh and a
 * loading footer. onCreateView wires the views and listeners and asks for page 0. The scroll
 * listener asks for the next page near the end of the list, and onRefresh resets to page 0 after a
 * delay; both go through loadPage, whose reply arrives in callback. The flags and counters below
 * are shared with the span lookup and touch listener, and whatever the scroll listener sets before
 * a request is undone by callback or by loadPage's offline branch.
 */
package app.gallery;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.GalleryPhotoAdapter;
import app.dialogs.AppUtils;
import network.CurrentPageCallback;
import network.NetworkUtils;
import com.rensavo.GalleryActivity;
import com.rensavo.MyApplication;
import com.rensavo.R;
import com.rensavo.custome.WrapContentGridrLayoutManager;
import com.rensavo.pojo.GalleryResponse;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class GalleryFragment extends Fragment implements
        SwipeRefreshLayout.OnRefreshListener ,GalleryPhotoAdapter.PhotoClickListener{

    /**
     * True from the moment the scroll listener asks for a next page until a reply or the offline
     * branch clears it; it blocks further page requests and makes GalleryTouchListener consume
     * touches.
     */
    public boolean loading;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;
    public GalleryActivity activity;
    /**
     * Photos in load order, plus one trailing null while a next page loads; every change is
     * followed by an adapter notify call.
     */
    public final ArrayList items = new ArrayList<>();
    public GalleryPhotoAdapter adapter;
    public RecyclerView recyclerView;
    public WrapContentGridrLayoutManager layoutManager;
    /**
     * Total count from the last successful reply; while it is 0, before any reply or after a
     * refresh, the scroll listener asks for no next page.
     */
    public int totalItems = 0;
    /**
     * Zero-based page index, raised before a next-page request and lowered again when that request
     * fails, brings no records or can't be sent.
     */
    public int page = 0;

    /**
     * firstLoad shows the full-screen progress view until a reply carries records; loadingMore
     * makes loadPage add the footer and success remove it and append instead of scrolling to the
     * top.
     */
    public boolean firstLoad = true, loadingMore = false;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(
                R.layout.layout_fragment_gallery, container, false);

        activity = (GalleryActivity) getActivity();
        swipeRefresh = rootView.findViewById(R.id.swiperefresh);
        emptyView = rootView.findViewById(R.id.txtEmptyRecord);
        AppUtils.applyFont(activity,emptyView,0);
        recyclerView = rootView.findViewById(R.id.galleryView);

        layoutManager = new WrapContentGridrLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);

        // create an Object for Adapter
        adapter = new GalleryPhotoAdapter(activity, items);
        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);

        // GalleryItemSpanLookup reads this fragment's adapter and layoutManager, both assigned
        // above, to give the footer a full row.
        layoutManager.setSpanSizeLookup(new GalleryItemSpanLookup(this));
        recyclerView.addOnScrollListener(scrollListener);

        adapter.listener = this;

        swipeRefresh.setOnRefreshListener(this);

        recyclerView.setOnTouchListener(new GalleryTouchListener(this));
        // Runs last because its reply uses rootView, recyclerView, swipeRefresh and adapter, all
        // set above.
        loadPage();

        return rootView;
    }

    /**
     * Chooses the indicator from the flags: progress view on the first load, a footer row for a
     * next page, and neither for a refresh, where the swipe spinner already shows.
     */
    public void loadPage() {
        AppUtils.hideKeyboard(activity);
        if (NetworkUtils.isNetworkAvailable(activity)) {

            if(firstLoad)
            {
               AppUtils.showView(rootView.findViewById(R.id.progress));
            }
            else if (loadingMore)

            {
                // a null entry is shown as the loading footer
                items.add(null);
             adapter.notifyItemInserted(items.size() - 1);

            }

            MyApplication application = (MyApplication) activity.getApplicationContext();
            // A reply for a page that a refresh has since replaced is dropped.
            application.navpayApi.getTexnomyPhotoGallery(MyApplication.authToken, String.valueOf(page), "en", new CurrentPageCallback<>(callback, page, () -> page));
        } else {
            // No request goes out, so nothing else undoes what the scroll listener or refresh set.
            if (loadingMore) {
                // Undoes the scroll listener's increment, e.g. 2 goes back to 1, so the next
                // scroll asks for page 2 again.
                page--;
            }
            loadingMore = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(activity);
        }
    }


    /**
     * The reset runs one second later on a Handler bound to the calling thread's looper; the swipe
     * spinner keeps turning until the reply or the offline branch stops it.
     */
    @Override
    public void onRefresh() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadingMore = false;
                  firstLoad = false;
                  page = 0;
                  // No next page is asked for while the emptied list is laid out.
                  totalItems = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                loadPage();
            }
        },1000);

    }

    public final Callback<GalleryResponse> callback = new Callback<GalleryResponse>() {
        @Override
        public void success(GalleryResponse galleryResponse, Response response) {
            // The user may have left: a detached fragment has no resources.
            if (!isAdded()) return;
            AppUtils.hideView(rootView.findViewById(R.id.progress));

            if (galleryResponse != null && galleryResponse.getResultflag() > 0) {
                firstLoad = false;
                totalItems = galleryResponse.getTotalcount();
                if(loadingMore){
                    // Removes the footer first: with 21 entries the null at index 20 goes, size
                    // becomes 20, and item 20 is reported removed.
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                }
                else {
                    // A first load or refresh holds page 0, so the grid returns to the top.
                    recyclerView.scrollToPosition(0);
                }
                items.addAll(galleryResponse.getPhotogallery());
                adapter.notifyDataSetChanged();
                if (items != null && items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            } else {
                // A null response or a resultflag of 0 or less is treated as having no records.
                // A next page that brings none drops its footer and is asked for again next time.
                if (loadingMore) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                    page--;
                    loadingMore = false;
                }
                AppUtils.showSnackbar(activity, recyclerView,
                        getResources().getString(R.string.empty_record));
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
            loading = false;

            AppUtils.hideView(rootView.findViewById(R.id.progress));
            swipeRefresh.setRefreshing(false);
        }

        @Override
        public void failure(RetrofitError error) {
            if (!isAdded()) return;
            AppUtils.hideView(rootView.findViewById(R.id.progress));
            AppUtils.showSnackbar(activity, recyclerView,
                    getResources().getString(R.string.server_not_responding));
            // A failed next page drops its footer and is asked for again on the next scroll.
            if (loadingMore) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                page--;
                loadingMore = false;
            }
            // The empty text shows only when no photos remain, e.g. a failed first load, not when
            // a next page fails.
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            loading = false;
            swipeRefresh.setRefreshing(false);
        }
    };


    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Pull-to-refresh is enabled only while item 0 is fully visible, or no item is and the
            // call returns -1, so pulling mid-list scrolls instead.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() > 0) {
                swipeRefresh.setEnabled(false);
            } else {
                swipeRefresh.setEnabled(true);
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);

            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int pastVisiblesItems = layoutManager.findFirstVisibleItemPosition();

            int pastVisibleThreshold = 2;


            // Example: 20 items, 8 child views, first visible at 10: 20 - 8 = 12 is at most 10 + 2
            // = 12, so the next page is requested if the server total exceeds 20 and nothing is in
            // flight.
            if (totalItemCount < totalItems) {
                if (!loading) {
                    if ((totalItemCount - visibleItemCount) <= (pastVisiblesItems + pastVisibleThreshold)) {
                        loadingMore = true;
                        page = page + 1;
                        // Set before loadPage so the onScrolled calls that follow don't start a
                        // second request for the same page.
                        loading = true;
                        loadPage();
                    }
                }
            }
        }
    };

}
