/*
 * Checks the e-calendar screen: twelve month tabs, each ViewPager page's image, the PDF button and
 * the no-server path. The test waits until all twelve tabs exist, compares the selected tab and
 * pager page with the current month, then identifies each page's image by the colour of its centre
 * pixel as read by shownColour. A registered default viewer lets the button's view intent resolve
 * so the started intent can be read.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Month;
import java.time.format.TextStyle;
import java.util.Calendar;
import java.util.Locale;

import app.adapter.FragmentSlideAdapter;
import app.gallery.MonthImageFragment;

/**
 * J10: one tab per month with that month's image, the current month selected, the PDF button
 * opening the calendar file.
 */
@RunWith(RobolectricTestRunner.class)
public class EcalendarActivityTest extends TestSupport {
    /**
     * The URI the test registers a viewer for and expects the button's intent to carry.
     */
    static final String PDF = "https://example.org/navy-calendar-2025.pdf";

    @Test
    public void monthTabsShowTheirImagesOnTheCurrentMonthAndThePdfButtonOpensTheFile() {
        EcalendarActivity calendar = Robolectric.buildActivity(EcalendarActivity.class).setup().get();
        // tabs stays null until the reply is handled, so the wait checks both null and the count.
        idleUntil(() -> calendar.tabs != null && calendar.tabs.getTabCount() == 12);
        for (int i = 0; i < 12; i++) {
            TextView tab = calendar.tabs.getTabAt(i).getCustomView().findViewById(R.id.txtListingText);
            // Tab i shows month i + 1's full English name, e.g. tab 0 shows "January".
            assertEquals(Month.of(i + 1).getDisplayName(TextStyle.FULL, Locale.ENGLISH), tab.getText().toString());
        }
        // Calendar.MONTH is zero-based like the tab positions, e.g. March gives 2.
        int month = Calendar.getInstance().get(Calendar.MONTH);
        assertEquals(month, calendar.tabs.getSelectedTabPosition());
        assertEquals(month, calendar.viewPager.getCurrentItem());
        assertEquals(View.GONE, calendar.emptyRecordText.getVisibility());

        FragmentSlideAdapter pages = (FragmentSlideAdapter) calendar.viewPager.getAdapter();
        for (int i = 0; i < 12; i++) {
            MonthImageFragment page = (MonthImageFragment) pages.fragments.get(i);
            // %02d pads the number, so page 0 expects "/img/calendar-01.png" and page 11
            // "/img/calendar-12.png".
            String image = String.format("/img/calendar-%02d.png", i + 1);
            // The path's hashCode is masked to 24 bits the same way shownColour masks the pixel;
            // the wait covers the placeholder shown while the image loads.
            idleUntil(() -> shownColour(page.imageView.getDrawable()) == (image.hashCode() & 0xFFFFFF));
        }

        // Registers a default activity for ACTION_VIEW on the PDF URI so the button's intent has
        // an activity to resolve to.
        ResolveInfo viewer = new ResolveInfo();
        viewer.isDefault = true;
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "org.example.viewer";
        viewer.activityInfo.name = "org.example.viewer.PdfViewer";
        shadowOf(calendar.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(PDF)), viewer);
        calendar.downloaderButton.performClick();
        Intent opened = shadowOf(calendar).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(PDF, opened.getDataString());
    }

    @Test
    public void noServerShowsTheMessageAndTheEmptyText() {
        server.stop();
        server = null;
        EcalendarActivity calendar = Robolectric.buildActivity(EcalendarActivity.class).setup().get();
        FeedbackActivityTest.snackbarShows(calendar, calendar.getString(R.string.server_not_responding));
        assertEquals(View.VISIBLE, calendar.emptyRecordText.getVisibility());
    }

    /**
     * The centre pixel's colour of a loaded bitmap, or -1 while a placeholder shows. The stand-in
     * server fills each image with a colour taken from its path.
     */
    static int shownColour(Drawable drawable) {
        // Null or any non-bitmap drawable gives -1, which never matches a masked colour, since
        // those lie from 0 to 0xFFFFFF.
        if (!(drawable instanceof BitmapDrawable)) {
            return -1;
        }
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        // The mask drops the alpha byte so only the RGB value is compared.
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF;
    }
}
