/*
 * Robolectric tests for the combat platforms screen and what it opens. Each tile starts its screen
 * only after a 300 ms delay. The surface ship list pages as it is scrolled and opens a ship's
 * detail, whose body is rendered in a WebView. Failures show snackbar messages and empty views,
 * and the tap helper checks the delay and returns the intent that was started.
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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * J7: combat platforms (backgrounds from Home) → naval aviation's content page 454, or the paged
 * surface ship list → a ship's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class CombatPlatformActivityTest extends TestSupport {

    @Test
    public void surfaceShipsOpenTheListAndAShipItsDetail() {
        CombatPlatformActivity platforms = Robolectric.buildActivity(CombatPlatformActivity.class).setup().get();
        Intent listIntent = tap(platforms, platforms.imgSurfaceShips);
        assertEquals(CombatSurfaceShipsListActivity.class.getName(), listIntent.getComponent().getClassName());

        CombatSurfaceShipsListActivity list = Robolectric.buildActivity(CombatSurfaceShipsListActivity.class, listIntent).setup().get();
        View screen = list.getWindow().getDecorView();
        // The list fills from the server, so the test waits for a ship's name before checking the
        // heading.
        idleUntil(() -> texts(screen).contains("RS Resolute (frigate)"));
        assertTrue(texts(screen).contains("SURFACE SHIPS"));

        // Tapping the second row must open the detail of RS Resolute, whose title is awaited next.
        list.recyclerView.getChildAt(1).performClick();
        Intent detailIntent = shadowOf(list).getNextStartedActivity();
        assertEquals(ComdatSurfaceShipsDetailActivity.class.getName(), detailIntent.getComponent().getClassName());
        ComdatSurfaceShipsDetailActivity detail = Robolectric.buildActivity(ComdatSurfaceShipsDetailActivity.class, detailIntent).setup().get();
        idleUntil(() -> detail.titleView.getText().toString().equals("RS Resolute (frigate)"));
        // The detail body reaches the WebView through loadDataWithBaseURL, so the shadow's last
        // such call holds the HTML to check.
        assertTrue(shadowOf(detail.webView).getLastLoadDataWithBaseURL().data.contains("Stealth frigate, 6,000 tonnes."));
    }

    @Test
    public void navalAviationOpensPage454AndSubSurfaceNothing() {
        CombatPlatformActivity platforms = Robolectric.buildActivity(CombatPlatformActivity.class).setup().get();
        // The sub-surface tile starts nothing, even after the delay.
        assertNull(tap(platforms, platforms.imgSubSurface));

        Intent pageIntent = tap(platforms, platforms.imgNavalAviation);
        assertEquals(ContentPageActivity.class.getName(), pageIntent.getComponent().getClassName());
        // Naval aviation opens the shared content page, with Id 454 passed as a string extra.
        assertEquals("454", pageIntent.getStringExtra("Id"));
        ContentPageActivity page = Robolectric.buildActivity(ContentPageActivity.class, pageIntent).setup().get();
        idleUntil(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data.contains("Helicopters and maritime patrol aircraft"));
        assertTrue(texts(page.getWindow().getDecorView()).contains("NAVAL AVIATION"));
    }

    @Test
    public void tilesShowTheBackgroundsHomeFetched() {
        // Home is opened first and awaited until its content shows, since the platforms screen
        // later shows the tile backgrounds from Home.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        idleUntil(() -> texts(home.getWindow().getDecorView()).contains("Fleet review at the northern harbour"));
        CombatPlatformActivity platforms = Robolectric.buildActivity(CombatPlatformActivity.class).setup().get();
        // Each tile's colour must equal that of the image the server serves at its own path, which
        // shows every background went to the right tile.
        idleUntil(() -> colour(platforms.imgNavalAviation) == serverColour("/img/bg-naval-aviation.png")
                && colour(platforms.imgSurfaceShips) == serverColour("/img/bg-surface-ships.png")
                && colour(platforms.imgSubSurface) == serverColour("/img/bg-sub-surface.png"));
    }

    @Test
    public void shipListPagesOnScroll() {
        CombatSurfaceShipsListActivity list = Robolectric.buildActivity(CombatSurfaceShipsListActivity.class).setup().get();
        // The first page holds 10 ships. Scrolling far down asks for the next page, which raises
        // the count to 11, and a further scroll must reveal RS Dolphin.
        idleUntil(() -> list.adapter.getItemCount() == 10);
        View screen = list.getWindow().getDecorView();
        // RS Dolphin is not on the first page, so it can only appear through paging.
        assertFalse(texts(screen).contains("RS Dolphin (minesweeper)"));
        list.recyclerView.scrollBy(0, 10000);
        idleUntil(() -> list.adapter.getItemCount() == 11);
        list.recyclerView.scrollBy(0, 10000);
        waitForText(list, "RS Dolphin (minesweeper)");
    }

    @Test
    public void aPageThatFailsOrIsScrolledToOfflineIsAskedForAgain() throws Exception {
        CombatSurfaceShipsListActivity list = Robolectric.buildActivity(CombatSurfaceShipsListActivity.class).setup().get();
        idleUntil(() -> list.adapter.getItemCount() == 10);
        // The shared helper receives the list view, a supplier that reads the loading flag, and
        // the empty view it uses to check retried pages.
        failedAndOfflinePagesComeAgain(list, list.recyclerView, () -> list.loading, list.emptyView);
    }

    @Test
    public void unknownShipAndFailuresShowTheirMessages() {
        ComdatSurfaceShipsDetailActivity missing = Robolectric.buildActivity(ComdatSurfaceShipsDetailActivity.class,
                new Intent().putExtra("Id", "999")).setup().get();
        // An unknown id shows the server's not-found text as a snackbar and puts the empty view in
        // place of the WebView.
        idleUntil(() -> "No record found for id 999".equals(OperationActivityTest.snackbar(missing)));
        assertEquals(View.VISIBLE, missing.emptyView.getVisibility());
        assertEquals(View.GONE, missing.webView.getVisibility());

        server.stop();
        server = null;
        // With the server stopped, the list's first page fails, giving the generic snackbar and
        // the empty view.
        CombatSurfaceShipsListActivity offline = Robolectric.buildActivity(CombatSurfaceShipsListActivity.class).setup().get();
        idleUntil(() -> "The server is not responding. Please try again later.".equals(OperationActivityTest.snackbar(offline)));
        assertEquals(View.VISIBLE, offline.emptyView.getVisibility());
    }

    /** Taps the tile and returns the screen started once the 300 ms delay has passed. */
    static Intent tap(CombatPlatformActivity platforms, View tile) {
        tile.performClick();
        // Nothing starts on the click itself; the start is posted to run 300 ms later, so idling
        // exactly that long releases it.
        assertNull(shadowOf(platforms).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(platforms).getNextStartedActivity();
    }
}
