/*
 * Robolectric tests that open the way-to-join tabs and the career jobs list against the
 * StandInServer, tap a row, and check the intent it starts. Each intent is then passed to
 * JINContentPageActivity, which is expected to fetch the page by its "Id" extra and load its HTML
 * into the web view. The unknown-id and no-server cases check which of the empty view, web view
 * and title view are shown. fragmentView, tapRow and findList find a tab's view and its first
 * RecyclerView, and take the next started activity from the Robolectric shadow.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.gallery.WayToJoinOfficerFragment;
import app.gallery.WayToJoinSailorFragment;

/**
 * J8: the way-to-join tabs and the career jobs list open their page from the join server.
 */
@RunWith(RobolectricTestRunner.class)
public class WayToJoinTest extends TestSupport {

    @Test
    public void officerAndSailorRowsOpenTheirJoinPage() {
        // setup() takes the activity to resumed and visible, so the tab fragments already have
        // views with laid-out rows.
        WayToJoinActivity join = Robolectric.buildActivity(WayToJoinActivity.class).setup().get();
        Intent officer = tapRow(join, fragmentView(join, WayToJoinOfficerFragment.class), 0);
        assertEquals(JINContentPageActivity.class.getName(), officer.getComponent().getClassName());
        // The id travels as a String extra named "Id"; the page fetches its content by it.
        assertEquals("170", officer.getStringExtra("Id"));
        assertEquals("Permanent Commission Entry", officer.getStringExtra("title"));
        // Index 2 is the sailor tab's third laid-out row.
        Intent sailor = tapRow(join, fragmentView(join, WayToJoinSailorFragment.class), 2);
        assertEquals("174", sailor.getStringExtra("Id"));

        JINContentPageActivity page = Robolectric.buildActivity(JINContentPageActivity.class, officer).setup().get();
        // Visibility and the loaded document are both waited on, because either can come first.
        idleUntil(() -> page.webView.getVisibility() == View.VISIBLE
                && shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        // The intent's title was "Permanent Commission Entry" but the page shows another one, so
        // the title view's text comes from the server's reply and not from the extra.
        assertEquals("Officer entry through the Naval Academy", page.titleView.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data
                .contains("<p>For graduates in engineering, aged 19 to 24.</p>"));
        // The bar shows the section name, the text the unknown-page test below passes in the
        // "header" extra.
        assertEquals("Way to Join", page.getSupportActionBar().getTitle().toString());

        // the officer tab's view made again shows its rows once
        FragmentManager tabs = join.getSupportFragmentManager();
        // get() throws NoSuchElementException if the officer tab is not among the manager's
        // fragments.
        Fragment tab = tabs.getFragments().stream().filter(WayToJoinOfficerFragment.class::isInstance).findFirst().get();
        // Detaching destroys the tab's view and attaching builds it again; commitNow runs each
        // step at once, so the new view exists before the count is read.
        tabs.beginTransaction().detach(tab).commitNow();
        tabs.beginTransaction().attach(tab).commitNow();
        // Exactly 3: a rebuilt view that kept its old rows and added reloaded ones would count
        // more.
        assertEquals(3, findList(tab.getView()).getAdapter().getItemCount());
    }

    @Test
    public void careerJobRowOpensItsPage() {
        CareerJobsActivity jobs = Robolectric.buildActivity(CareerJobsActivity.class).setup().get();
        // The career screen has no tabs, so its list is searched from the whole window; index 1 is
        // the second row.
        Intent civilian = tapRow(jobs, jobs.getWindow().getDecorView(), 1);
        assertEquals("56", civilian.getStringExtra("Id"));
        // assertEquals on getFlags requires CLEAR_TOP to be the only flag set, not just one of
        // several.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, civilian.getFlags());

        JINContentPageActivity page = Robolectric.buildActivity(JINContentPageActivity.class, civilian).setup().get();
        idleUntil(() -> shadowOf(page.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("Civilian Jobs", page.titleView.getText().toString());
        assertTrue(shadowOf(page.webView).getLastLoadDataWithBaseURL().data
                .contains("Vacancies for civilian staff at naval dockyards."));
    }

    @Test
    public void unknownPageOrNoServerShowsTheEmptyView() {
        // A page without text shows its title over an empty body
        JINContentPageActivity blank = Robolectric.buildActivity(JINContentPageActivity.class, new Intent(
                RuntimeEnvironment.getApplication(), JINContentPageActivity.class).putExtra("Id", "175")).setup().get();
        idleUntil(() -> shadowOf(blank.webView).getLastLoadDataWithBaseURL() != null);
        assertEquals("Sailor entry: Dockyard Apprentice", blank.titleView.getText().toString());

        // The test's unknown id comes with its own title and header extras, so the page has text
        // to show even though the server has no page for it.
        Intent unknown = new Intent(RuntimeEnvironment.getApplication(), JINContentPageActivity.class)
                .putExtra("Id", "999").putExtra("title", "Missing").putExtra("header", "Way to Join");
        JINContentPageActivity empty = Robolectric.buildActivity(JINContentPageActivity.class, unknown).setup().get();
        // Waits for empty_record's text anywhere in the window, then checks that the empty view
        // has taken the web view's place.
        idleUntil(() -> texts(empty.getWindow().getDecorView()).contains(empty.getString(R.string.empty_record)));
        assertEquals(View.VISIBLE, empty.emptyRecordView.getVisibility());
        assertEquals(View.GONE, empty.webView.getVisibility());

        server.stop();
        // Cleared so that stopServer does not stop the server a second time.
        server = null;
        // The same unknown intent with nothing listening on the port gives server_not_responding
        // instead of empty_record, and this time the title view is hidden as well.
        JINContentPageActivity down = Robolectric.buildActivity(JINContentPageActivity.class, unknown).setup().get();
        idleUntil(() -> texts(down.getWindow().getDecorView()).contains(down.getString(R.string.server_not_responding)));
        assertEquals(View.VISIBLE, down.emptyRecordView.getVisibility());
        assertEquals(View.GONE, down.titleView.getVisibility());
    }

    static View fragmentView(FragmentActivity activity, Class<? extends Fragment> kind) {
        // Returns the view of the first fragment of that kind; that view is null if the fragment
        // has none yet.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (kind.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError(kind.getSimpleName() + " not shown");
    }

    /**
     * Taps the row of the first list under the view and returns the screen it opened.
     */
    static Intent tapRow(Activity activity, View root, int row) {
        // getChildAt counts laid-out rows from the top of what is shown, so an index only means
        // that row while the list is unscrolled; a missing list or row throws
        // NullPointerException.
        RecyclerView list = findList(root);
        list.getChildAt(row).performClick();
        // getNextStartedActivity takes the intent off Robolectric's queue and is null if the click
        // started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    static RecyclerView findList(View view) {
        // Depth-first: a RecyclerView nested in an earlier child wins over one in a later child,
        // and null means none was found.
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
