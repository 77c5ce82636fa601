/*
 * Robolectric tests of the eligibility flow against the test server. On the form, each spinner
 * reveals the next choice once its reply arrives, and the check button validates in order before
 * starting the entries screen with the choices as string extras. That screen's two tabs list the
 * matching entries, and tapping one opens its detail. Helpers open the form, pick spinner items by
 * their shown text and build intents, while tests switch connectivity off and stop the server to
 * reach the offline and failure paths.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.gallery.EligibilityFeedFragment;
import app.gallery.EligibilityGalleryFragment;

/**
 * J9: the eligibility form with its chained spinners, the officer and sailor entries that fit,
 * and an entry's details.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckEligibilityTest extends TestSupport {

    @Test
    public void formWithBothQualificationsOpensTheEntriesThatFit() {
        CheckEligibilitytActivity form = openForm();
        // Clicking the date field opens a DatePickerDialog, and idling the main looper lets it
        // show so that ShadowDialog can return it.
        form.dobView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // No future date: the picker ends today.
        assertTrue(Math.abs(picker.getDatePicker().getMaxDate() - System.currentTimeMillis()) < 86_400_000L);
        // The month argument is zero-based, so 2 is March and the field reads 15/03/2004.
        picker.updateDate(2004, 2, 15);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("15/03/2004", form.dobView.getText().toString());

        pick(form.genderSpinner, "Male");
        pick(form.qualification1Spinner, "B.E./B.Tech");
        // pick idles the looper, but the next spinner becomes visible only after its list has been
        // fetched, so idleUntil waits for that instead of asserting at once.
        idleUntil(() -> form.steam1Spinner.getVisibility() == View.VISIBLE);
        pick(form.steam1Spinner, "Mechanical");
        idleUntil(() -> form.qualification2Spinner.getVisibility() == View.VISIBLE);
        // After B.E./B.Tech the second list holds only the placeholder at position 0 and the two
        // school levels.
        assertEquals(List.of("Select Second Higher Qualification", "10th Class", "12th Class"), items(form.qualification2Spinner));
        pick(form.qualification2Spinner, "12th Class");
        idleUntil(() -> form.steam2Spinner.getVisibility() == View.VISIBLE);
        pick(form.steam2Spinner, "Physics, Chemistry and Mathematics");
        // Waiting for the progress bar to hide ensures the last stream request has finished before
        // check is pressed.
        idleUntil(() -> form.progressBar.getVisibility() != View.VISIBLE);

        form.checkButton.performClick();
        // Robolectric records started activities instead of launching them, so the recorded intent
        // is fed to a new activity and its extras arrive exactly as the form sent them.
        Intent check = shadowOf(form).getNextStartedActivity();
        assertEquals(EligibilityActivity.class.getName(), check.getComponent().getClassName());
        EligibilityActivity entries = Robolectric.buildActivity(EligibilityActivity.class, check).setup().get();
        View officer = WayToJoinTest.fragmentView(entries, EligibilityGalleryFragment.class);
        View sailor = WayToJoinTest.fragmentView(entries, EligibilityFeedFragment.class);
        // Each tab fills from its own request, so the test waits until both show an entry before
        // checking what is absent.
        idleUntil(() -> texts(officer).contains("Education Branch") && texts(sailor).contains("Senior Secondary Recruit"));
        assertTrue(texts(officer).contains("Engineering Branch (Short Service)"));
        assertTrue(texts(officer).contains("Commencement Date: 01/07/2025"));
        // These assertFalse checks confirm that titles which do not fit this applicant are left
        // out of each tab.
        assertFalse(texts(officer).contains("Cadet Entry Scheme"));
        assertTrue(texts(sailor).contains("Artificer Apprentice"));
        assertFalse(texts(sailor).contains("Matric Recruit"));

        WayToJoinTest.findList(officer).getChildAt(0).performClick();
        Intent entry = shadowOf(entries).getNextStartedActivity();
        assertEquals(EntryDetailActivity.class.getName(), entry.getComponent().getClassName());
        // Tapping the first officer row passes its id, 101, and the gender code 1 that picking
        // Male produced.
        assertEquals("101", entry.getStringExtra("entry_id"));
        assertEquals("1", entry.getStringExtra("gender"));
    }

    /**
     * Presses check after each step to show that validation reports only the first empty field, in
     * the order date, gender, first qualification, its stream, second qualification and its
     * stream.
     */
    @Test
    public void submitNamesTheFirstMissingChoiceAndSkipsHiddenSpinners() {
        CheckEligibilitytActivity form = openForm();
        View screen = form.getWindow().getDecorView();
        form.checkButton.performClick();
        assertShown(screen, form.getString(R.string.enter_dob));
        // Writing the date straight into the field, without the picker, is enough for validation
        // to move on to gender.
        form.dobView.setText("15/03/2004");
        form.checkButton.performClick();
        assertShown(screen, form.getString(R.string.select_gender));
        pick(form.genderSpinner, "Female");
        form.checkButton.performClick();
        assertShown(screen, form.getString(R.string.select_higher_education));
        pick(form.qualification1Spinner, "B.Sc");
        idleUntil(() -> form.steam1Spinner.getVisibility() == View.VISIBLE);
        form.checkButton.performClick();
        assertShown(screen, form.getString(R.string.select_higher_education_steam));
        pick(form.steam1Spinner, "Physics");
        idleUntil(() -> form.qualification2Spinner.getVisibility() == View.VISIBLE);
        form.checkButton.performClick();
        assertShown(screen, form.getString(R.string.select_second_higher_education));
        pick(form.qualification2Spinner, "12th Class");
        idleUntil(() -> form.steam2Spinner.getVisibility() == View.VISIBLE);
        form.checkButton.performClick();
        assertShown(screen, form.getString(R.string.select_second_higher_education_steam));
        // None of the failed checks above started a screen.
        assertNull(shadowOf(form).getNextStartedActivity());

        // 10th class has no streams and nothing below it: both chained spinners hide and are skipped.
        pick(form.qualification1Spinner, "10th Class");
        idleUntil(() -> form.progressBar.getVisibility() != View.VISIBLE);
        assertEquals(View.GONE, form.steam1Spinner.getVisibility());
        assertEquals(View.GONE, form.qualification2Spinner.getVisibility());
        form.checkButton.performClick();
        Intent check = shadowOf(form).getNextStartedActivity();
        // Choices travel as codes, not labels: 10th Class becomes qualification1 1, and Female
        // becomes gender 2.
        assertEquals("1", check.getStringExtra("qualification1"));
        assertEquals("2", check.getStringExtra("gender"));
    }

    /**
     * Covers three empty paths: an applicant who fits nothing, a form used while offline, and a
     * server that has been stopped.
     */
    @Test
    public void noFittingEntryOrNoServerLeavesTheEmptyView() throws IOException {
        // With the applicant from eligibility(), both tabs must finish loading with their
        // empty-record view shown and no list rows.
        EligibilityActivity none = Robolectric.buildActivity(EligibilityActivity.class, eligibility()).setup().get();
        View officer = WayToJoinTest.fragmentView(none, EligibilityGalleryFragment.class);
        View sailor = WayToJoinTest.fragmentView(none, EligibilityFeedFragment.class);
        idleUntil(() -> officer.findViewById(R.id.txtEmptyRecord).getVisibility() == View.VISIBLE
                && sailor.findViewById(R.id.txtEmptyRecord).getVisibility() == View.VISIBLE);
        assertEquals(0, WayToJoinTest.findList(officer).getChildCount());

        // Offline, a qualification choice sends nothing, leaves no progress over the form and
        // goes back to its placeholder
        CheckEligibilitytActivity offline = openForm();
        pick(offline.qualification1Spinner, "B.Sc");
        idleUntil(() -> offline.steam1Spinner.getVisibility() == View.VISIBLE);
        pick(offline.steam1Spinner, "Physics");
        idleUntil(() -> offline.qualification2Spinner.getVisibility() == View.VISIBLE);
        // Connectivity is dropped only after the earlier spinners have loaded, so the offline path
        // is reached on the second qualification choice.
        setOnline(offline, false);
        pick(offline.qualification2Spinner, "12th Class");
        assertEquals(View.GONE, offline.progressBar.getVisibility());
        // Position 0 is the placeholder, so a selection back at 0 means the rejected choice was
        // not kept.
        assertEquals(0, offline.qualification2Spinner.getSelectedItemPosition());
        pick(offline.qualification1Spinner, "B.E./B.Tech");
        assertEquals(View.GONE, offline.progressBar.getVisibility());
        assertEquals(0, offline.qualification1Spinner.getSelectedItemPosition());
        setOnline(offline, true);

        // Offline, choosing a stream sends nothing, leaves no progress bar blocking the check and
        // goes back to its placeholder, so the check asks for it again
        CheckEligibilitytActivity offlineStream = openForm();
        pick(offlineStream.qualification1Spinner, "B.Sc");
        idleUntil(() -> offlineStream.steam1Spinner.getVisibility() == View.VISIBLE);
        setOnline(offlineStream, false);
        pick(offlineStream.steam1Spinner, "Physics");
        // The offline stream choice reports the not-in-network message in a dialog.
        assertEquals(offlineStream.getString(R.string.u_r_not_in_network), dialogMessage());
        assertEquals(View.GONE, offlineStream.progressBar.getVisibility());
        assertEquals(0, offlineStream.steam1Spinner.getSelectedItemPosition());
        setOnline(offlineStream, true);

        CheckEligibilitytActivity form = openForm();
        // Once the server is stopped, later requests fail, so the form shows the
        // server-not-responding text instead of revealing the stream spinner.
        server.stop();
        server = null;
        pick(form.qualification1Spinner, "B.Sc");
        idleUntil(() -> texts(form.getWindow().getDecorView()).contains(form.getString(R.string.server_not_responding)));
        GalleryActivityTest.leaveBeforeTheRepliesFail(EligibilityActivity.class, eligibility());
        EligibilityActivity down = Robolectric.buildActivity(EligibilityActivity.class, eligibility()).setup().get();
        View empty = WayToJoinTest.fragmentView(down, EligibilityGalleryFragment.class).findViewById(R.id.txtEmptyRecord);
        idleUntil(() -> texts(down.getWindow().getDecorView()).contains(down.getString(R.string.server_not_responding)));
        // On the entries screen, the failure message and the empty-record view appear together.
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    @Test
    public void entriesRefreshListsTheEntriesOnceAndStopsItsSpinnerOfflineAndWhenTheServerFails() throws Exception {
        // Overriding the date of birth and filling the second-qualification extras makes the same
        // applicant fit entries on both tabs.
        Intent fit = eligibility().putExtra("dob", "15/03/2004").putExtra("qualification2", "2").putExtra("steam2", "21");
        EligibilityActivity entries = Robolectric.buildActivity(EligibilityActivity.class, fit).setup().get();
        idleUntil(() -> texts(entries.getWindow().getDecorView()).containsAll(List.of("Education Branch", "Artificer Apprentice")));
        // online each tab lists its two entries again: no next page is asked for beside the refresh
        for (Fragment tab : entries.getSupportFragmentManager().getFragments()) {
            // The loop acts only on fragments that implement the refresh listener, which are the
            // list tabs.
            if (tab instanceof SwipeRefreshLayout.OnRefreshListener) {
                SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swiperefresh);
                // Calling onRefresh directly does not start the spinner, so it is set by hand, and
                // the tab must turn it off again for the wait to end.
                swipe.setRefreshing(true);
                ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                idleUntil(() -> !swipe.isRefreshing());
                // a reply to such a request would follow at once
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idle();
                // Two items after the wait show that the refresh replaced the list instead of
                // adding a page on top of it.
                assertEquals(2, ((RecyclerView) tab.getView().findViewById(R.id.galleryView)).getAdapter().getItemCount());
            }
        }
        server.stop();
        server = null;
        for (Fragment tab : entries.getSupportFragmentManager().getFragments()) {
            if (tab instanceof SwipeRefreshLayout.OnRefreshListener) {
                SwipeRefreshLayout swipe = tab.getView().findViewById(R.id.swiperefresh);
                // offline nothing is sent; online the call fails
                for (boolean online : new boolean[] {false, true}) {
                    setOnline(entries, online);
                    swipe.setRefreshing(true);
                    ((SwipeRefreshLayout.OnRefreshListener) tab).onRefresh();
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
                    // Both passes need only the tab to turn its spinner off, whether nothing was
                    // sent or the call failed.
                    idleUntil(() -> !swipe.isRefreshing());
                }
            }
        }
    }

    @Test
    public void entryDetailShowsAgesAndExpandsQualificationsAndApplies() {
        // Entry 103 with gender 1 yields a header of title, scheme, branch, gender label and a
        // two-line age range.
        EntryDetailActivity detail = Robolectric.buildActivity(EntryDetailActivity.class, entry("103", "1")).setup().get();
        View screen = detail.getWindow().getDecorView();
        // The apply button turns visible once the detail has loaded, so its visibility is the wait
        // condition.
        idleUntil(() -> detail.applyView.getVisibility() == View.VISIBLE);
        List<String> header = texts(detail.headerView);
        assertEquals(List.of("Education Branch", "Short Service Commission", "Education", "Male",
                "Min: 21 years\nMax: 25 years"), header);
        assertTrue(texts(screen).contains("B.Sc / Min 55 Marks"));
        assertTrue(texts(screen).contains("B.E./B.Tech / Min 60 Marks"));

        ExpandableListView list = detail.detailList;
        // The view at child index 1 is clicked as flat position 1, and the next assertion expects
        // this to expand group 0.
        list.performItemClick(list.getChildAt(1), 1, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(list.isGroupExpanded(0));
        assertTrue(texts(screen).contains("> Physics\n> Mathematics"));
        assertTrue(texts(screen).contains("> Master's degree preferred\n> B.Ed. an advantage"));

        detail.applyView.performClick();
        Intent apply = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, apply.getAction());
        // Apply opens no in-app screen; it sends an ACTION_VIEW intent for the URL held in the
        // apply_online_url string.
        assertEquals(detail.getString(R.string.apply_online_url), apply.getDataString());

        EntryDetailActivity female = Robolectric.buildActivity(EntryDetailActivity.class, entry("101", "2")).setup().get();
        idleUntil(() -> female.applyView.getVisibility() == View.VISIBLE);
        // Gender code 2 is shown as Female.
        assertEquals("Female", female.genderView.getText().toString());

        EntryDetailActivity unknown = Robolectric.buildActivity(EntryDetailActivity.class, entry("999", "1")).setup().get();
        idleUntil(() -> texts(unknown.getWindow().getDecorView()).contains(unknown.getString(R.string.server_not_responding)));
        // An unknown id ends with the server-not-responding message and leaves the apply button
        // hidden.
        assertEquals(View.GONE, unknown.applyView.getVisibility());

        // Offline, neither the first load nor a refresh leaves a spinner running
        setOnline(detail, false);
        detail.swipeRefresh.setRefreshing(true);
        detail.onRefresh();
        // Offline, onRefresh must turn the spinner off straight away, with no looper idling in
        // between.
        assertFalse(detail.swipeRefresh.isRefreshing());
        EntryDetailActivity offline = Robolectric.buildActivity(EntryDetailActivity.class, entry("103", "1")).setup().get();
        // Offline, the first load leaves no progress bar showing once setup returns.
        assertEquals(View.GONE, offline.progressBar.getVisibility());
    }

    /**
     * The form once its first qualification list has come (fetched a second after it opens).
     */
    static CheckEligibilitytActivity openForm() {
        CheckEligibilitytActivity form = Robolectric.buildActivity(CheckEligibilitytActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The set adapter and the hidden progress bar together mean that the reply was applied,
        // not merely received.
        idleUntil(() -> form.qualification1Spinner.getAdapter() != null && form.progressBar.getVisibility() != View.VISIBLE);
        return form;
    }

    static void pick(Spinner spinner, String text) {
        // The label must match a rendered item exactly; idling the looper afterwards lets the
        // selection listener run.
        spinner.setSelection(items(spinner).indexOf(text));
        shadowOf(Looper.getMainLooper()).idle();
    }

    static List<String> items(Spinner spinner) {
        List<String> items = new ArrayList<>();
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            // Each label is read from the item's rendered view, built with a null convertView, so
            // the list holds what the spinner shows; the first text in each view is taken.
            items.add(texts(spinner.getAdapter().getView(i, null, spinner)).get(0));
        }
        return items;
    }

    static void assertShown(View screen, String message) {
        // Idling first lets a posted message appear before the texts are collected, and the
        // message doubles as the assertion's failure text.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(message, texts(screen).contains(message));
    }

    /**
     * A B.E. (Mechanical) applicant born in 1970, too old for every entry.
     */
    static Intent eligibility() {
        return new Intent(RuntimeEnvironment.getApplication(), EligibilityActivity.class).putExtra("dob", "01/01/1970")
                .putExtra("gender", "1").putExtra("qualification1", "3").putExtra("steam1", "31")
                .putExtra("qualification2", "").putExtra("steam2", "");
    }

    /**
     * gender is passed as a string code, 1 or 2, in the same form the eligibility form sends it.
     */
    static Intent entry(String id, String gender) {
        return new Intent(RuntimeEnvironment.getApplication(), EntryDetailActivity.class)
                .putExtra("entry_id", id).putExtra("gender", gender);
    }
}
