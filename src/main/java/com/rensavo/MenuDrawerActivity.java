/*
 * Base activity for screens with a navigation drawer and a notification menu. populateMenuList
 * fills the drawer from three parallel string arrays below a header row, and onItemClick turns a
 * list position into the screen to start, clearing that item's "new" badge. onCreateOptionsMenu
 * shows the unread push count from MyApplication and captures the settings anchor that
 * onOptionsItemSelected drops a popup from. onResume registers the push receiver, starts a
 * NotificationCountThread to refresh the count and rebuilds the menu; onPause unregisters the
 * receiver and dismisses the popup.
 */
package com.rensavo;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.MenuItemCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.snackbar.Snackbar;
import com.rensavo.pojo.DrawerMenuItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.adapter.MenuListAdapter;
import app.adapter.StringSpinnerAdapter;
import app.dialogs.AppUtils;
import app.listeners.SettingsMenuItemClickListener;
import app.listeners.PushMessageReceiver;
import network.NetworkUtils;

public class MenuDrawerActivity extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * Set by subclasses; while null, drawer clicks start nothing and back press behaves normally.
     */
    public DrawerLayout drawerLayout;
    public ListView menuListView;
    /**
     * Only read here, to decide whether back closes the drawer.
     */
    public boolean drawerOpen;
    /**
     * Unread badge inside the notification action view, set in onCreateOptionsMenu and also
     * updated by NotificationCountThread.
     */
    public TextView notificationCountView;

    public PushMessageReceiver pushReceiver;

    /**
     * A new popup is created on each settings press; onPause dismisses the one still showing.
     */
    public PopupWindow popupWindow;
    public ImageView menuSettingsAnchor;

    /**
     * Does nothing until menuListView is set. The colour and image arrays must have at least as
     * many entries as menulist, since all three are indexed with the same i.
     */
    public final void populateMenuList(Context context) {
        if (menuListView != null) {
            ArrayList<DrawerMenuItem> arMenuItems = new ArrayList<DrawerMenuItem>();
            Resources res = getResources();
            String[] menuList = res.getStringArray(R.array.menulist);
            String[] menuImages = res.getStringArray(R.array.menuimage);
            String[] menuColor = res.getStringArray(R.array.menucolor);

            LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = vi.inflate(R.layout.layout_menulist_headerraw, null, false);
            View textView = v.findViewById(R.id.menu_text);

            AppUtils.applyFont(context, textView, 1);
            // The header takes list position 0, so drawer item i is clicked at position i + 1.
            menuListView.addHeaderView(v);

            DrawerMenuItem item;
            for (int i = 0; i < menuList.length; i++) {
                item = new DrawerMenuItem();
                item.setBkgMenuIcon(menuColor[i]);
                item.setSrcMenuIcon(menuImages[i]);
                item.setMenuName(menuList[i]);
                boolean isNew = false;
                // Items 7 and 8 keep a "new" badge until they have been opened
                if (i == 7 || i == 8) {
                    // The key is i + 1 because of the header row, matching the position
                    // onItemClick stores under; item 7 uses key "8". An unset key counts as new.
                    String prefKey = String.valueOf(i + 1);
                    SharedPreferences pref = getSharedPreferences("IndianNavyPrefrence",
                            Context.MODE_PRIVATE);
                    isNew = pref.getBoolean(prefKey, true);
                }
                item.setNew(isNew);
                arMenuItems.add(item);
            }

            MenuListAdapter menuAdapter = new MenuListAdapter(context, arMenuItems);
            menuListView.setAdapter(menuAdapter);
            menuListView.setOnItemClickListener(this);
        }
    }

    /**
     * Settings opens the tips popup, home finishes this screen, and any other item goes to the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_settings:
                // The anchor is only set once onCreateOptionsMenu has found its action view; until
                // then the press shows nothing but still returns true.
                if(menuSettingsAnchor != null) {
                    popupWindow = new PopupWindow(this);
                    LayoutInflater layoutInflater
                            = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.custom_menu_tips, null);
                    popupWindow.setContentView(popupView);

                    int width = getResources().getDimensionPixelOffset(R.dimen.two_hunder_eight_dp);
                    popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
                    popupWindow.setWidth(width);
                    // The transparent background and focus let the popup draw only its own layout
                    // and take input while it is showing.
                    popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    popupWindow.setFocusable(true);


                    ListView listView = (ListView) popupView.findViewById(R.id.lstOptionMenu);
                    List<String> list = Arrays.asList(getResources().getStringArray(R.array.optionmenulist));

                    StringSpinnerAdapter adapter = new StringSpinnerAdapter(this,
                            R.layout.spinner_raw, list);
                    listView.setAdapter(adapter);

                    // Choices in the popup are handled by SettingsMenuItemClickListener, which is
                    // given this activity.
                    listView.setOnItemClickListener(new SettingsMenuItemClickListener(this,
                            this));

                    int offsetx = getResources().getDimensionPixelSize(R.dimen.pop_offset_width);
                    int offsety = getResources().getDimensionPixelSize(R.dimen.pop_offset_height);
                    // The popup drops below the settings anchor, shifted by the two offset
                    // dimensions, and the anchor plays refress_anim.
                    popupWindow.showAsDropDown(menuSettingsAnchor, offsetx, offsety);

                    Animation shake = AnimationUtils
                            .loadAnimation(getApplicationContext(), R.anim.refress_anim);
                    menuSettingsAnchor.startAnimation(shake);
                }
                return true;

            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Listens for the push RECEIVE action with priority 1, only while resumed; the matching
        // unregister is in onPause.
        IntentFilter intentFilter = new IntentFilter("com.google.android.c2dm.intent.RECEIVE");
        intentFilter.setPriority(1);
        registerReceiver(pushReceiver, intentFilter);
        Context context = getApplicationContext();
        // A fresh thread is started on every resume, so the badge count is fetched again each time
        // the screen comes back.
        NotificationCountThread countThread = new NotificationCountThread(this, context);
        countThread.start();
        // Rebuilds the options menu so onCreateOptionsMenu redraws the badge from the current
        // MyApplication.unreadCount.
        supportInvalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        // Back closes the drawer when drawerOpen says it is open, and only otherwise leaves the
        // screen.
        if (drawerLayout != null && drawerOpen) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Turns off the window transition animation for this screen.
        overridePendingTransition(0, 0);
        super.onCreate(savedInstanceState);
        // Created here so the receiver exists before onResume registers it.
        pushReceiver = new PushMessageReceiver();
        AppUtils.isAppSecure(this);

    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);

        MenuItem item = menu.findItem(R.id.menu_notification_count);
        View view = MenuItemCompat.getActionView(item);

        // The badge view is looked up again on every menu rebuild, so later updates go to the
        // current view.
        notificationCountView = (TextView) view.findViewById(R.id.notification_text);
        AppUtils.applyFont(getBaseContext(), notificationCountView, 1);
        if (notificationCountView != null) {
            view.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    Context appContext = getApplicationContext();
                    String preferenceValue = "";
                    preferenceValue = AppUtils.getPrefString(appContext,
                            "push_setting");
                    // The log opens only when the loaded push log has entries. Otherwise an empty
                    // push_setting preference means the user has not subscribed, and any other
                    // value means there is simply nothing to show.
                    if (notificationCountView != null && MyApplication.pushLog != null
                            && MyApplication.pushLog.getPnlog().size() > 0) {
                        startActivity(new Intent(getApplicationContext(), NotificationLogActivity.class));
                    } else {
                        if (preferenceValue.trim().length() <= 0) {
                            Snackbar.make(notificationCountView,
                                    getResources().getString(R.string.subscribe_record),
                                    Snackbar.LENGTH_LONG).show();
                        } else {
                            Snackbar.make(notificationCountView,
                                    getResources().getString(R.string.empty_record),
                                    Snackbar.LENGTH_LONG).show();
                        }
                    }


                }
            });

            String str = "" + MyApplication.unreadCount;
            // A count of 0 or less hides the badge with INVISIBLE, which keeps its space in the
            // action bar.
            if (MyApplication.unreadCount > 0) {
                notificationCountView.setText(str);
                notificationCountView.setVisibility(View.VISIBLE);
            } else {
                notificationCountView.setVisibility(View.INVISIBLE);
            }
        }

        // If the menu has no settings anchor item, menuSettingsAnchor keeps its previous value.
        MenuItem itemSettings = menu.findItem(R.id.menu_settings_anchor);
        if(itemSettings != null) {
            menuSettingsAnchor = (ImageView)MenuItemCompat.getActionView(itemSettings);
        }
        return true;
    }

    /**
     * Each drawer position maps to one screen; position 0 is the header row and opens
     * HomeActivity. Positions with no case start nothing but still clear the badge and close the
     * drawer.
     */
    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = null;
        // Sections opened on top of the stack without finishing the other screens
        Intent topIntent = null;
        if (drawerLayout != null) {
            Context context = getBaseContext();
            // Without a network the no-internet dialog is shown and the drawer stays open with its
            // badge unchanged.
            if (!NetworkUtils.isNetworkAvailable(context)) {
                AppUtils.showNoInternetDialog(this);
            } else {
                if (position == 0) {
                    intent = new Intent(context, HomeActivity.class);
                } else if (position == 1) {
                    intent = new Intent(context, OperationActivity.class);
                } else if (position == 2) {
                    intent = new Intent(context, NewsUpdateActivity.class);
                } else if (position == 3) {
                    intent = new Intent(context, PressReleaseActivity.class);
                } else if (position == 4) {
                    intent = new Intent(context, CombatPlatformActivity.class);
                } else if (position == 5) {
                    topIntent = new Intent(context, WayToJoinActivity.class);
                } else if (position == 6) {
                    topIntent = new Intent(context, CareerJobsActivity.class);
                } else if (position == 7) {
                    topIntent = new Intent(context, CheckEligibilitytActivity.class);
                } else if (position == 8) {
                    topIntent = new Intent(context, EcalendarActivity.class);
                } else if (position == 9) {
                    topIntent = new Intent(context, WebLinkActivity.class);
                } else if (position == 10) {
                    intent = new Intent(context, GalleryActivity.class);
                    intent.putExtra("Gallery", getString(R.string.photo_gallery));
                } else if (position == 11) {
                    intent = new Intent(context, ContactUsActivity.class);
                    // Contact Us is given the Id extra "124" and the contact_us title.
                    intent.putExtra("Id", "124")
                            .putExtra("title", getResources()
                                    .getString(R.string.contact_us));
                } else if (position == 12) {
                    intent = new Intent(context, MiscellaneousActivity.class);
                } else if (position == 13) {
                    intent = new Intent(context, RetiredNavlOfficeActivity.class);
                }
                if (topIntent != null) {
                    // These sections use only CLEAR_TOP, so an existing instance is brought up and
                    // the screens above it close.
                    startActivity(topIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
                } else if (intent != null) {
                    // Other sections also get NEW_TASK, and MyApplication.finishAll() runs before
                    // they start.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    MyApplication.finishAll();
                    startActivity(intent);
                }

                if(view != null && view.findViewById(R.id.menu_new) != null) {
                    view.findViewById(R.id.menu_new).setVisibility(View.GONE);
                }
                // Stores false under the clicked position, the same key form populateMenuList
                // builds with index + 1, so the badge stays off next time.
                AppUtils.putPrefBoolean(this, String.valueOf(position), false);

                drawerLayout.closeDrawers();
            }
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pairs with the register in onResume.
        unregisterReceiver(pushReceiver);
        if(popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
