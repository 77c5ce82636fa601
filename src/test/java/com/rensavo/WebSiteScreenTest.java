/*
 * Lets ShadowIntegrityCheck pass for this one test, starts WebSiteScreen with "link" and "title"
 * extras, and checks the action bar title and the URL the web view last loaded; TestSupport resets
 * the pass after the test.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * J24: behind the integrity check, the web page screen shows the title and loads the link it is
 * given, a doubled "http://" collapsed.
 */
@RunWith(RobolectricTestRunner.class)
public class WebSiteScreenTest extends TestSupport {

    @Test
    public void showsTheGivenTitleAndLoadsTheLink() {
        // Set before the activity is built, so the check already passes when the screen comes up.
        ShadowIntegrityCheck.passForThisTest = true;
        WebSiteScreen page = Robolectric.buildActivity(WebSiteScreen.class, new Intent()
                .putExtra("link", "http://http://example.org/vacancies").putExtra("title", "Vacancy")).setup().get();
        assertEquals("Vacancy", page.getSupportActionBar().getTitle().toString());
        assertEquals("http://example.org/vacancies", shadowOf(page.webSite).getLastLoadedUrl());
    }
}
