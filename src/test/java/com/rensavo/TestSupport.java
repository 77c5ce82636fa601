/*
 * Shared setup and helpers for the Robolectric screen tests. Before each test, the app's static
 * state and material's snackbar queue are cleared and a new StandInServer starts on port 8089;
 * after each test it is stopped and the integrity-check pass is reset. Tests move the main looper
 * forward with idleUntil, which idles and sleeps in turns so that replies from other threads can
 * post back. They read results through texts, dialogMessage and colour. The paging helpers take a
 * screen's refresh listener, list, loading flag and empty view, and change the server's data in
 * place through serverData.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * Base of the job tests: a fresh stand-in server on the port the app's settings name, the main
 * looper run until a reply has arrived, and the shown dialog's text.
 */
public abstract class TestSupport {
    /**
     * Set by startServer before every test; a test that stops the server for good also sets this
     * to null, so that stopServer skips it.
     */
    public StandInServer server;

    @Before
    public void startServer() throws Exception {
        // One sandbox serves every test: static state of the app and of material's snackbar
        // queue would otherwise carry over from the test before.
        MyApplication.authToken = null;
        MyApplication.pushLog = null;
        MyApplication.unreadCount = 0;
        // Reflection sets the private static snackbarManager singleton to null, so the next
        // SnackbarManager.getInstance builds a new one with nothing queued or showing.
        Field snackbarManager = Class.forName("com.google.android.material.snackbar.SnackbarManager")
                .getDeclaredField("snackbarManager");
        snackbarManager.setAccessible(true);
        snackbarManager.set(null, null);
        // start returns the server itself, so the field holds the running instance that stopServer
        // later stops.
        server = new StandInServer().start(8089);
    }

    @After
    public void stopServer() {
        // Null only when a test stopped the server itself and cleared the field.
        if (server != null) {
            server.stop();
        }
        // passForThisTest is static, so without this reset a test that let the check pass would
        // leave it passing for the next test.
        ShadowIntegrityCheck.passForThisTest = false;
    }

    /**
     * The stand-in server again on the same port, after a test stopped it to make calls fail.
     */
    public void restartServer() throws IOException {
        // A new instance, so rows a test added through serverData are gone;
        // failedAndOfflinePagesComeAgain calls start on the existing instance instead.
        server = new StandInServer().start(8089);
    }

