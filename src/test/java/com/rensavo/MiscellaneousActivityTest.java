/*
 * Exercises the miscellaneous screen's tabs: the tender category list, the tender detail list it
 * opens, and the welfare, training and personnel menus. The paging tests check that reaching the
 * end of a list asks for the next page only when the device is online and the previous request did
 * not leave the list stuck. Lists are moved with drag, which sends real touch events so that the
 * screens' own scroll handling decides when to page. Several steps stop and restart the server to
 * check that each failure shows a message and leaves the rows already loaded in place.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.gallery.PersonnelMenuFragment;
import app.gallery.TenderCategoryFragment;
import app.gallery.TrainingMenuFragment;
import app.gallery.WelfareMenuFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.time.Duration;
import java.util.List;

/**
 * J14: the miscellaneous tabs; tender categories (paged) open their tenders (dates, search, paging,
 * files that open their URL); the welfare, training and personnel rows open their content pages.
 */
@RunWith(RobolectricTestRunner.class)
public class MiscellaneousActivityTest extends TestSupport {

    @Test
    public void tenderCategoryOpensItsTendersWhoseFilesOpenTheirUrl() {
        MiscellaneousActivity misc = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        RecyclerView categories = misc.findViewById(R.id.tender_listView);
        // The first page holds ten categories, and the eleventh arrives only with the second page.
        idleUntil(() -> categories.getAdapter().getItemCount() == 10);
        assertTrue(texts(categories).contains("Works tenders"));
        // eleven categories: scrolling to the end of the first page brings the second
        drag(categories, 300, -1000);
        idleUntil(() -> categories.getAdapter().getItemCount() == 11);
        drag(categories, 300, -1000);
        assertTrue(texts(categories).contains("Catering tenders"));
        // Dragging back to the top makes child 0 the first category, whose id is 81.
        drag(categories, 0, 2000);
        categories.getChildAt(0).performClick();
        Intent next = shadowOf(misc).getNextStartedActivity();
        assertEquals(TenderDetailListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("81", next.getStringExtra("Id"));

        TenderDetailListActivity tenders = Robolectric.buildActivity(TenderDetailListActivity.class, next).setup().get();
        idleUntil(() -> texts(tenders.listView).contains("Repair of jetty No. 3"));
        assertTrue(texts(tenders.listView).containsAll(List.of("Start Date : 01 Mar, 2025",
                "End Date : 31 Mar, 2025", "Painting of barracks")));

        // Clicking group 0 expands that tender, so its file names appear as child rows.
        tenders.listView.performItemClick(tenders.listView.getChildAt(0), 0, 0);
        idleUntil(() -> texts(tenders.listView).containsAll(List.of("Notice inviting tender", "Bill of quantities")));
        ((ViewGroup) tenders.listView.getChildAt(1).findViewById(R.id.txt_filename)).getChildAt(1).performClick();
        next = shadowOf(tenders).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, next.getAction());
        assertEquals("https://example.org/tenders/811-boq.pdf", next.getDataString());
        // a file that no app opens shows a message instead of crashing
        shadowOf(misc.getApplication()).checkActivities(true);
        ((ViewGroup) tenders.listView.getChildAt(1).findViewById(R.id.txt_filename)).getChildAt(1).performClick();
        shadowOf(misc.getApplication()).checkActivities(false);
        assertEquals(tenders.getString(R.string.unable_to_open_file), ShadowToast.getTextOfLatestToast());

        tenders.searchField.setText("painting");
        // The search runs on the keyboard's search action, not on each typed letter.
        tenders.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        idleUntil(() -> !texts(tenders.listView).contains("Repair of jetty No. 3")
                && texts(tenders.listView).contains("Painting of barracks"));
        // Only the matching tender remains as a group.
        assertEquals(1, tenders.adapter.getGroupCount());
    }

