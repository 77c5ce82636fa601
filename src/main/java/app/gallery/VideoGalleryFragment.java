/*
 * Shows a video gallery fetched over the network as a paged grid with pull-to-refresh and a
 * loading footer. onCreateView wires views and listeners and asks for page 0; the scroll listener
 * asks for the next page near the end, onRefresh resets to page 0 after a delay, and onClick
 * reloads the current page, all through loadPage, whose reply arrives in callback. The flags and
 * counters are shared with VideoItemSpanLookup and VideoTouchListener, and what the scroll
 * listener sets before a request is undone by callback or by loadPage's offline branch.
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

import app.adapter.GalleryVideoAdapter;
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

public class VideoGalleryFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener
        ,GalleryVideoAdapter.VideoClickListener{

    /**
     * Set by the scroll listener for a next-page request and cleared by the reply or the offline
     * branch; while true no further page is requested and VideoTouchListener consumes touches.
     */
    public boolean loading;

    public GalleryActivity activity;
    /**
     * Videos in load order, with one trailing null as the footer while a next page loads; each
     * change is followed by an adapter notify call.
     */
    public final ArrayList items = new ArrayList<>();
    public GalleryVideoAdapter adapter;
    public RecyclerView recyclerView;
    /**
     * Server total from the last successful reply; 0 before any reply and after a refresh, which
     * stops the scroll listener from paging.
     */
    public int totalItems = 0;
    /**
     * Zero-based page index, raised before a next-page request and lowered when that request
     * fails, brings no records or can't be sent.
     */
    public int page=0;
    public WrapContentGridrLayoutManager layoutManager;
    /**
     * firstLoad selects the progress view until a reply carries records; loadingMore selects the
     * footer and tells success to remove it and append rather than scroll to the top.
     */
    public boolean firstLoad=true,loadingMore=false;
    public View rootView;
    public TextView emptyView;
    public SwipeRefreshLayout swipeRefresh;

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
        // The listener reads only layoutManager and the flags, which are set by the time any
        // scroll happens.
        recyclerView.addOnScrollListener(scrollListener);

        // create an Object for Adapter
        adapter = new GalleryVideoAdapter(activity, items);
        adapter.listener = this;
        // set the adapter object to the Recyclerview
        recyclerView.setAdapter(adapter);
        swipeRefresh.setOnRefreshListener(this);

        // Touches are consumed while refreshing or loading a next page.
        recyclerView.setOnTouchListener(new VideoTouchListener(this));
        // VideoItemSpanLookup reads adapter and layoutManager, both assigned above, to give the
        // footer a whole row.
        layoutManager.setSpanSizeLookup(new VideoItemSpanLookup(this));

        // Last, because its reply uses rootView, recyclerView, swipeRefresh and adapter.
        loadPage();

        return rootView;
    }



    /**
     * Reloads the current page, with page and flags unchanged, when the clicked view is either
     * gallery tab text; other ids are ignored.
     */
    @Override
    public void onClick(View v) {

        int id = v.getId();

        if (id == R.id.txtPhotoGallery || id == R.id.txtVideoGallery) {

           loadPage();
        }
    }

    /**
     * Picks the indicator from the flags: progress view on the first load, a footer row for a next
     * page, and none for a refresh, which has the swipe spinner.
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
                // Example: with 12 videos the footer sits at index 12 and item 12 is reported
                // inserted.
                adapter.notifyItemInserted(items.size() - 1);

            }

            MyApplication application = (MyApplication) activity.getApplicationContext();
            // A reply for a page that a refresh has since replaced is dropped.
            // page + "" gives the same decimal string as String.valueOf(page).
            application.navpayApi.getTexnomyVideoGallery(MyApplication.authToken, page + "", "en", new CurrentPageCallback<>(callback, page, () -> page));
        } else {
            // No request goes out, so nothing else undoes what the scroll listener or refresh set.
            if (loadingMore) {
                // Reverses the scroll listener's increment, e.g. 3 back to 2, so the next scroll
                // asks for page 3 again.
                page--;
            }
            loadingMore = false;
            loading = false;
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(activity);
        }
    }


    /**
     * The reset runs one second later through a Handler on the calling thread's looper; the swipe
     * spinner stays on until the reply or the offline branch stops it.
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
                firstLoad=false;
                totalItems = galleryResponse.getTotalcount();
                if(loadingMore){
                    // Footer out first: with 13 entries the null at index 12 is removed, size is
                    // 12, and item 12 is reported removed.
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                 }
                else {
                    // A first load or refresh is page 0, so the grid scrolls back to the top.
                    recyclerView.scrollToPosition(0);
                     }

                items.addAll(galleryResponse.getVideogallery());
                adapter.notifyDataSetChanged();
                if (items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }

            } else {
                // A null response or a resultflag of 0 or less counts as no records. A next page
                // that brings none drops its footer and is asked for again next time.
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
            // Clearing it lets the scroll listener request again and lets touches through.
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
            // The empty text shows only when no videos remain, such as after a failed first load.
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            loading = false;
            swipeRefresh.setRefreshing(false);
        }
    };


    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            // Pull-to-refresh stays enabled only while item 0 is fully visible, or none is and -1
            // is returned, so pulling mid-list scrolls.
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


            // Example: 12 items, 6 child views, first visible at 4: 12 - 6 = 6 is at most 4 + 2 =
            // 6, so the next page is asked for if the server total exceeds 12 and nothing is
            // loading.
            if (totalItemCount < totalItems) {
                if (!loading) {
                    if ((totalItemCount - visibleItemCount) <= (pastVisiblesItems + pastVisibleThreshold)) {
                        loadingMore = true;
                        page = page + 1;
                        // Set before loadPage so the onScrolled calls that follow don't request
                        // the same page twice.
                        loading = true;
                        loadPage();
                    }
                }
            }
        }
    };


}
