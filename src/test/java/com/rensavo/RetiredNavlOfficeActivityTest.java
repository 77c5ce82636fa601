/*
 * Covers the retired officers' directory in two screens. RetiredNavlOfficeActivity loads ranks
 * from the server and turns the form into intent extras. RetiredNavalOfficerListActivity reads
 * those extras, queries the server and shows an expandable list where each officer opens to his
 * details. The tests walk from the form to the list, reset the form, check the empty and failure
 * messages, and page while failing and recovering by stopping and restarting the inherited server.
 * rankNames() reads the spinner's items back as names.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.rensavo.pojo.LastRankResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * J15: the retired officers' directory: the search form (ranks from the server, names, number,
 * picked dates, reset) and the list of matching officers, each expanding to its details.
 */
@RunWith(RobolectricTestRunner.class)
public class RetiredNavlOfficeActivityTest extends TestSupport {

    @Test
    public void searchListsTheMatchingOfficerWhoExpandsToDetails() {
        RetiredNavlOfficeActivity form = Robolectric.buildActivity(RetiredNavlOfficeActivity.class).setup().get();
        Spinner ranks = form.findViewById(R.id.spn_last_rank);
        // Ranks arrive asynchronously; the four are "-Any-" plus three from the server.
        idleUntil(() -> ranks.getCount() == 4);
        assertEquals(List.of("-Any-", "Captain", "Commander", "Commodore"), rankNames(ranks));

        // Position 2 is "Commander", yet it is sent as Rankid "3", so the id comes from the rank
        // item and not from its position.
        ranks.setSelection(2);
        // The padded name reaches the list screen trimmed, as "Nair".
        form.lastNameInput.setText(" Nair ");
        form.findViewById(R.id.txtCommisionDate).performClick();
        shadowOf(form.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so 0 is January. The field shows dd/MM/yyyy, while
        // the extra is sent as yyyy-MM-dd.
        picker.updateDate(1990, 0, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(form.getMainLooper()).idle();
        assertEquals("01/01/1990", form.commissionDateView.getText().toString());
        form.findViewById(R.id.btnSearch).performClick();

        Intent next = shadowOf(form).getNextStartedActivity();
        assertEquals(RetiredNavalOfficerListActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("3", next.getStringExtra("Rankid"));
        assertEquals("Nair", next.getStringExtra("Lastname"));
        assertEquals("1990-01-01", next.getStringExtra("Dateofcommission"));
        // A date left unset travels as an empty string, not as a missing extra.
        assertEquals("", next.getStringExtra("DateofRetirement"));

        RetiredNavalOfficerListActivity list = Robolectric.buildActivity(RetiredNavalOfficerListActivity.class, next).setup().get();
        idleUntil(() -> texts(list.listView).contains("02345-B"));
        assertTrue(texts(list.listView).containsAll(List.of("Meera Nair", "Commander")));
        // Only one officer matches the criteria.
        assertEquals(1, list.adapter.getGroupCount());

        // Clicking group 0 expands it, adding a child row below the officer.
        list.listView.performItemClick(list.listView.getChildAt(0), 0, 0);
        idleUntil(() -> list.listView.getChildCount() == 2);
        View details = list.listView.getChildAt(1);
        assertTrue(texts(details).containsAll(List.of("4 Lighthouse Lane, Bay Town", "01 January 1990",
                "31 December 2020", "9800000002", "PPO-60233")));
        // blank fields hide with their labels
        assertFalse(details.findViewById(R.id.txt_Email).isShown());
        assertFalse(details.findViewById(R.id.lbl_txt_Email).isShown());
        assertFalse(details.findViewById(R.id.lbl_txt_BankAddress).isShown());
    }

    @Test
    public void resetClearsTheFormAndSearchesEveryone() {
        RetiredNavlOfficeActivity form = Robolectric.buildActivity(RetiredNavlOfficeActivity.class).setup().get();
        Spinner ranks = form.findViewById(R.id.spn_last_rank);
        idleUntil(() -> ranks.getCount() == 4);
        ranks.setSelection(1);
        form.personnelNoInput.setText("01234");
        form.firstNameInput.setText("Arun");
        form.lastNameInput.setText("Mehta");
        // The dates are set on the text views directly, without the picker, to fill every field
        // before reset.
        form.commissionDateView.setText("01/07/1985");
        form.retirementDateView.setText("30/06/2019");
        // Lets pending listeners run first, so reset acts on a settled form.
        shadowOf(form.getMainLooper()).idle();

        form.findViewById(R.id.btnReset).performClick();
        shadowOf(form.getMainLooper()).idle();
        // Reset returns the spinner to "-Any-".
        assertEquals(0, ranks.getSelectedItemPosition());
        for (String text : List.of(form.personnelNoInput.getText().toString(), form.firstNameInput.getText().toString(),
                form.lastNameInput.getText().toString(), form.commissionDateView.getText().toString(),
                form.retirementDateView.getText().toString())) {
            assertEquals("", text);
        }

        form.findViewById(R.id.btnSearch).performClick();
        Intent next = shadowOf(form).getNextStartedActivity();
        // With every field cleared, the search sends Rankid "0", and the server returns all three
        // officers.
        assertEquals("0", next.getStringExtra("Rankid"));
        RetiredNavalOfficerListActivity list = Robolectric.buildActivity(RetiredNavalOfficerListActivity.class, next).setup().get();
        idleUntil(() -> list.adapter.getGroupCount() == 3);
    }

    @Test
    public void noMatchAndServerFailureShowTheirMessages() {
        // Criteria that match nobody.
        Intent none = new Intent().putExtra("Rankid", "0").putExtra("Firstname", "Nobody");
        RetiredNavalOfficerListActivity empty = Robolectric.buildActivity(RetiredNavalOfficerListActivity.class, none).setup().get();
        idleUntil(() -> texts(empty.getWindow().getDecorView()).contains(empty.getString(R.string.empty_record))
                && empty.emptyRecordText.isShown());

        // With the server stopped and dropped, every later request in this test fails.
        server.stop();
        server = null;
        RetiredNavlOfficeActivity form = Robolectric.buildActivity(RetiredNavlOfficeActivity.class).setup().get();
        String failed = form.getString(R.string.server_not_responding);
        idleUntil(() -> texts(form.getWindow().getDecorView()).contains(failed));
        // The rank spinner stays empty when loading fails.
        assertEquals(0, ((Spinner) form.findViewById(R.id.spn_last_rank)).getCount());
        RetiredNavalOfficerListActivity list = Robolectric.buildActivity(RetiredNavalOfficerListActivity.class, none).setup().get();
        idleUntil(() -> texts(list.getWindow().getDecorView()).contains(failed) && list.emptyRecordText.isShown());
    }

    @Test
    public void aFailedPageOrRefreshKeepsTheListAndThePageComesOnTheNextScrollAlsoWithAnOfficerOpen() throws Exception {
        // Eight extra copies fill a first page of ten groups and leave one more for the next page.
        addCopies("officers", 8);
        RetiredNavalOfficerListActivity list = Robolectric.buildActivity(RetiredNavalOfficerListActivity.class,
                new Intent().putExtra("Rankid", "0")).setup().get();
        idleUntil(() -> list.adapter.getGroupCount() == 10);
        // Stopping the server before the drag makes the next-page request fail.
        server.stop();
        // The drag scrolls the list to its end, which asks for the next page.
        MiscellaneousActivityTest.drag(list.listView, 300, -3000);
        idleUntil(() -> !list.loading);
        // A failed page keeps the list showing rather than switching to the empty text.
        assertTrue(list.listView.isShown());
        assertFalse(list.emptyRecordText.isShown());
        // Restarts the server so the page asked for again can arrive.
        server.start(8089);
        // the last officer open and the end of his details reached, a drag there pages (what the
        // list reports when a drag moves it a little, the last row staying in view)
        ExpandableListView officers = list.listView;
        // getChildAt counts only rows on screen, so the last officer's position 9 is shifted by
        // the first visible position.
        officers.performItemClick(officers.getChildAt(9 - officers.getFirstVisiblePosition()), 9, 9);
        idleUntil(() -> texts(officers).contains("12 Harbour View, Port City"));
        MiscellaneousActivityTest.drag(officers, 300, -3000);
        // The state change is delivered before onScroll, the order a real drag produces.
        list.scrollListener.onScrollStateChanged(officers, AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL);
        list.scrollListener.onScroll(officers, officers.getFirstVisiblePosition(), officers.getChildCount(), officers.getCount());
        // The page that failed earlier arrives, bringing the count to eleven.
        idleUntil(() -> list.adapter.getGroupCount() == 11);

        // a refresh that fails stops its spinners and leaves the list to be pulled again
        server.stop();
        server = null;
        // Setting refreshing by hand and calling onRefresh stands for the pull gesture.
        list.swipeRefresh.setRefreshing(true);
        list.onRefresh();
        // Advancing the clock lets delayed work run before the check.
        shadowOf(list.getMainLooper()).idleFor(Duration.ofSeconds(1));
        idleUntil(() -> !list.loading);
        assertTrue(list.swipeRefresh.isShown());
        assertFalse(list.swipeRefresh.isRefreshing());
        // The footer is hidden again after the failure.
        assertFalse(list.footerView.isShown());

        refreshOffline(list, list.swipeRefresh);
        assertFalse(list.swipeRefresh.isRefreshing());
    }

    /**
     * Spinner items are RankItem objects, so each name is read through getName().
     */
    private static List<String> rankNames(Spinner spinner) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < spinner.getCount(); i++) {
            names.add(((LastRankResponse.RankItem) spinner.getItemAtPosition(i)).getName());
        }
        return names;
    }
}