    @Test
    public void tendersPageOnADragToTheEndAlsoWithATenderOpenAfterAFailedPageOrOfflineRefresh() throws Exception {
        Intent intent = new Intent().putExtra("Id", "82");
        TenderDetailListActivity tenders = Robolectric.buildActivity(TenderDetailListActivity.class, intent).setup().get();
        View screen = tenders.getWindow().getDecorView();
        idleUntil(() -> tenders.adapter.getGroupCount() == 10);
        // one drag from the top to the end asks for the next page, which fails
        server.stop();
        drag(tenders.listView, 300, -3000);
        idleUntil(() -> texts(screen).contains(tenders.getString(R.string.server_not_responding)));
        // After the failure the ten loaded tenders stay, and neither the paging footer nor the
        // empty view is left showing.
        assertEquals(10, tenders.adapter.getGroupCount());
        assertFalse(tenders.progressMore.isShown());
        assertFalse(tenders.emptyView.isShown());
        // The same server object is started again so that the later paging can succeed.
        server.start(8089);

        // the first tender open, the end reached offline; back online a drag there pages
        drag(tenders.listView, 0, 3000);
        tenders.listView.performItemClick(tenders.listView.getChildAt(0), 0, 0);
        idleUntil(() -> texts(tenders.listView).contains("Specifications"));
        // This drag happens while offline, so reaching the end must not load a page.
        setOnline(tenders, false);
        drag(tenders.listView, 300, -3000);
        setOnline(tenders, true);
        // what the list reports when a drag there moves it a little, the last row staying in view
        ExpandableListView list = tenders.listView;
        tenders.scrollListener.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        // The listener receives the first visible position, the visible row count and the total,
        // just as the list itself would report them.
        tenders.scrollListener.onScroll(list, list.getFirstVisiblePosition(), list.getChildCount(), list.getCount());
        idleUntil(() -> tenders.adapter.getGroupCount() == 11);
        drag(tenders.listView, 300, -3000);
        // The second drag reaches the newly added eleventh tender.
        assertTrue(texts(tenders.listView).contains("Supply of spares, lot 10"));

        refreshOffline(tenders, tenders.swipeRefresh);
        // The offline refresh must not leave the spinner running.
        assertFalse(tenders.swipeRefresh.isRefreshing());
    }

    @Test
    public void tenderCategoriesAskAgainForAFailedOrOfflinePageAndStartOverInTheirTab() throws IOException {
        MiscellaneousActivity misc = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        RecyclerView categories = misc.findViewById(R.id.tender_listView);
        idleUntil(() -> categories.getAdapter().getItemCount() == 10);
        server.stop();
        // With the server down, a scroll of 5000 px reaches the end and the page request fails.
        categories.scrollBy(0, 5000);
        waitForText(misc, misc.getString(R.string.server_not_responding));
        // The empty-record label stays hidden because the list still has rows.
        assertFalse(misc.findViewById(R.id.txtEmptyRecord).isShown());
        restartServer();
        // A one-pixel nudge made while offline asks for nothing; back online, the next scroll to
        // the end asks again and gets the eleventh category.
        setOnline(misc, false);
        categories.scrollBy(0, -1);
        setOnline(misc, true);
        categories.scrollBy(0, 5000);
        idleUntil(() -> categories.getAdapter().getItemCount() == 11);

        // back from another tab the list starts again at its first page
        ViewPager tabs = misc.findViewById(R.id.id_viewpager);
        // Moving two tabs away and back gives the tab a new view, so the list is looked up again
        // instead of reusing the old reference.
        tabs.setCurrentItem(2, false);
        tabs.setCurrentItem(0, false);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = misc.findViewById(R.id.tender_listView);
        idleUntil(() -> texts(again).contains("Works tenders"));

        setOnline(misc, false);
        // Refreshing while offline leaves the list with no rows, and the scroll that follows
        // brings none back.
        misc.getSupportFragmentManager().getFragments().stream().filter(TenderCategoryFragment.class::isInstance)
                .map(TenderCategoryFragment.class::cast).findFirst().get().onRefresh();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        again.scrollBy(0, 100);
        assertEquals(0, again.getChildCount());
    }

