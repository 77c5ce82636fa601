/*
 * Shows one entry's details for a chosen gender: a header with name, commission type, branch,
 * gender and age limits above an expandable list of groups, plus an apply action. onCreate wires
 * the views and starts loadEntryDetails. The load's callback fills the header, rebuilds groupItems
 * and sets a new adapter. onRefresh clears groupItems and calls loadEntryDetails again. groupItems
 * is shared by the loader, the refresh handler and the group click listener, which uses its size
 * to know how many groups to visit. The progress bar and refresh spinner are cleared on every path
 * out of loadEntryDetails.
 */
package com.rensavo;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.adapter.EntryDetailAdapter;
import app.dialogs.AppUtils;
import app.listeners.ApplyClickListener;

import com.rensavo.custome.AnimatedExpandableListView;
import com.rensavo.pojo.EntryInfo;

import network.NetworkUtils;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class EntryDetailActivity extends MenuDrawerActivity implements SwipeRefreshLayout.OnRefreshListener {

    public AnimatedExpandableListView detailList;
    public TextView nameView, typeView, branchView, genderView, ageLimitView;
    /**
     * Passed in by the caller as the "entry_id" extra and sent with each details request.
     */
    public String entryId = "";
    /**
     * Gender code from the "gender" extra, compared ignoring case: "1" selects the male groups and
     * age limits, "2" the female ones.
     */
    public String gender = "";
    public TextView emptyView;
    public TextView applyView;
    /**
     * Raw list of the groups shown. It is replaced on each successful load and cleared on refresh,
     * and its size bounds the loop in groupClickListener.
     */
    public ArrayList groupItems = new ArrayList();
    public EntryDetailAdapter adapter;
    public ProgressBar progressBar;
    public SwipeRefreshLayout swipeRefresh;
    public Toolbar toolbar;
    public View headerView;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.lauout_entrydetail);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.back);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.current_opportunities));
        }
        entryId = getIntent().getStringExtra("entry_id");
        gender = getIntent().getStringExtra("gender");
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swiperefresh);
        detailList = (AnimatedExpandableListView) findViewById(R.id.lstDetail);
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent so it can be handed to the list as a header instead of being
        // attached to the layout.
        headerView = inflater.inflate(R.layout.entrydetail_header, null, false);
        nameView = (TextView) headerView.findViewById(R.id.txtName);
        typeView = (TextView) headerView.findViewById(R.id.txtType);
        branchView = (TextView) headerView.findViewById(R.id.txtBranch);
        genderView = (TextView) headerView.findViewById(R.id.txtGender);
        ageLimitView = (TextView) headerView.findViewById(R.id.txtAgeLimit);
        emptyView = (TextView) findViewById(R.id.txtEmptyRecord);
        applyView = (TextView) findViewById(R.id.txtApply);
        // Hidden until a load succeeds with usable data, so apply is not offered before details
        // are shown.
        applyView.setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        // The header is added here, before loadEntryDetails' callback sets any adapter, so it sits
        // above the groups.
        detailList.addHeaderView(headerView);
        detailList.setOnGroupClickListener(groupClickListener);
        swipeRefresh.setOnRefreshListener(this);
        // Stays visible until loadEntryDetails hides it on success, on failure or when offline.
        AppUtils.showView(progressBar);
        applyView.setOnClickListener(new ApplyClickListener(this));
        loadEntryDetails();
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }


    // Keeps at most one group expanded at a time
    public final ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // Visits every group index: the tapped one toggles and all others are asked to
            // collapse. Example with three groups, group 1 open and group 2 tapped: i=0 and i=1
            // collapse, i=2 expands, leaving only group 2 open.
            for (int i = 0; i < groupItems.size(); i++) {
                if (i == groupPosition) {
                    boolean expanded = detailList.isGroupExpanded(groupPosition);
                    if (expanded) {
                        detailList.collapseGroupAnimated(groupPosition);
                    } else {
                        detailList.expandGroupAnimated(groupPosition);
                    }
                } else {
                    detailList.collapseGroupAnimated(i);
                }
            }

            // Returning true marks the click as handled, so the list does not run its own expand
            // or collapse on top of the animated one.
            return true;
        }
    };


    public final void loadEntryDetails() {
        if (NetworkUtils.isNetworkAvailable(this)) {
            MyApplication application = (MyApplication) getApplicationContext();
            application.joinApi.entryApiDetails(MyApplication.authToken, entryId, new Callback<EntryInfo>() {
                @Override
                public void success(EntryInfo entryInfo, Response response) {
                    AppUtils.hideView(progressBar);
                    swipeRefresh.setRefreshing(false);
                    // At least two child entries are needed because the male groups are read from
                    // index 0 and the female groups from index 1. A null body, a result flag of
                    // zero or less, or fewer entries shows the server error instead.
                    if (entryInfo != null && entryInfo.getResultflag() > 0 && entryInfo.getEntryChildData().size() > 1) {
                        nameView.setText(entryInfo.getEntryName());
                        typeView.setText(entryInfo.getTypeOfCommission());
                        branchView.setText(entryInfo.getBranch());
                        groupItems = new ArrayList();
                        groupItems.clear();
                        // A gender other than "1" or "2" leaves groupItems empty and the gender
                        // and age texts unchanged, but still installs an adapter and shows apply.
                        if (gender.equalsIgnoreCase("1")) {
                            genderView.setText("Male");
                            groupItems.addAll(entryInfo.getEntryChildData().get(0).getMale());
                            ageLimitView.setText("Min: " + entryInfo.getMinAgeDate() + "\nMax: " + entryInfo.getMaxAgeDate());

                        } else if (gender.equalsIgnoreCase("2")) {
                            genderView.setText("Female");
                            groupItems.addAll(entryInfo.getEntryChildData().get(1).getFemale());
                            ageLimitView.setText("Min: " + entryInfo.getFemaleMinAge() + "\nMax: " + entryInfo.getFemaleMaxAge());


                        }
                        // A new adapter over the freshly built list is set on every successful
                        // load.
                        adapter = new EntryDetailAdapter(EntryDetailActivity.this, groupItems);
                        adapter.notifyDataSetChanged();
                        detailList.setAdapter(adapter);
                        applyView.setVisibility(View.VISIBLE);
                    } else {
                        AppUtils.showSnackbar(EntryDetailActivity.this, toolbar, getResources().getString(R.string.server_not_responding));
                    }
                }

                @Override
                public void failure(RetrofitError error) {
                    AppUtils.hideView(progressBar);
                    swipeRefresh.setRefreshing(false);
                    AppUtils.showSnackbar(EntryDetailActivity.this, toolbar, getResources().getString(R.string.server_not_responding));
                }
            });

        } else {
            // Offline, no request is made, so both loading indicators are cleared here.
            AppUtils.hideView(progressBar);
            swipeRefresh.setRefreshing(false);
            AppUtils.showNoInternetDialog(EntryDetailActivity.this);
        }
    }

    @Override
    public final void onRefresh() {
        // Empties the current items, and the list showing them, before asking the server again.
        groupItems.clear();
        // adapter is null until the first successful load, so only the list is cleared then.
        if (adapter != null)
            adapter.notifyDataSetChanged();
        loadEntryDetails();
    }
}
