/*
 * Tests the push log screen against the pushlog data served by the test server, which the tests
 * edit in place through serverData before or between loads. Rows are reached through row, which
 * scrolls a position into view so its holder is bound. tap clicks that row and returns the Intent
 * it started, swipe calls the screen's swipe callback directly, and refresh mimics a pull. Because
 * the screen posts delayed work, waits go through waitFor, which advances the main looper clock on
 * each poll.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.dialogs.AppUtils;

/**
 * J21: the push log from the server (unread rows coloured, paging, refresh), a tap that marks the
 * entry read and opens it by type, a swipe that deletes it after asking, and the general message.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationLogActivityTest extends TestSupport {

    @Test
    public void aTapMarksTheUnreadEntryReadOnTheServerAndOpensIt() {
        // openLog returns only once the first load has finished with rows; the served log holds
        // seven entries, the first of them unread.
        NotificationLogActivity log = openLog();
        assertEquals(7, log.adapter.getItemCount());
        int unread = ContextCompat.getColor(log, R.color.inbox_unread_blue_bg);
        int read = ContextCompat.getColor(log, R.color.inbox_read_grey_bg);
        assertEquals(unread, colour(row(log, 0)));

        // The tap opens the news detail at once with the entry's id, while marking the entry read
        // goes to the server in the background. The row turns grey only when that reply arrives.
        Intent news = tap(log, 0);
        assertEquals(NewsUpdateDetailActivity.class.getName(), news.getComponent().getClassName());
        assertEquals("11", news.getStringExtra("Id"));
        waitFor(() -> colour(row(log, 0)) == read);
        assertEquals(View.GONE, log.progressBar.getVisibility());

        // Reloading from the server shows the read state was stored there, not only on screen, and
        // leaves the next entry unread.
        refresh(log);
        assertEquals(7, log.adapter.getItemCount());
        assertEquals(read, colour(row(log, 0)));
        assertEquals(unread, colour(row(log, 1)));
    }

    @Test
    public void aTapOpensTheEntryByItsType() {
        NotificationLogActivity log = openLog();
        Intent press = tap(log, 1);
        assertEquals(PressReleaseDetailActivity.class.getName(), press.getComponent().getClassName());
        assertEquals("21", press.getStringExtra("Id"));
        // A tender opens the content page with its id and the tender title as extras.
        Intent tender = tap(log, 2);
        assertEquals(ContentPageActivity.class.getName(), tender.getComponent().getClassName());
        assertEquals("1356", tender.getStringExtra("Id"));
        assertEquals(log.getString(R.string.tender), tender.getStringExtra("title"));
        Intent job = tap(log, 3);
        assertEquals(EntryDetailActivity.class.getName(), job.getComponent().getClassName());
        assertEquals("101", job.getStringExtra("entry_id"));
        assertEquals("1", job.getStringExtra("gender"));
        Intent flash = tap(log, 4);
        assertEquals(WebSiteScreen.class.getName(), flash.getComponent().getClassName());
        assertEquals("https://example.org/flash/fleet-review", flash.getStringExtra("link"));
        assertEquals(log.getString(R.string.flash_news), flash.getStringExtra("title"));

        // Without a linked account the pay-slip entry opens the login with fromPN set. Once
        // link_to_account_pref holds a value, the same entry opens the pay slip with that value as
        // pno.
        Intent login = tap(log, 5);
        assertEquals(LinkToAccountLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromPN", false));
        AppUtils.putPrefString(log, log.getString(R.string.link_to_account_pref), "linked-pno");
        Intent paySlip = tap(log, 5);
        assertEquals(PaySlipActivity.class.getName(), paySlip.getComponent().getClassName());
        assertEquals("linked-pno", paySlip.getStringExtra("pno"));

        // Offline the entry still opens, and no progress is left over the log
        setOnline(log, false);
        Intent general = tap(log, 6);
        assertEquals(NotificationActivity.class.getName(), general.getComponent().getClassName());
        assertEquals(View.GONE, log.progressBar.getVisibility());
        setOnline(log, true);
        // The started Intent carries the general message, which the message screen shows as text.
        NotificationActivity message = Robolectric.buildActivity(NotificationActivity.class, general).setup().get();
        assertTrue(texts(message.getWindow().getDecorView()).contains("Happy Navy Day to all personnel"));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndRefreshStartsOver() throws Exception {
        // serverData hands back the array the server serves, so the five documents added here
        // raise the log to twelve entries. The first page shows ten of them.
        JsonArray entries = serverData("pushlog");
        for (int i = 8; i <= 12; i++) {
            JsonObject entry = new JsonObject();
            entry.addProperty("log_id", "" + i);
            entry.addProperty("type", "document_repository");
            entry.addProperty("id", "");
            entry.addProperty("link", "https://example.org/docs/circular-" + i + ".pdf");
            entry.addProperty("title", "Circular " + i);
            entries.add(entry);
        }
        NotificationLogActivity log = openLog();
        assertEquals(10, log.adapter.getItemCount());

        log.recyclerView.scrollToPosition(9);
        // A count of 12 alone is not enough: the wait also needs position 11 to hold a loaded
        // entry before it is tapped.
        waitFor(() -> log.adapter.getItemCount() == 12 && log.items.get(11) != null);
        // A document_repository entry opens its link with ACTION_VIEW.
        Intent pdf = tap(log, 11);
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertEquals("https://example.org/docs/circular-12.pdf", pdf.getDataString());

        refresh(log);
        // Refresh starts over from the first page, dropping the second.
        assertEquals(10, log.adapter.getItemCount());
    }

    @Test
    public void pagesThatFailOrArePendingAtARefreshOrScrolledToOfflineAreNotLostOrMixedIn() throws Exception {
        // The extra copies give the log a second page to load.
        addCopies("pushlog", 5);
        NotificationLogActivity log = openLog();
        String first = log.items.get(0).getTitle();
        // a refresh pulled while the next page loads: that page does not land in the new list
        log.recyclerView.scrollBy(0, 10000);
        log.onRefresh();
        // the clock jumps, so the refresh runs before the page's reply
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        // The refresh wins the race, so the list holds one page of ten whose first title is
        // unchanged; the late page was not appended.
        waitFor(() -> !log.loading);
        assertEquals(10, log.adapter.getItemCount());
        assertEquals(first, log.items.get(0).getTitle());

        failedAndOfflinePagesComeAgain(log, log.recyclerView,
                () -> log.loading, log.emptyView);
        // a swipe while the list is busy puts the row back
        boolean[] redrawn = {false};
        // onChanged fires on a whole-list redraw, which is how a row put back after a swipe shows
        // up.
        log.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        log.swipeRefresh.setRefreshing(true);
        swipe(log, log.layoutManager.findFirstVisibleItemPosition());
        assertTrue(redrawn[0]);

        refreshOffline(log, log.swipeRefresh);
        // A refresh made offline must not leave the spinner running.
        assertFalse(log.swipeRefresh.isRefreshing());
    }

    @Test
    public void aSwipeAsksThenDeletesTheEntryOnTheServerAndAFailedDeleteSaysSo() throws Exception {
        NotificationLogActivity log = openLog();
        // In this dialog the positive button keeps the entry and the negative button deletes it,
        // so the count stays at seven here.
        swipe(log, 0);
        assertEquals(log.getString(R.string.delete_confirm), dialogMessage());
        button(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(7, log.adapter.getItemCount());

        swipe(log, 0);
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> log.adapter.getItemCount() == 6);
        // A fresh screen reloads from the server, proving the delete happened there. Six entries
        // remain, with the fleet review statement first.
        NotificationLogActivity again = openLog();
        assertEquals(6, again.adapter.getItemCount());
        assertEquals("Statement on the annual fleet review", again.items.get(0).getTitle());

        // A delete the server refuses keeps the row, and the list takes touches again
        JsonArray entries = serverData("pushlog");
        // Removing the top entry from the served data makes the server refuse its delete. The loop
        // runs backwards so removals do not shift entries not yet checked.
        for (int i = entries.size() - 1; i >= 0; i--) {
            if (entries.get(i).getAsJsonObject().get("log_id").getAsString().equals(again.items.get(0).getLogId())) {
                entries.remove(i);
            }
        }
        swipe(again, 0);
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains("Notification not found"));
        waitFor(() -> !again.loading);
        assertEquals(6, again.adapter.getItemCount());

        // A delete that fails, or is confirmed offline, redraws the kept row in its place
        boolean[] redrawn = {false};
        again.adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                redrawn[0] = true;
            }
        });
        // With the server stopped the delete fails with server_not_responding. The count holds and
        // the adapter redraws the kept row.
        server.stop();
        server = null;
        swipe(again, 0);
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> texts(again.getWindow().getDecorView()).contains(again.getString(R.string.server_not_responding)));
        assertEquals(6, again.adapter.getItemCount());
        assertTrue(redrawn[0]);
        redrawn[0] = false;
        // Offline, a confirmed delete still redraws the kept row.
        setOnline(again, false);
        swipe(again, 0);
        button(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(redrawn[0]);
        setOnline(again, true);
        // A failed read-status update clears the progress the tap showed
        tap(again, 0);
        waitFor(() -> again.progressBar.getVisibility() != View.VISIBLE);
        assertFalse(again.loading);
    }

    @Test
    public void anEmptyLogShowsTheEmptyViewAndAFailedLoadSaysTheServerIsNotResponding() throws Exception {
        JsonArray entries = serverData("pushlog");
        while (entries.size() > 0) {
            entries.remove(0);
        }
        // With every entry removed, the screen shows the empty view with the empty_record text.
        NotificationLogActivity empty = Robolectric.buildActivity(NotificationLogActivity.class).setup().get();
        waitFor(() -> empty.emptyView.getVisibility() == View.VISIBLE);
        assertEquals(empty.getString(R.string.empty_record), empty.emptyView.getText().toString());

        server.stop();
        server = null;
        // With the server stopped, a new screen shows server_not_responding and keeps the empty
        // view visible.
        NotificationLogActivity offline = Robolectric.buildActivity(NotificationLogActivity.class).setup().get();
        waitFor(() -> texts(offline.getWindow().getDecorView()).contains(offline.getString(R.string.server_not_responding)));
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());
    }

    private static NotificationLogActivity openLog() {
        NotificationLogActivity log = Robolectric.buildActivity(NotificationLogActivity.class).setup().get();
        // Waiting on both loading and a nonzero count avoids returning before the first page is
        // shown.
        waitFor(() -> !log.loading && log.adapter.getItemCount() > 0);
        return log;
    }

    /** Runs the main looper with its clock moving on (the screen posts delayed work). */
    private static void waitFor(BooleanSupplier condition) {
        idleUntil(() -> {
            // Each poll moves the clock 100 ms before testing the condition, so delayed posts run
            // between checks.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return condition.getAsBoolean();
        });
    }

    private static View row(NotificationLogActivity log, int position) {
        // findViewHolderForAdapterPosition is null for a position that is not laid out, so the row
        // is scrolled to and the looper run first.
        log.recyclerView.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return log.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private static int colour(View row) {
        // The row background must be a ColorDrawable, otherwise the cast throws.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static Intent tap(NotificationLogActivity log, int position) {
        row(log, position).performClick();
        // This is the next started Intent, or null if the click started nothing.
        return shadowOf(log).getNextStartedActivity();
    }

    /** What the swipe-refresh layout does when pulled; waits until the reloaded list is shown. */
    private static void refresh(NotificationLogActivity log) {
        // The spinner is set first, as the layout does before calling onRefresh. The wait ends
        // when the screen turns the spinner off after reloading.
        log.swipeRefresh.setRefreshing(true);
        log.onRefresh();
        waitFor(() -> !log.swipeRefresh.isRefreshing());
    }

    /** What ItemTouchHelper calls when the row is swiped away. */
    private static void swipe(NotificationLogActivity log, int position) {
        // The position must have a bound holder, or the callback receives null.
        log.swipeCallback.onSwiped(log.recyclerView.findViewHolderForAdapterPosition(position), ItemTouchHelper.LEFT);
    }

    private static View button(int which) {
        // Buttons come from the most recent AlertDialog, such as the delete confirmation.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }
}
