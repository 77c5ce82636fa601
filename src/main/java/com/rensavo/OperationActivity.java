/*
 * Shows three image tiles with titles, for naval operations, joint operations and exercises. Each
 * background is a URL held in a static AppUtils field and loaded with Glide, with one drawable
 * serving both while loading and on failure. Tapping a tile schedules OpenOperationListingTask
 * with that tile's title and term id. The drawer is wired as on the other MenuDrawerActivity
 * screens.
 */
package com.rensavo;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.dialogs.AppUtils;
import app.listeners.OpenOperationListingTask;
import app.listeners.OperationDrawerToggle;

/**
 * One tile per kind of operation, over the backgrounds HomeActivity's getBackgroundImage call
 * stored in AppUtils. A tile opens the operation listing for its kind's term id.
 */
public class OperationActivity extends MenuDrawerActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public ImageView imgNavalOperation, imgJointOperation, imgExercise;
    public TextView txtNavalOperation, txtJointOperation, txtExercise;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // No transition animation, as on MiscellaneousActivity.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_operation);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.operations));
        }

        imgNavalOperation = findViewById(R.id.img_naval_operation);
        imgJointOperation = findViewById(R.id.img_joint_operation);
        imgExercise = findViewById(R.id.img_exercise);
        txtNavalOperation = findViewById(R.id.txt_naval_operation);
        AppUtils.applyFont(this, txtNavalOperation, 1);
        txtJointOperation = findViewById(R.id.txt_joint_operation);
        AppUtils.applyFont(this, txtJointOperation, 1);
        txtExercise = findViewById(R.id.txt_exercise);
        AppUtils.applyFont(this, txtExercise, 1);

        // Empty until HomeActivity's getBackgroundImage reply arrived; the placeholder shows then.
        showBackground(this, AppUtils.navalOperationBackground, imgNavalOperation);
        showBackground(this, AppUtils.jointOperationBackground, imgJointOperation);
        showBackground(this, AppUtils.exerciseBackground, imgExercise);

        // Only the images take taps; the title TextViews are labels only.
        imgNavalOperation.setOnClickListener(this);
        imgJointOperation.setOnClickListener(this);
        imgExercise.setOnClickListener(this);

        // The inherited drawer fields are assigned before populateMenuList is called.
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        menuListView = (ListView) findViewById(R.id.lstMenuList);
        OperationDrawerToggle drawerToggle = new OperationDrawerToggle(this, this, drawerLayout, toolbar);
        drawerLayout.addDrawerListener(drawerToggle);

        populateMenuList(this);

        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    /**
     * Also shows CombatPlatformActivity's tiles.
     */
    public static void showBackground(Activity activity, String imageUrl, ImageView imageView) {
        // DiskCacheStrategy.ALL keeps both the downloaded image and the resized result on disk, so
        // reopening this screen or CombatPlatformActivity can reuse them without fetching again.
        Glide.with(activity)
                .load(imageUrl)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(R.drawable.pressrelebkg)
                .error(R.drawable.pressrelebkg)
                .into(imageView);
    }

    @Override
    public void onClick(View view) {
        // The listing opens 300 ms after the tap, as HomeActivity's menu entries do. The term ids
        // are the ones the server files the operations under.
        switch (view.getId()) {
            case R.id.img_naval_operation:
                // Each tap posts to a new Handler on the main thread, so two taps within 300 ms
                // schedule two listing tasks.
                new Handler().postDelayed(new OpenOperationListingTask(this,
                        getResources().getString(R.string.naval_operation), "11"), 300);
                return;

            case R.id.img_joint_operation:
                new Handler().postDelayed(new OpenOperationListingTask(this,
                        getResources().getString(R.string.joint_operation), "12"), 300);
                return;

            case R.id.img_exercise:
                new Handler().postDelayed(new OpenOperationListingTask(this,
                        getResources().getString(R.string.exercise), "13"), 300);
                return;
        }
    }
}
