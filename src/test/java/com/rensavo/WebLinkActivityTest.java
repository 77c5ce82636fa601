/*
 * Robolectric tests for WebLinkActivity against the StandInServer. Once loaded, the list must show
 * exactly the server's three link titles in order, and a tap on a row's llListingText must start
 * an ACTION_VIEW intent for that link. refreshOffline then checks that the spinner stops and the
 * empty text shows. With no server, FeedbackActivityTest's snackbar helper checks the message.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * J11: the server's links listed; a tap opens the link's URL.
 */
@RunWith(RobolectricTestRunner.class)
public class WebLinkActivityTest extends TestSupport {

    @Test
    public void listsTheServersLinksAndATapOpensItsUrl() {
        WebLinkActivity links = Robolectric.buildActivity(WebLinkActivity.class).setup().get();
        // equals rather than contains: exactly these three texts in this order, so any other text
        // view inside a row would fail the check.
        idleUntil(() -> texts(links.recyclerView).equals(
                List.of("Ministry of Defence", "Join the Navy", "Navy Welfare Association")));
        assertEquals(View.GONE, links.emptyText.getVisibility());

        // The click goes to the row's inner llListingText view, not to the row itself, so that
        // view is where a click must open the link.
        links.recyclerView.getChildAt(1).findViewById(R.id.llListingText).performClick();
        Intent opened = shadowOf(links).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("https://example.org/join", opened.getDataString());

        // Pulled offline, the spinner stops and the cleared list shows the empty text
        refreshOffline(links, links.refreshLayout);
        assertFalse(links.refreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, links.emptyText.getVisibility());
    }

    @Test
    public void noServerShowsTheMessageAndTheEmptyText() {
        server.stop();
        server = null;
        WebLinkActivity links = Robolectric.buildActivity(WebLinkActivity.class).setup().get();
        FeedbackActivityTest.snackbarShows(links, links.getString(R.string.server_not_responding));
        assertEquals(View.VISIBLE, links.emptyText.getVisibility());
        // Empty because a RecyclerView with no laid-out rows gives texts nothing.
        assertTrue(texts(links.recyclerView).isEmpty());
    }
}