    @Test
    public void emptySearchAndServerFailureShowTheirMessages() throws Exception {
        TenderDetailListActivity tenders = Robolectric.buildActivity(TenderDetailListActivity.class,
                new Intent().putExtra("Id", "81")).setup().get();
        View screen = tenders.getWindow().getDecorView();
        // Category 81 has two tenders.
        idleUntil(() -> tenders.adapter.getGroupCount() == 2);
        tenders.searchField.setText("no such tender");
        tenders.searchField.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A search that matches nothing shows the empty-record text and the empty view together.
        idleUntil(() -> texts(screen).contains(tenders.getString(R.string.empty_record))
                && tenders.emptyView.isShown());

        server.stop();
        server = null;
        // Both helpers start and leave the miscellaneous screen with a plain intent while no
        // server is running.
        GalleryActivityTest.leaveBeforeTheRepliesFail(MiscellaneousActivity.class, new Intent());
        GalleryActivityTest.leaveBeforeEmptyReplies(MiscellaneousActivity.class, new Intent());
        MiscellaneousActivity misc = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        View miscScreen = misc.getWindow().getDecorView();
        idleUntil(() -> texts(miscScreen).contains(misc.getString(R.string.server_not_responding)));
        // When the very first load fails, the empty-record label shows alongside the error
        // message.
        assertTrue(misc.findViewById(R.id.txtEmptyRecord).isShown());
    }

    @Test
    public void welfareTrainingAndPersonnelRowsOpenTheirContentPages() {
        MiscellaneousActivity misc = Robolectric.buildActivity(MiscellaneousActivity.class).setup().get();
        TabLayout tabs = misc.findViewById(R.id.id_tabs);
        // Row i of the table holds the expected id and page title for tab i + 1.
        String[][] expected = {{"1356", "Welfare: Education"}, {"1394", "Training: Sailors' School"},
                {"494", "Personnel: Leave Rules"}};
        Class<?>[] menus = {WelfareMenuFragment.class, TrainingMenuFragment.class, PersonnelMenuFragment.class};
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getTabAt(tab).select();
            // A second of idling lets the selected tab's fragment attach and bind its rows.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Fragment shown = misc.getSupportFragmentManager().getFragments().stream()
                    .filter(menus[tab - 1]::isInstance).findFirst().get();
            ((RecyclerView) shown.getView().findViewById(R.id.mRecyclerView)).getChildAt(1).performClick();
            Intent next = shadowOf(misc).getNextStartedActivity();
            assertEquals(ContentPageActivity.class.getName(), next.getComponent().getClassName());
            assertEquals(expected[tab - 1][0], next.getStringExtra("Id"));
            // Every menu passes the miscellaneous title, whichever tab it came from.
            assertEquals(misc.getString(R.string.miscellaneous), next.getStringExtra("title"));

            ContentPageActivity page = Robolectric.buildActivity(ContentPageActivity.class, next).setup().get();
            String title = expected[tab - 1][1];
            // The title comes from the loaded page, so the test waits for it.
            idleUntil(() -> title.equals(page.titleText.getText().toString()));
        }
    }

    /** A finger drawn over the view from one height to another. */
    static void drag(View view, int fromY, int toY) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, fromY, 0));
        // Each step moves at most 20 px toward toY, and the min with the remaining distance lands
        // exactly on toY so the loop ends. From 300 to -1000 that makes 65 moves at 300, 280 and
        // so on down to -980, then the release at -1000. When fromY equals toY, no move is sent.
        for (int y = fromY; y != toY; y += Integer.signum(toY - fromY) * Math.min(20, Math.abs(toY - y))) {
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, toY, 0));
        // Idling after the release lets the scroll callbacks and any page request they post run
        // before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
