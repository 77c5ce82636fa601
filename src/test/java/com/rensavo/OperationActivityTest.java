/*
 * Covers the operations screens. Each tile on the kinds screen starts the listing after a short
 * delay, passing its title and typeid. The listing loads that kind's rows from the test server and
 * pages as it scrolls, and a row opens the detail, which the test builds from the same Intent.
 * Tile backgrounds come from what Home fetched, and empty or failed loads are checked through the
 * snackbar text and the empty view.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J6: operation kinds (backgrounds from Home) → the kind's paged, refreshable listing → detail.
 */
@RunWith(RobolectricTestRunner.class)
public class OperationActivityTest extends TestSupport {

    @Test
    public void aKindOpensItsListingAndARowItsDetail() {
        OperationActivity operations = Robolectric.buildActivity(OperationActivity.class).setup().get();
        Intent listingIntent = null;
        for (Object[] tile : new Object[][]{{operations.imgNavalOperation, "Naval Operations", "11"},
                {operations.imgJointOperation, "Joint Operations", "12"}, {operations.imgExercise, "Exercises", "13"}}) {
            ((View) tile[0]).performClick();
            // The listing does not start on the click itself, only after the clock moves 300 ms.
            assertNull(shadowOf(operations).getNextStartedActivity());
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
            listingIntent = shadowOf(operations).getNextStartedActivity();
            assertEquals(OperationListingActivity.class.getName(), listingIntent.getComponent().getClassName());
            // The kinds map to typeid 11, 12 and 13, and the loop leaves listingIntent holding the
            // last one, Exercises.
            assertEquals(tile[1], listingIntent.getStringExtra("Title"));
            assertEquals(tile[2], listingIntent.getStringExtra("typeid"));
        }

        OperationListingActivity listing = Robolectric.buildActivity(OperationListingActivity.class, listingIntent).setup().get();
        View screen = listing.getWindow().getDecorView();
        idleUntil(() -> texts(screen).contains("Exercise Deep Current"));
        // The listing shows the kind's title upper-cased and only rows of typeid 13, so no naval
        // operation appears.
        assertTrue(texts(screen).contains("EXERCISES"));
        assertTrue(texts(screen).contains("Exercise Blue Horizon"));
        assertFalse(texts(screen).contains("Operation Safe Passage"));

        // Child 1 is the second row, which opens the detail for Exercise Deep Current.
        listing.recyclerView.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(listing).getNextStartedActivity();
        assertEquals(OperationDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        OperationDetailActivity detail = Robolectric.buildActivity(OperationDetailActivity.class, detailIntent).setup().get();
        idleUntil(() -> detail.titleView.getText().toString().equals("Exercise Deep Current"));
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("Anti-submarine warfare exercise."));
    }

    @Test
    public void tilesShowTheBackgroundsHomeFetched() {
        // Home has to load first, because the tile backgrounds shown afterwards are the images it
        // fetched.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> texts(home.getWindow().getDecorView()).contains("Fleet review at the northern harbour"));
        OperationActivity operations = Robolectric.buildActivity(OperationActivity.class).setup().get();
        idleUntil(() -> colour(operations.imgNavalOperation) == serverColour("/img/bg-naval-operation.png")
                && colour(operations.imgJointOperation) == serverColour("/img/bg-joint-operation.png")
                && colour(operations.imgExercise) == serverColour("/img/bg-exercise.png"));
    }

    @Test
    public void pagesOnScrollAndRefreshReloadsTheFirstPage() {
        OperationListingActivity listing = Robolectric.buildActivity(OperationListingActivity.class,
                listing("11")).setup().get();
        // The first page holds ten rows; scrolling to the end fetches the remaining two.
        idleUntil(() -> listing.adapter.getItemCount() == 10);
        View screen = listing.getWindow().getDecorView();
        assertFalse(texts(screen).contains("Operation Last Light"));
        listing.recyclerView.scrollBy(0, 10000);
        idleUntil(() -> listing.adapter.getItemCount() == 12);
        listing.recyclerView.scrollBy(0, 10000);
        // The second scroll brings the twelfth row, Operation Last Light, into view.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(screen).contains("Operation Last Light"));

        listing.onRefresh();
        // Moving the clock a second lets the refresh run. It reloads only the first page of ten
        // and stops the spinner.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        idleUntil(() -> listing.adapter.getItemCount() == 10 && !listing.swipeRefresh.isRefreshing());
    }

    @Test
    public void aPageThatFailsComesBackEmptyOrIsScrolledToOfflineIsAskedForAgainAndRefreshEmptiesTheList() throws Exception {
        OperationListingActivity listing = Robolectric.buildActivity(OperationListingActivity.class,
                listing("11")).setup().get();
        idleUntil(() -> listing.adapter.getItemCount() == 10);
        // The shared helpers take this screen's list, loading flag and empty view.
        anEmptyNextPageLeavesTheRows("operations", listing.recyclerView, () -> listing.loading, listing.emptyView);
        failedAndOfflinePagesComeAgain(listing, listing.recyclerView,
                () -> listing.loading, listing.emptyView);

        // a refresh offline empties the list (which may scroll then) and stops the spinner
        refreshOffline(listing, listing.swipeRefresh);
        listing.recyclerView.scrollBy(0, -500);
        assertFalse(listing.swipeRefresh.isRefreshing());
    }

    @Test
    public void emptyResultAndFailuresShowTheirMessages() {
        // Typeid 99 has no rows on the server, so the listing shows the No records found snackbar
        // and the empty view.
        OperationListingActivity empty = Robolectric.buildActivity(OperationListingActivity.class, listing("99")).setup().get();
        idleUntil(() -> "No records found.".equals(snackbar(empty)));
        assertEquals(View.VISIBLE, empty.emptyView.getVisibility());

        // An unknown detail Id shows the same snackbar and the empty view, and hides the WebView.
        OperationDetailActivity missing = Robolectric.buildActivity(OperationDetailActivity.class,
                new Intent().putExtra("Id", "999")).setup().get();
        idleUntil(() -> "No records found.".equals(snackbar(missing)));
        assertEquals(View.VISIBLE, missing.emptyView.getVisibility());
        assertEquals(View.GONE, missing.webView.getVisibility());

        server.stop();
        server = null;
        // With the server stopped, the listing shows the not-responding snackbar over the empty
        // view.
        OperationListingActivity offline = Robolectric.buildActivity(OperationListingActivity.class, listing("11")).setup().get();
        idleUntil(() -> "The server is not responding. Please try again later.".equals(snackbar(offline)));
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());
    }

    static Intent listing(String typeId) {
        // The title is the same for any typeId; only typeid picks the rows.
        return new Intent().putExtra("Title", "Naval Operations").putExtra("typeid", typeId);
    }

    static String snackbar(android.app.Activity activity) {
        // The result is null when no snackbar is shown, since its text view is then absent from
        // the window.
        TextView bar = activity.getWindow().getDecorView().findViewById(R.id.snackbar_text);
        return bar == null ? null : bar.getText().toString();
    }
}
