/*
 * Exercises the press-release list and its detail screen against the test server's data. Date
 * filtering needs both ends set, title search narrows the list further, and a search with no match
 * shows the empty text. The paging test adds extra copies, then hands the activity to
 * TestSupport's shared helpers. It passes a supplier so those helpers read the activity's current
 * loading flag on each check. rows() returns the recycler's visible texts, with each title
 * followed by its date.
 */
package com.rensavo;

import static com.rensavo.NewsUpdateActivityTest.pickDate;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J5: press releases narrowed by dates (both needed) and title; a row opens its detail; a next
 * page that fails or is scrolled to offline comes on a later scroll. Otherwise paging, refresh and
 * failures take J4's paths (NewsUpdateActivityTest).
 */
@RunWith(RobolectricTestRunner.class)
public class PressReleaseActivityTest extends TestSupport {

    @Test
    public void releasesNarrowedByDatesAndTitleAndARowOpensItsDetail() {
        PressReleaseActivity press = Robolectric.buildActivity(PressReleaseActivity.class).setup().get();
        idleUntil(() -> rows(press).contains("Statement on the annual fleet review"));
        // Dates are shown as "dd MMM, yyyy".
        assertTrue(rows(press).contains("10 Mar, 2025"));

        pickDate(press.fromDateText, 2025, 1, 1);
        // btnBack is the control that applies the date filter; with only the from date set, it
        // shows the required-field message instead.
        press.btnBack.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(press.getWindow().getDecorView()).contains(press.getString(R.string.requiredField)));
        pickDate(press.toDateText, 2025, 1, 28);
        press.btnBack.performClick();
        // Rows come newest first, each title followed by its date.
        idleUntil(() -> rows(press).equals(List.of("Navy signs agreement for training ships", "25 Feb, 2025",
                "Relief supplies delivered to flood areas", "06 Feb, 2025")));

        // The first row is the newest match; its click starts the detail screen, and the test
        // reuses that intent to build it.
        press.recyclerView.getChildAt(0).performClick();
        Intent next = shadowOf(press).getNextStartedActivity();
        assertEquals(PressReleaseDetailActivity.class.getName(), next.getComponent().getClassName());
        PressReleaseDetailActivity detail = Robolectric.buildActivity(PressReleaseDetailActivity.class, next).setup().get();
        idleUntil(() -> detail.titleText.getText().toString().equals("Navy signs agreement for training ships"));
        assertEquals("25 Feb, 2025", detail.dateText.getText().toString());
        // The body is loaded as HTML through loadDataWithBaseURL, so the test reads the data last
        // passed to it.
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data
                .contains("<p>Two training ships will be built at the national yard.</p>"));

        // A lowercase query matches a title that starts with "Relief", so matching ignores case.
        press.searchEdit.setText("relief");
        press.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> rows(press).equals(List.of("Relief supplies delivered to flood areas", "06 Feb, 2025")));

        press.searchEdit.setText("no such title");
        press.searchEdit.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The empty text shows and the list has no rows.
        idleUntil(() -> press.emptyRecordText.getVisibility() == View.VISIBLE);
        assertTrue(rows(press).isEmpty());
    }

    @Test
    public void aPageThatFailsOrIsScrolledToOfflineIsAskedForAgainAndAnOfflineRefreshStops() throws Exception {
        // Seven extra copies make the list long enough for a second page.
        addCopies("press", 7);
        PressReleaseActivity press = Robolectric.buildActivity(PressReleaseActivity.class).setup().get();
        idleUntil(() -> rows(press).contains("Statement on the annual fleet review"));
        failedAndOfflinePagesComeAgain(press, press.recyclerView,
                () -> press.loading, press.emptyRecordText);
        // A refresh made with no connection must leave the spinner stopped.
        refreshOffline(press, press.swipeRefresh);
        assertFalse(press.swipeRefresh.isRefreshing());
    }

    static List<String> rows(PressReleaseActivity press) {
        return texts(press.recyclerView);
    }
}
