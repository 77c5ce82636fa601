/*
 * Loads eligibility entries for the form values stored on the host EligibilityActivity, sent with
 * a fixed "2", and lists them. More rows are added near the end of the list, a swipe reloads it
 * and a tap opens a detail screen. loadItems sends each request, and the one callback object folds
 * the reply into items, which the adapter draws from. The scroll listener and onRefresh set
 * appending, firstPage and totalCount to choose how the reply is merged.
 * EligibilityFeedTouchListener reads loading and the swipe state.
 */
package app.gallery;

import android.content.Intent;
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

import app.adapter.EligibilityAdapter;
import app.dialogs.AppUtils;
import com.rensavo.EligibilityActivity;
import com.rensavo.EntryDetailActivity;
import com.rensavo.MyApplication;
import com.rensavo.R;
import com.rensavo.pojo.EligibilityFormResponse;
import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EligibilityFeedFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, EligibilityAdapter.EligibilityClickListener {

    public RecyclerView recyclerView;
    public TextView emptyView;
    public View rootView;
    public SwipeRefreshLayout swipeRefreshLayout;

    public LinearLayoutManager layoutManager;
    public EligibilityAdapter adapter;
    /**
     * Only the scroll listener raises it, just before an append; the callbacks and the offline
     * branch lower it. The first load and refreshes never set it.
     */
    public boolean loading;
    /**
     * The adapter holds this same list, so changes here are what the rows show; during an append
     * its last element is a null footer.
     */
    public final ArrayList items = new ArrayList<>();

    /**
     * Comes from the last successful reply; the scroll listener asks for more only while the row
     * count is below it, so 0 stops paging.
     */
    public int totalCount = 0;
    public EligibilityActivity activity;
    /**
     * While true, loadItems shows the central progress view. The first successful reply and any
     * refresh set it false, but a failed first load leaves it true.
     */
    public boolean firstPage = true;
    /**
     * True for a request that adds to the end of the list; it decides whether a footer goes in and
     * comes out again.
     */
    public boolean appending = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.layout_fragment_gallery, container, false);
        // The cast fails unless the host is an EligibilityActivity, and loadItems reads its form
        // fields.
        activity = (EligibilityActivity) getActivity();

        swipeRefreshLayout = rootView.findViewById(R.id.swiperefresh);
        emptyView = rootView.findViewById(R.id.txtEmptyRecord);
        AppUtils.applyFont(activity, emptyView, 0);

        recyclerView = rootView.findViewById(R.id.galleryView);
        layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new EligibilityAdapter(activity, items);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(scrollListener);
        adapter.listener = this;
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setOnTouchListener(new EligibilityFeedTouchListener(this));
        loadItems();
        return rootView;
    }

    public final void loadItems() {
        AppUtils.hideKeyboard(activity);
        if (NetworkUtils.isConnected(activity)) {
            if (firstPage) {
                AppUtils.showView(rootView.findViewById(R.id.progress));
            } else {
                if (appending) {
                    // A null entry serves as the loading footer until the next page arrives.
                    items.add(null);
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
            ((MyApplication) activity.getApplicationContext()).joinApi.apiEligibilityForm(MyApplication.authToken,
                    activity.dob, activity.gender, activity.qualification1, activity.steam1,
                    activity.qualification2, activity.steam2, "2", callback);
        } else {
            // No request goes out, so nothing else undoes what the scroll listener or refresh set.
            appending = false;
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
            AppUtils.showNoInternetDialog(activity);
        }
    }

    public final Callback<EligibilityFormResponse> callback = new Callback<EligibilityFormResponse>() {
        @Override
        public void failure(RetrofitError retrofitError) {
            // The user may have left: a detached fragment has no resources.
            if (!isAdded()) return;
            AppUtils.hideView(rootView.findViewById(R.id.progress));
            AppUtils.showSnackbar(activity, recyclerView,
                    getResources().getString(R.string.server_not_responding));
            // A failed next page drops the footer that loadItems added.
            if (appending) {
                items.remove(items.size() - 1);
                adapter.notifyItemRemoved(items.size());
                appending = false;
            }
            emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            loading = false;
            swipeRefreshLayout.setRefreshing(false);
        }

        @Override
        public void success(EligibilityFormResponse response, Response response2) {
            AppUtils.hideView(rootView.findViewById(R.id.progress));
            if (response != null && response.getResultFlag() > 0) {
                firstPage = false;
                totalCount = (int) response.getTotalRecords();
                if (appending) {
                    items.remove(items.size() - 1);
                    // size() after the removal is the footer's former index: 10 rows plus the
                    // footer leave 10 rows, and position 10 is reported as removed.
                    adapter.notifyItemRemoved(items.size());
                } else {
                    // The reply to a first load or a refresh starts the view at the first row.
                    recyclerView.scrollToPosition(0);
                }
                items.addAll(response.getEntryData());
                adapter.notifyDataSetChanged();
                if (items != null && items.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
            } else {
                if (appending) {
                    items.remove(items.size() - 1);
                    adapter.notifyItemRemoved(items.size());
                    appending = false;
                }
                emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
            }
            loading = false;
            AppUtils.hideView(rootView.findViewById(R.id.progress));
            swipeRefreshLayout.setRefreshing(false);

        }
    };

    public final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            int visibleItemCount = layoutManager.getChildCount();
            int totalItemCount = layoutManager.getItemCount();
            int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            // Loads more once two rows or fewer lie below the visible ones: 20 rows, 6 on screen
            // and the first visible at 12 give 20 - 6 = 14 <= 12 + 2.
            if (totalItemCount < totalCount && !loading) {
                if ((totalItemCount - visibleItemCount) <= (firstVisibleItemPosition + 2)) {
                    appending = true;
                    // Set before loadItems, which resets it when offline. Both callbacks reset it
                    // too.
                    loading = true;
                    loadItems();
                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            int first_visible = layoutManager.findFirstCompletelyVisibleItemPosition();
            // Swipe-to-refresh is enabled only while the first row is fully visible, or while no
            // row is fully visible (position -1).
            swipeRefreshLayout.setEnabled(first_visible <= 0);
        }
    };

    @Override
    public void onRefresh() {
        // The reset runs 1000 ms later on the Handler's looper; the swipe spinner keeps turning
        // until loadItems or a callback stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                appending = false;
                // With both flags false, loadItems adds neither the progress view nor a footer,
                // which leaves the swipe spinner as the only indicator.
                firstPage = false;
                // No next page is asked for while the emptied list is laid out.
                totalCount = 0;
                items.clear();
                adapter.notifyDataSetChanged();
                loadItems();
            }
        }, 1000);
    }

    @Override
    public void onItemClick(String entryId) {
        // The detail screen receives the tapped entry's id and the form's gender.
        startActivity(new Intent(activity, EntryDetailActivity.class)
                .putExtra("entry_id", entryId).putExtra("gender", activity.gender));
    }

}
