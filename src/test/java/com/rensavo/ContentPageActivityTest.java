/*
 * Checks that the contact screen and the generic content page load the server's page into the web
 * view as HTML, that the privacy and terms ids switch to bundled asset files, and that an unknown
 * id or a stopped server hides the web view and shows the empty text with a snackbar message. Each
 * test builds the activity through Robolectric with "Id" and "title" extras, waits on the main
 * looper with idleUntil, then reads what the shadow web view was given.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

/**
 * J13: contact us and the content pages show the server's page as HTML; privacy (153) and terms
 * (152) come from the bundled assets.
 */
@RunWith(RobolectricTestRunner.class)
public class ContentPageActivityTest extends TestSupport {

    @Test
    public void contactUsShowsTheServersPage() {
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent().putExtra("Id", "124").putExtra("title", "Contact Us")).setup().get();
        idleUntil(() -> contact.titleText.getText().toString().equals("Contact Us"));
        assertEquals(View.VISIBLE, contact.webView.getVisibility());
        assertTrue(shadowOf(contact.webView).getLastLoadDataWithBaseURL().data
                .contains("<p>Naval Headquarters, Harbour Road. Phone 011-2300000.</p>"));
    }

    @Test
    public void contentPageShowsTheServersPageOrTheBundledPrivacyAndTerms() throws IOException {
        ContentPageActivity page = open("454");
        // The title extra here is "Page 454", so seeing "Naval Aviation" shows that the server's
        // reply has replaced it before the HTML is checked.
        idleUntil(() -> page.titleText.getText().toString().equals("Naval Aviation"));
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data
                .contains("<p>Helicopters and maritime patrol aircraft of the fleet air arm.</p>"));

        ContentPageActivity privacy = open("153");
        // Privacy and terms load by URL rather than as data, so getLastLoadedUrl is read, and
        // straight after setup with no wait.
        assertEquals("file:///android_asset/privacy-policy.html", shadowOf(privacy.webView).getLastLoadedUrl());
        ContentPageActivity terms = open("152");
        assertEquals("file:///android_asset/terms-&-conditions.html", shadowOf(terms.webView).getLastLoadedUrl());
        // Opening each asset throws IOException if that file is absent, so this shows that the
        // URLs asserted above name real files.
        terms.getAssets().open("privacy-policy.html").close();
        terms.getAssets().open("terms-&-conditions.html").close();
    }

    @Test
    public void unknownPageOrNoServerShowsTheEmptyTextAndItsMessage() {
        ContentPageActivity unknown = open("999");
        FeedbackActivityTest.snackbarShows(unknown, unknown.getString(R.string.empty_record));
        assertEquals(View.VISIBLE, unknown.emptyRecordText.getVisibility());
        assertEquals(View.GONE, unknown.webView.getVisibility());

        // With the server gone the contact screen's load fails, so the not-responding message is
        // expected instead of empty_record.
        server.stop();
        server = null;
        ContactUsActivity contact = Robolectric.buildActivity(ContactUsActivity.class,
                new Intent().putExtra("Id", "124").putExtra("title", "Contact Us")).setup().get();
        FeedbackActivityTest.snackbarShows(contact, contact.getString(R.string.server_not_responding));
        assertEquals(View.VISIBLE, contact.emptyRecordText.getVisibility());
        assertEquals(View.GONE, contact.webView.getVisibility());
    }

    /**
     * The title extra is "Page " plus the id, e.g. "Page 454", so a test can tell the extra's
     * title from one the server sends.
     */
    static ContentPageActivity open(String id) {
        return Robolectric.buildActivity(ContentPageActivity.class,
                new Intent().putExtra("Id", id).putExtra("title", "Page " + id)).setup().get();
    }
}
