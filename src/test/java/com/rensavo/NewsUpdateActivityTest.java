/*
 * Drives the news list and detail screens against the test server. The list loads its first page
 * in the background, pages on scroll, and filters by title search or a from/to date range. A row
 * click starts the detail screen, which the test then builds from that same Intent. Assertions
 * read row texts through rows, which flattens every visible title and date string in order, and
 * waits use idleUntil because loads finish off the main thread.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

/**
 * J4: news from the server, paged as the list scrolls, narrowed by title and dates; a row opens
 * its detail. PressReleaseActivityTest covers J5's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class NewsUpdateActivityTest extends TestSupport {

    @Test
    public void listPagesAsTheUserScrollsAndARowOpensItsDetail() {
        NewsUpdateActivity news = Robolectric.buildActivity(NewsUpdateActivity.class).setup().get();
        idleUntil(() -> rows(news).contains("Ship RS Vigilant returns from deployment"));
        assertTrue(rows(news).contains("14 Mar, 2025"));

        // A large scroll reaches the end and asks for the next page. Waiting for loading to clear
        // before the second scroll keeps both scrolls from falling inside one request.
        news.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> !news.loading);
        news.recyclerView.scrollBy(0, 100000);
        idleUntil(() -> rows(news).contains("Anti-piracy patrol returns home"));

        // Back at the top, child 0 is the first row again.
        news.recyclerView.scrollToPosition(0);
        idleUntil(() -> rows(news).contains("Ship RS Vigilant returns from deployment"));
        news.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsUpdateDetailActivity.class.getName(), next.getComponent().getClassName());

        // Building the detail from the started Intent gives it exactly the extras the row click
        // put there.
        NewsUpdateDetailActivity detail = Robolectric.buildActivity(NewsUpdateDetailActivity.class, next).setup().get();
        idleUntil(() -> detail.titleText.getText().toString().equals("Ship RS Vigilant returns from deployment"));
        assertEquals("14 Mar, 2025", detail.dateText.getText().toString());
        // The body HTML goes through loadDataWithBaseURL, whose last data the shadow WebView
        // keeps.
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data
                .contains("<p>RS Vigilant returned to her home port after a three-month deployment.</p>"));
    }

    @Test
    public void aPageThatFailsComesBackEmptyOrIsScrolledToOfflineIsAskedForAgain() throws Exception {
        NewsUpdateActivity news = Robolectric.buildActivity(NewsUpdateActivity.class).setup().get();
        idleUntil(() -> rows(news).contains("Ship RS Vigilant returns from deployment"));
        anEmptyNextPageLeavesTheRows("news", news.recyclerView, () -> news.loading, news.emptyRecordText);
        failedAndOfflinePagesComeAgain(news, news.recyclerView,
                () -> news.loading, news.emptyRecordText);
    }

    @Test
    public void searchKeyAndDateFilterNarrowTheListAndNoMatchShowsTheEmptyView() {
        NewsUpdateActivity news = Robolectric.buildActivity(NewsUpdateActivity.class).setup().get();
        idleUntil(() -> rows(news).contains("Ship RS Vigilant returns from deployment"));

        // a from-date after the to-date clears the to-date; the filter then lacks a date
        pickDate(news.toDateText, 2025, 2, 1);
        // DatePickerDialog months are zero-based, so 2 is March. The to-date was 1 Mar 2025, and
        // this from-date of 10 Mar 2025 is later than it.
        pickDate(news.fromDateText, 2025, 2, 10);
        assertEquals("", news.toDateText.getText().toString());
        // backButton applies the filter here; with the to-date cleared it shows the requiredField
        // message instead of loading.
        news.backButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(news.getWindow().getDecorView()).contains(news.getString(R.string.requiredField)));

        // The range 10 to 31 Mar 2025 leaves only the item dated 14 Mar.
        pickDate(news.toDateText, 2025, 2, 31);
        news.backButton.performClick();
        idleUntil(() -> rows(news).equals(List.of("Ship RS Vigilant returns from deployment", "14 Mar, 2025")));

        news.filterButton.performClick();
        news.searchField.setText("regatta");
        // The title search runs on the IME search action sent to the field.
        news.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(news).equals(List.of("Sailing regatta won by the training squadron", "21 Feb, 2025")));

        news.searchField.setText("no such title");
        news.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> news.emptyRecordText.getVisibility() == View.VISIBLE);
        assertTrue(rows(news).isEmpty());
    }

    @Test
    public void refreshReloadsAndFailuresShowTheirMessages() {
        NewsUpdateActivity news = Robolectric.buildActivity(NewsUpdateActivity.class).setup().get();
        idleUntil(() -> rows(news).contains("Ship RS Vigilant returns from deployment"));
        news.searchField.setText("band");
        news.onRefresh();
        // The refresh keeps the typed search text, so the reload brings back only the band item.
        // idleFor moves the clock on a second before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> rows(news).equals(List.of("Navy band performs at the city festival", "15 Jan, 2025")));

        // A detail Id the server does not know shows the empty view and hides the title.
        NewsUpdateDetailActivity unknown = Robolectric.buildActivity(NewsUpdateDetailActivity.class,
                new Intent().putExtra("Id", "999")).setup().get();
        idleUntil(() -> unknown.emptyRecordText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, unknown.titleText.getVisibility());

        server.stop();
        server = null;
        // With the server stopped the refresh fails: the empty view and the server_not_responding
        // message show, and the spinner is stopped.
        news.onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> news.emptyRecordText.getVisibility() == View.VISIBLE);
        assertTrue(texts(news.getWindow().getDecorView()).contains(news.getString(R.string.server_not_responding)));
        assertFalse(news.swipeRefresh.isRefreshing());
    }

    /** Picks the date in the picker the field opens, as the user does. */
    static void pickDate(TextView field, int year, int month, int day) {
        field.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The click opens the picker as the latest dialog. The month argument follows
        // DatePickerDialog's zero-based numbering.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> rows(NewsUpdateActivity news) {
        return texts(news.recyclerView);
    }
}