    /**
     * Takes the device off the network, or puts it back on.
     */
    public static void setOnline(Context context, boolean online) {
        // Online makes a connected Wi-Fi network the active one; offline sets no active network at
        // all (null), which is what getActiveNetworkInfo then returns.
        shadowOf(context.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(online
                ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI,
                0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** The server's data under the key: a test may add to it before the screen asks. */
    public JsonArray serverData(String key) throws Exception {
        // Reads the server's private data object by reflection; the array returned is the server's
        // own, so changes to it are what the server serves next, and an unknown key gives null.
        Field data = StandInServer.class.getDeclaredField("data");
        data.setAccessible(true);
        return ((JsonObject) data.get(server)).getAsJsonArray(key);
    }

    /** Adds copies of the server's first item under the key, each with its own title. */
    public void addCopies(String key, int copies) throws Exception {
        JsonArray items = serverData(key);
        for (int i = 1; i <= copies; i++) {
            // Each copy is a deep copy of item 0, so retitling it leaves the original alone; for
            // example, copies = 2 on a one-item list gives the original, "Copy 1" and "Copy 2". An
            // empty list fails at get(0).
            JsonObject copy = items.get(0).getAsJsonObject().deepCopy();
            copy.addProperty("title", "Copy " + i);
            items.add(copy);
        }
    }

    /**
     * A refresh that runs while the next page loads lists the first page alone: that page's late
     * reply does not land in the new list. Then the next page fails and keeps the rows shown as
     * they were, with no empty view over them; then it is scrolled to offline; back online, the
     * next scroll brings it (rows beyond the first page once nothing loads: the loading row shows
     * only while something does). The server comes back as the same instance, so data a test added
     * stays.
     */
    public void failedAndOfflinePagesComeAgain(SwipeRefreshLayout.OnRefreshListener screen, RecyclerView list,
            BooleanSupplier loading, View empty) throws IOException {
        // The row count at the start; every count check below compares against it.
        int rows = list.getAdapter().getItemCount();
        // the next page is asked for while a pulled refresh waits; the clock has reached the
        // refresh already, so it runs before the page's reply
        screen.onRefresh();
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // A scroll far past the end, so the last row is reached and the screen asks for the next
        // page.
        list.scrollBy(0, 10000);
        // Only the loading flag is waited on: if the late page had been added, the count below
        // would be greater than rows.
        idleUntil(() -> !loading.getAsBoolean());
        assertEquals(rows, list.getAdapter().getItemCount());

        server.stop();
        list.scrollBy(0, 10000);
        idleUntil(() -> !loading.getAsBoolean());
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // isShown is also false when an ancestor is hidden, so a failure that hid the list's
        // parent fails here as well.
        assertTrue(list.isShown());
        // The same instance on the same port, unlike restartServer.
        server.start(8089);
        setOnline(list.getContext(), false);
        // Moving up and back down makes the list reach its end again, so the screen gets another
        // chance to ask for the page.
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        setOnline(list.getContext(), true);
        list.scrollBy(0, -100);
        list.scrollBy(0, 10000);
        // Nothing about the offline attempt is asserted; the helper fails only through idleUntil's
        // timeout if the new rows never arrive.
        idleUntil(() -> list.getAdapter().getItemCount() > rows && !loading.getAsBoolean());
    }

    /**
     * With the server's list under the key emptied, the next page comes back empty (result flag
     * 0): its loading row goes and no empty view covers the rows. The list scrolls back up and the
     * server's list is put back.
     */
    public void anEmptyNextPageLeavesTheRows(String key, RecyclerView list, BooleanSupplier loading, View empty)
            throws Exception {
        int rows = list.getAdapter().getItemCount();
        // kept is a deep copy made before the emptying, so it survives the removals and can
        // restore the server's array afterwards.
        JsonArray items = serverData(key), kept = items.deepCopy();
        while (items.size() > 0) {
            items.remove(0);
        }
        list.scrollBy(0, 10000);
        idleUntil(() -> !loading.getAsBoolean());
        assertEquals(rows, list.getAdapter().getItemCount());
        assertEquals(View.GONE, empty.getVisibility());
        // Refills the same array object the server holds, so later requests see the full list
        // again.
        items.addAll(kept);
        // Back to the top, so a later scroll to the end triggers a page load again.
        list.scrollBy(0, -10000);
    }

    /** Pulls the list down to refresh with the device offline; returns once the reload has run. */
    public static void refreshOffline(SwipeRefreshLayout.OnRefreshListener screen, SwipeRefreshLayout swipe) {
        // The device stays offline after this helper; a test that needs the network again calls
        // setOnline(context, true).
        setOnline(swipe.getContext(), false);
        // Setting the spinner first, as a pull would, lets the test check afterwards that the
        // screen turned it off.
        swipe.setRefreshing(true);
        screen.onRefresh();
        // Runs whatever is due within one second of looper time and waits on no condition, unlike
        // idleUntil.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }

    /**
     * Runs the main looper until the condition holds; fails after ten seconds.
     */
    public static void idleUntil(BooleanSupplier condition) {
        // 200 rounds, each with an idle and a 50 ms real sleep, give the ten seconds; the sleep
        // gives work on other threads, such as the server's replies, real time to post back. The
        // main looper is always idled once before the condition is first checked.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // An interrupt ends the wait as a test failure instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("condition not reached");
    }

    public static String dialogMessage() {
        // Only the latest dialog is checked, so an older dialog still showing beneath it is not
        // seen. A showing dialog that has no android.R.id.message view throws
        // NullPointerException.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog == null || !dialog.isShowing() ? null
                : ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    /**
     * Every text under the view, shown or not.
     */
    public static List<String> texts(View view) {
        // Depth-first, each parent before its children and in child order; callers that compare
        // the whole list with equals depend on this order. A RecyclerView gives only the rows that
        // are laid out.
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    public static void waitForText(Activity activity, String text) {
        // The decor view covers the whole window, so the action bar's and snackbar's texts count
        // as well as the content's.
        View screen = activity.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains(text));
    }

    /**
     * The colour of a loaded image, or -1 while a placeholder shows. The stand-in server fills
     * each image with a colour taken from its path: see {@link #serverColour}.
     */
    public static int colour(ImageView image) {
        // Masking with 0xFFFFFF drops alpha and leaves 0xRRGGBB, which is never negative, so -1
        // cannot be mistaken for a colour; only pixel (0, 0) is read, because each served image is
        // filled with one colour.
        return image.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) image.getDrawable()).getBitmap().getPixel(0, 0) & 0xFFFFFF : -1;
    }

    public static int serverColour(String path) {
        // The same mask over String.hashCode of the path gives the colour to expect; a test
        // compares colour(image) with serverColour of the exact path the image was served from.
        return path.hashCode() & 0xFFFFFF;
    }
}
