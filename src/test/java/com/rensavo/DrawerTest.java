/*
 * Drives HomeActivity's navigation drawer, the toolbar's settings popup and the unread badge,
 * asserting on the intents the shadow activity records rather than starting the next screens.
 * drawerScreen builds a fresh screen and gives the main looper a little time; tap, choose and
 * tapBadge then simulate clicks on the drawer list, the popup list and the badge's action view.
 * Clearing the active network makes the entries that need it show the not-in-network dialog and
 * start nothing. The new marks and the badge are checked across separately built screens, so their
 * state outlives one activity.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.dialogs.AppUtils;

/**
 * J3: the drawer's entries open their screens and lose their "new" marks once opened; the settings
 * popup opens its pages and screens; the unread badge counts the push log and opens it.
 */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest extends TestSupport {

    @Test
    public void eachEntryOpensItsScreen() {
        HomeActivity home = drawerScreen();
        Class<?>[] screens = {HomeActivity.class, OperationActivity.class, NewsUpdateActivity.class,
                PressReleaseActivity.class, CombatPlatformActivity.class, WayToJoinActivity.class,
                CareerJobsActivity.class, CheckEligibilitytActivity.class, EcalendarActivity.class,
                WebLinkActivity.class, GalleryActivity.class, ContactUsActivity.class,
                MiscellaneousActivity.class, RetiredNavlOfficeActivity.class};
        // The array holds the 13 labels after the header, so list position p shows names[p - 1],
        // e.g. position 8 shows names[7].
        String[] names = home.getResources().getStringArray(R.array.menulist);
        assertEquals(13, names.length);
        // Positions run 0 to 13: position 0 is the header, which opens HomeActivity and has no
        // label to check.
        for (int position = 0; position < screens.length; position++) {
            // Opened without animation so each tap starts from an open drawer with no looper time
            // needed.
            home.drawerLayout.openDrawer(GravityCompat.START, false);
            View row = tap(home, position);
            if (position > 0) {
                assertTrue(texts(row).contains(names[position - 1]));
            }
            // getNextStartedActivity removes the intent it returns, so each pass sees only the
            // screen its own tap started.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[position].getName(), next.getComponent().getClassName());
            // Resolving the intent shows the target activity is declared in the manifest, not only
            // named in code.
            assertNotNull(home.getPackageManager().resolveActivity(next, 0));
            // Way to join up to web links open on top of the stack, the rest in a new task
            assertEquals(position < 5 || position > 9, (next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
            // The gallery row names the tab to open and the contact row passes its page id.
            if (position == 10) {
                assertEquals("Photo Gallery", next.getStringExtra("Gallery"));
            } else if (position == 11) {
                assertEquals("124", next.getStringExtra("Id"));
            }
        }

        // Without active network info the connectivity check fails, so the entry at position 2
        // must show the dialog and start nothing.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(home, 2);
        assertEquals(home.getString(R.string.u_r_not_in_network), dialogMessage());
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void newMarksOfEntriesSevenAndEightClearOnceOpened() {
        HomeActivity home = drawerScreen();
        // Positions 8 and 9 show the labels at indices 7 and 8, the "seven and eight" of the
        // test's name; every other row starts unmarked.
        for (int position = 1; position <= 13; position++) {
            assertEquals(position == 8 || position == 9, newMarkShown(home, position));
        }
        // The tapped row's own view hides its mark at once.
        View calendar = tap(home, 8);
        assertEquals(View.GONE, calendar.findViewById(R.id.menu_new).getVisibility());

        // A newly built screen keeps the earlier tap: row 8 stays cleared while row 9 is still
        // marked, so each mark clears on its own.
        HomeActivity next = drawerScreen();
        assertFalse(newMarkShown(next, 8));
        assertTrue(newMarkShown(next, 9));
        tap(next, 9);
        assertFalse(newMarkShown(drawerScreen(), 9));
    }

    @Test
    public void settingsPopupOpensItsPagesAndScreens() {
        HomeActivity home = drawerScreen();
        // The first three popup rows open ContentPageActivity with these ids and the matching
        // optionmenulist titles.
        String[] pages = {"91", "153", "152"};
        String[] titles = home.getResources().getStringArray(R.array.optionmenulist);
        for (int position = 0; position < 3; position++) {
            Intent page = choose(home, position);
            assertEquals(ContentPageActivity.class.getName(), page.getComponent().getClassName());
            assertEquals(pages[position], page.getStringExtra("Id"));
            assertEquals(titles[position], page.getStringExtra("title"));
        }
        // About is the server's page 91; privacy and terms are the bundled assets
        ContentPageActivity about = Robolectric.buildActivity(ContentPageActivity.class, choose(home, 0)).setup().get();
        // Page 91 comes from the server, so the test waits until data has been loaded into the web
        // view.
        idleUntil(() -> shadowOf(about.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(about.webView).getLastLoadDataWithBaseURL().data.contains("The Navy guards"));
        ContentPageActivity privacy = Robolectric.buildActivity(ContentPageActivity.class, choose(home, 1)).setup().get();
        assertEquals("file:///android_asset/privacy-policy.html", shadowOf(privacy.webView).getLastLoadedUrl());
        ContentPageActivity terms = Robolectric.buildActivity(ContentPageActivity.class, choose(home, 2)).setup().get();
        assertEquals("file:///android_asset/terms-&-conditions.html", shadowOf(terms.webView).getLastLoadedUrl());

        // Subscription and link account are both started with isFromHome set to true.
        Intent subscription = choose(home, 3);
        assertEquals(SubscriptionActivity.class.getName(), subscription.getComponent().getClassName());
        assertTrue(subscription.getBooleanExtra("isFromHome", false));
        Intent link = choose(home, 4);
        assertEquals(LinkToAccountActivity.class.getName(), link.getComponent().getClassName());
        assertTrue(link.getBooleanExtra("isFromHome", false));
        // Share is wrapped in a chooser; the wrapped ACTION_SEND intent's text must contain the
        // package id.
        Intent share = choose(home, 5);
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.rensavo"));
        assertEquals(FeedbackActivity.class.getName(), choose(home, 6).getComponent().getClassName());
        // Each choice dismisses the popup; choose asserts that it shows again on the next open.
        assertFalse(home.popupWindow.isShowing());

        // Offline, about, subscription, link account and feedback ask for the network
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        for (int position = 0; position < 7; position++) {
            // Clearing the latest dialog lets a pass that needs no network find null instead of
            // the previous pass's dialog.
            ShadowDialog.reset();
            Intent next = choose(home, position);
            // Privacy and terms (1, 2) load bundled files and share (5) starts a chooser, so those
            // three still start something offline.
            boolean needsNetwork = position == 0 || position == 3 || position == 4 || position == 6;
            assertEquals(needsNetwork, next == null);
            assertEquals(needsNetwork ? home.getString(R.string.u_r_not_in_network) : null, dialogMessage());
        }
    }

    @Test
    public void unreadBadgeCountsThePushLogAndOpensIt() {
        HomeActivity home = drawerScreen();
        // The badge is not visible at first; wait for it to show before reading its count.
        idleUntil(() -> home.notificationCountView.getVisibility() == View.VISIBLE);
        assertEquals("7", home.notificationCountView.getText().toString());
        tapBadge(home);
        assertEquals(NotificationLogActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // No log loaded (the server is gone; the statics outlive the last screen): the tap says why
        server.stop();
        server = null;
        // These statics keep the last screen's log and count, so they are reset by hand for the
        // new screen to see no log.
        MyApplication.pushLog = null;
        MyApplication.unreadCount = 0;
        HomeActivity offline = drawerScreen();
        // With no log and no unread count the badge is INVISIBLE, keeping its space, not GONE.
        assertEquals(View.INVISIBLE, offline.notificationCountView.getVisibility());
        // Without a log the tap starts nothing and shows a message that depends on push_setting:
        // subscribe_record at first, empty_record once it is "1".
        tapBadge(offline);
        assertNull(shadowOf(offline).getNextStartedActivity());
        View screen = offline.getWindow().getDecorView();
        assertTrue(texts(screen).contains(offline.getString(R.string.subscribe_record)));
        AppUtils.putPrefString(offline, "push_setting", "1");
        tapBadge(offline);
        assertTrue(texts(screen).contains(offline.getString(R.string.empty_record)));
    }

    private static HomeActivity drawerScreen() {
        // Each call builds a new HomeActivity; 100 ms of main-looper time then lets work posted
        // during setup run before the drawer is read.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /** Taps the drawer row at the list position (the header is 0) and returns its view. */
    private static View tap(MenuDrawerActivity screen, int position) {
        // getView with a null convertView inflates a new row, separate from the rows the ListView
        // shows; performItemClick hands it to the click listener.
        ListView list = screen.menuListView;
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        return row;
    }

    /**
     * Inflates a fresh row, so the result reflects the adapter's current state rather than a
     * recycled view.
     */
    private static boolean newMarkShown(MenuDrawerActivity screen, int position) {
        ListView list = screen.menuListView;
        return list.getAdapter().getView(position, null, list).findViewById(R.id.menu_new).getVisibility() == View.VISIBLE;
    }

    /** Opens the settings popup, picks the row and returns the screen it started, if any. */
    private static Intent choose(MenuDrawerActivity screen, int position) {
        // The settings item is run through the toolbar menu, which must open the popup asserted
        // next.
        screen.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .performIdentifierAction(R.id.menu_settings, 0);
        assertTrue(screen.popupWindow.isShowing());
        ListView list = screen.popupWindow.getContentView().findViewById(R.id.lstOptionMenu);
        // The popup row's position is also passed as its item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        // Null when the choice started nothing, e.g. when offline it showed a dialog instead.
        return shadowOf(screen).getNextStartedActivity();
    }

    private static void tapBadge(MenuDrawerActivity screen) {
        // Clicks the count item's action view, then idles so the work the click posts finishes.
        screen.<androidx.appcompat.widget.Toolbar>findViewById(R.id.toolbar).getMenu()
                .findItem(R.id.menu_notification_count).getActionView().performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
