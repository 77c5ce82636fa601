/*
 * Drives the home screen through Robolectric against the shared test server, and reads both what
 * the screen shows and which activity each tap starts. Every test builds its own activity.
 * loadedHome waits until the press-release pager shows a known story, then lets one frame pass so
 * that clicks land on children that have been laid out. Each tap is checked through next, which
 * idles the main looper before it takes the next started intent. That way a delayed launch is
 * still caught, and null means the tap started nothing.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.TimerTask;

import app.dialogs.AppUtils;

/**
 * J2: the home screen shows the server's content and, without the server, the SQLite cache; its
 * pagers, marquee, tiles and floating menu open their items; back asks before logging out.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends TestSupport {

    /**
     * The offline half depends on the online half having run first, because the second activity
     * can show these three titles only from what the first one stored while the server answered.
     */
    @Test
    public void showsServerContentThenTheCacheWhenTheServerIsGone() {
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View screen = home.getWindow().getDecorView();
        // The server's reply arrives after setup returns, so the test waits for the banner title
        // instead of asserting it at once.
        idleUntil(() -> texts(screen).contains("Fleet review at the northern harbour"));
        assertTrue(texts(screen).contains("Ship RS Vigilant returns from deployment"));
        assertTrue(texts(screen).contains("Recruitment notice for sailors"));
        // Leaving the screen stops the marquee timer: a cancelled timer takes no more tasks
        idleUntil(() -> home.scrollTimer != null);
        controller.destroy();
        // The delay is never reached; java.util.Timer rejects the task in the schedule call
        // itself.
        assertThrows(IllegalStateException.class, () -> home.scrollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
            }
        }, 1000));

        // With the field cleared as well as stopped, nothing answers for the rest of the test.
        server.stop();
        server = null;
        HomeActivity offline = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View cached = offline.getWindow().getDecorView();
        // These are asserted straight after setup with no waiting: the cached titles must be on
        // screen before any refresh could finish.
        assertTrue(texts(cached).contains("Fleet review at the northern harbour"));
        assertTrue(texts(cached).contains("Ship RS Vigilant returns from deployment"));
        assertTrue(texts(cached).contains("Recruitment notice for sailors"));
        // The failed refresh leaves the cached content shown
        FeedbackActivityTest.snackbarShows(offline, offline.getString(R.string.server_not_responding));
        // The error appears only as a snackbar; the content view is not swapped for an empty or
        // error view.
        assertEquals(View.VISIBLE, offline.findViewById(R.id.main_view).getVisibility());
    }

    /**
     * Each tap is followed by its own next call, which consumes the started intent, so every
     * assertion sees only what its own tap started.
     */
    @Test
    public void bannerMarqueeNewsAndTilesOpenTheirItems() {
        HomeActivity home = loadedHome();

        childWithText(home.pager, "Fleet review at the northern harbour").findViewById(R.id.imgbanner).performClick();
        assertView("https://example.org/fleet-review", next(home));
        childWithText(home.pager, "Join the Navy: applications open").findViewById(R.id.imgbanner).performClick();
        // A banner without a link starts nothing.
        assertNull(next(home));

        // A row with a file link opens it with ACTION_VIEW, while a row without one opens
        // ContentPageActivity with the row's id and a fixed title.
        childWithText(home.linearOuterLayout, "Recruitment notice for sailors").performClick();
        assertView("https://example.org/recruitment.pdf", next(home));
        childWithText(home.linearOuterLayout, "New welfare scheme for families").performClick();
        Intent page = next(home);
        assertEquals(ContentPageActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("201", page.getStringExtra("Id"));
        assertEquals("What's New", page.getStringExtra("title"));

        // The click goes on the image inside the pager page, not on the page view itself.
        childWithText(home.pressreleasepager, "Ship RS Vigilant returns from deployment")
                .findViewById(R.id.imgRelease).performClick();
        Intent news = next(home);
        assertEquals(NewsUpdateDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("11", news.getStringExtra("Id"));

        // Both tiles open GalleryActivity, and only the Gallery extra tells the two apart.
        home.txtPhotoGallery.performClick();
        assertEquals("Photo Gallery", opened(home, GalleryActivity.class).getStringExtra("Gallery"));
        home.txtVideoGallery.performClick();
        assertEquals("Video Gallery", opened(home, GalleryActivity.class).getStringExtra("Gallery"));
        // While the floating menu is open a tile tap opens nothing
        home.menuLabels.open(false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        home.txtPhotoGallery.performClick();
        assertNull(next(home));
    }

    @Test
    public void floatingMenuOpensItsFiveScreens() {
        HomeActivity home = loadedHome();
        // opened also consumes the intent, so each button is checked against its own launch only.
        home.newsUpdateButton.performClick();
        opened(home, NewsUpdateActivity.class);
        home.combatPlatformButton.performClick();
        opened(home, CombatPlatformActivity.class);
        home.wayToJoinButton.performClick();
        opened(home, WayToJoinActivity.class);
        home.careerJobsButton.performClick();
        opened(home, CareerJobsActivity.class);
        home.checkEligibilityButton.performClick();
        opened(home, CheckEligibilitytActivity.class);
    }

    @Test
    public void withoutANetworkTapsNeedingItAskForIt() {
        HomeActivity home = loadedHome();
        // A null active network makes ConnectivityManager report the device as offline.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        String noNetwork = home.getString(R.string.u_r_not_in_network);

        // Four kinds of tap are covered: a tile, two menu buttons and a row with a file link.
        for (View view : new View[] {home.txtPhotoGallery, home.newsUpdateButton, home.checkEligibilityButton,
                childWithText(home.linearOuterLayout, "Recruitment notice for sailors")}) {
            // The reset happens inside the loop, so each pass reads the dialog from its own tap
            // and not the one left over from the previous view.
            ShadowDialog.reset();
            view.performClick();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            assertEquals(noNetwork, dialogMessage());
            assertNull(next(home));
        }
        // Pages on the content server and the screens that load nothing first open all the same
        childWithText(home.linearOuterLayout, "New welfare scheme for families").performClick();
        opened(home, ContentPageActivity.class);
        home.careerJobsButton.performClick();
        opened(home, CareerJobsActivity.class);
    }

    @Test
    public void backAsksBeforeLoggingOutAndClosing() {
        // The session is registered on the server so the test can later see the logout request
        // remove it.
        server.sessions.put("session-5", "P1001");
        MyApplication.authToken = "session-5";
        HomeActivity home = loadedHome();

        // Opening without animation makes the drawer count as open immediately, so the first back
        // press takes the drawer branch.
        home.drawerLayout.openDrawer(GravityCompat.START, false);
        ShadowDialog.reset();
        // With the drawer open, back only closes it
        home.onBackPressed();
        assertNull(dialogMessage());
        // Robolectric never ends the close animation: end it at once
        home.drawerLayout.closeDrawer(GravityCompat.START, false);

        home.onBackPressed();
        assertEquals(home.getString(R.string.exit_confirm), dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(dialogMessage());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // The logout reaches the server after the activity has begun finishing, so the test waits
        // for the session map to empty.
        idleUntil(() -> server.sessions.isEmpty());
        assertNull(MyApplication.authToken);

        // Offline no logout reaches the server, yet the session on the device ends as well
        MyApplication.authToken = "session-6";
        AppUtils.putPrefString(home, "mAuthToken", "session-6");
        HomeActivity offline = loadedHome();
        // The network is switched off only after loadedHome, so the screen still loads from the
        // server first.
        setOnline(offline, false);
        offline.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(offline.isFinishing());
        assertNull(MyApplication.authToken);
        // A cleared preference reads back as the empty string.
        assertEquals("", AppUtils.getPrefString(offline, "mAuthToken"));
    }

    @Test
    public void aNewerVersionInThePrefsShowsTheUpdateDialog() {
        Context context = RuntimeEnvironment.getApplication();
        String update = context.getString(R.string.txt_upgrage_new_version);
        // Only the stored value differs between the two builds, so whether the update dialog
        // appears depends on that value alone.
        AppUtils.putPrefString(context, "appversion", "1");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // This is assertNotEquals rather than assertNull, because another dialog may legitimately
        // be showing.
        assertNotEquals(update, dialogMessage());

        AppUtils.putPrefString(context, "appversion", "2");
        Robolectric.buildActivity(HomeActivity.class).setup();
        assertEquals(update, dialogMessage());
    }

    /**
     * Waiting on the press-release pager means the server content has been bound, and the 100 ms
     * idle gives the pagers and rows real sizes before they are clicked.
     */
    private HomeActivity loadedHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> texts(home.pressreleasepager).contains("Ship RS Vigilant returns from deployment"));
        // One frame, so the screen is laid out
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return home;
    }

    /**
     * Only direct children are searched, and the first match wins. A miss throws AssertionError
     * naming the text, so the failure is clearer than a NullPointerException at the click.
     */
    private static View childWithText(ViewGroup group, String text) {
        for (int i = 0; i < group.getChildCount(); i++) {
            if (texts(group.getChildAt(i)).contains(text)) {
                return group.getChildAt(i);
            }
        }
        throw new AssertionError("no child shows " + text);
    }

    /**
     * 300 ms covers launches that are posted after the click. Reading the intent removes it, so a
     * second call returns null unless another launch followed.
     */
    private static Intent next(HomeActivity home) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(home).getNextStartedActivity();
    }

    /**
     * If nothing was started, the getComponent call fails with a NullPointerException instead of a
     * failed assertion.
     */
    private static Intent opened(HomeActivity home, Class<?> screen) {
        Intent intent = next(home);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Checks that the intent hands the URL to the system viewer.
     */
    private static void assertView(String url, Intent intent) {
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(url, intent.getDataString());
    }
}
