/*
 * Lists tender categories in numbered pages. loadTenderCategories asks for the current page with
 * the fixed "en" argument and appends what comes back to items, the list the adapter draws.
 * TenderScrollListener raises page and sets loading before calling it, and every outcome clears
 * loading. A failure, an empty reply and the offline case lower page again, so the same page is
 * retried. A swipe refresh starts over from page 0 with an empty list.
 */
package app.gallery;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.MiscellaneousAdapter;
import app.dialogs.AppUtils;
import com.rensavo.MiscellaneousActivity;
import com.rensavo.MyApplication;
import com.rensavo.R;
import com.rensavo.pojo.TenderCategoryResponse;
import decoration.SpacingItemDecoration;
import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class TenderCategoryFragment extends Fragment implements View.OnClickListener,
        SwipeRefreshLayout.OnRefreshListener, MiscellaneousAdapter.MiscClickListener {

    public TextView emptyView;
    public RecyclerView recyclerView;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;
    public LinearLayoutManager layoutManager;
    public MiscellaneousAdapter adapter;
    /**
     * Set by TenderScrollListener while a page is requested; it stops further scroll events from
     * starting another request.
     */
    public boolean loading;
    public MiscellaneousActivity activity;
    public final ArrayList items = new ArrayList();
    /**
     * page starts at 0 and is reset to 0 on refresh. totalCount is set from each successful
     * response.
     */
    public int page, totalCount;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_tender_category, container, false);
        // The cast fails unless the host is a MiscellaneousActivity.
        activity = (MiscellaneousActivity) getActivity();

        // The fragment's fields outlive its view, so the rows are cleared and paging starts again
        // at page 0 before a new adapter is built.
        items.clear();
        page = 0;
        emptyView = rootView.findViewById(R.id.txtEmptyRecord);

        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        recyclerView = rootView.findViewById(R.id.tender_listView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MiscellaneousAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        // The spacing decoration is added to the RecyclerView inflated for this view, so each view
        // creation adds it once.
        recyclerView.addItemDecoration(new SpacingItemDecoration(activity));
        recyclerView.addOnScrollListener(new TenderScrollListener(this));
        swipeRefreshLayout.setOnRefreshListener(this);
        adapter.listener = this;
        // The first load asks for page 0, set just above.
        loadTenderCategories();
        return rootView;
    }

    public final void loadTenderCategories() {
        // The swipe spinner stops as soon as a load starts, including one from onRefresh, and the
        // central progress view takes over, for appended pages too.
        swipeRefreshLayout.setRefreshing(false);
        if (NetworkUtils.isConnected(activity)) {
            AppUtils.showView(rootView.findViewById(R.id.progress));
            ((MyApplication) activity.getApplicationContext()).navpayApi
                    .getTenderCatList(MyApplication.authToken, page + "", "en", new Callback<TenderCategoryResponse>() {
                        @Override
                        public void failure(RetrofitError retrofitError) {
                            // The user may have left: a detached fragment has no resources.
                            if (!isAdded()) return;
                            AppUtils.hideView(rootView.findViewById(R.id.progress));
                            AppUtils.showSnackbar(activity, recyclerView,
                                    getResources().getString(R.string.server_not_responding));
                            // A failed next page is asked for again on the next scroll.
                            if (page > 0) {
                                page--;
                            }
                            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                            loading = false;
                        }

                        @Override
                        public void success(TenderCategoryResponse response, Response response2) {
                            // Both callbacks stop here once the fragment is no longer added,
                            // because getResources needs an attached fragment.
                            if (!isAdded()) return;
                            AppUtils.hideView(rootView.findViewById(R.id.progress));
                            if (response != null && response.getResultflag() > 0) {
                                totalCount = response.getTotalcount();
                                // A successful reply's rows are appended and never replace earlier
                                // pages; only onRefresh empties the list.
                                items.addAll(response.getTenderscategory());
                                adapter.notifyDataSetChanged();
                                if (items != null && items.size() > 0) {
                                    emptyView.setVisibility(View.GONE);
                                    recyclerView.setVisibility(View.VISIBLE);
                                } else {
                                    emptyView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A reply without a positive result flag shows the empty-record
                                // message even when rows from earlier pages remain on screen.
                                AppUtils.showSnackbar(activity, recyclerView,
                                        getResources().getString(R.string.empty_record));
                                // A next page that brings nothing is asked for again on the next
                                // scroll.
                                if (page > 0) {
                                    page--;
                                }
                                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
                            }
                            loading = false;
                        }
                    });

        } else {
            // No request goes out: the page the scroll listener raised is asked for again.
            if (page > 0) {
                page--;
            }
            loading = false;
            AppUtils.showNoInternetDialog(activity);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void onRefresh() {
        // The 1000 ms delay leaves the swipe spinner showing before the list is emptied. A
        // totalCount of 0 keeps the scroll listener idle while the empty list lays out.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                page = 0;
                totalCount = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                loadTenderCategories();
            }
        }, 1000);
    }

}
