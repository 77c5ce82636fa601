/*
 * Shows career job entries built from a string-array resource inside the shared menu-drawer
 * screen, giving each entry a fixed id and a numbered icon name. A tap opens
 * JINContentPageActivity with that entry's id and name and the career-jobs header as extras.
 * FLAG_ACTIVITY_CLEAR_TOP closes activities above an existing instance of that screen.
 */
package com.rensavo;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.TextListAdapter;
import app.dialogs.AppUtils;
import com.rensavo.custome.WrapContentLinearLayoutManager;
import com.rensavo.pojo.MenuEntry;
import decoration.SpacingItemDecoration;
import app.listeners.CareerJobsDrawerToggle;

import java.util.ArrayList;

public class CareerJobsActivity extends MenuDrawerActivity implements  TextListAdapter.TextItemListener {

    public Toolbar toolbar;
    public RecyclerView recyclerView;
    public final ArrayList<MenuEntry> jobs = new ArrayList<>();

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        overridePendingTransition(0, 0);

        setContentView(R.layout.layout_career_jobs);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        if (getSupportActionBar() != null) {

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.career_jobs));
        }

        recyclerView = findViewById(R.id.mRecyclerView);
        recyclerView.setHasFixedSize(true);
        WrapContentLinearLayoutManager layoutManager = new WrapContentLinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        final String[] jobNames = getResources().getStringArray(R.array.career_jobs_array);

        // Ids pair with names by position, so entry i gets jobIds[i]. The name array can hold at
        // most two items before this index goes out of range.
        final String[] jobIds = {"176","56"};

        for(int i = 0 ; i < jobNames.length ; i++){

            MenuEntry menuEntry = new MenuEntry();
            menuEntry.setMenuName(jobNames[i]);
            menuEntry.setMenuId(jobIds[i]);
            // Icon names count from 1: the first entry gets training_1 and the second gets
            // training_2.
            menuEntry.setSrcMenuIcon("training_"+(i+1));
            jobs.add(menuEntry);
        }

        TextListAdapter adapter = new TextListAdapter(this, jobs);
        // The adapter reports taps to this listener, which receives the row position in
        // onItemClick.
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        recyclerView.addItemDecoration(new SpacingItemDecoration(this));

        // These inherited fields are assigned before populateMenuList(this) runs.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        CareerJobsDrawerToggle actionBarDrawerToggle = new CareerJobsDrawerToggle(this, this, drawerLayout, toolbar);

        drawerLayout.addDrawerListener(actionBarDrawerToggle);

        populateMenuList(this);

        //Apply bold toolbar title
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public final void onItemClick(int position) {
        // The position indexes jobs directly, so rows must stay in the order in which they were
        // added to jobs.
        startActivity(
                new Intent(this, JINContentPageActivity.class).putExtra("Id", jobs.get(position).getMenuId()).putExtra("header", getResources().getString(R.string.career_jobs)).putExtra("title", jobs.get(position).getMenuName()).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }

}
