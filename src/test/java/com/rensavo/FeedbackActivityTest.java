/*
 * Fills FeedbackActivity's fields, submits, and reads back the snackbar message, the form the
 * server recorded and whether the screen finishes. Validation is exercised one field at a time:
 * each field is filled only after its message has shown, so the test depends on the order in which
 * the screen checks them. snackbarShows is shared with other screens' tests to wait for any
 * snackbar text.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Map;

/**
 * J16: the feedback form checks each field in turn, sends the form with both topics, shows the
 * server's message and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest extends TestSupport {

    @Test
    public void sentFormIsStoredShowsTheServersMessageAndCloses() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        feedback.nameField.setText("Asha");
        feedback.lastNameField.setText("Rao");
        feedback.emailField.setText("asha.rao@example.org");
        // The recorded message expects a plain "&" where "&amp;" was typed.
        feedback.messageField.setText("Great app &amp; news");
        // These selections appear in the recorded form as flag "2" and related "Pay and
        // Allowances".
        feedback.mainOptionSpinner.setSelection(1);
        feedback.optionSpinner.setSelection(3);
        feedback.submitButton.performClick();

        snackbarShows(feedback, "Thank you, your feedback has been received");
        assertEquals(Map.of("firstname", "Asha", "lastname", "Rao", "email", "asha.rao@example.org",
                "related", "Pay and Allowances", "message", "Great app & news", "flag", "2"), server.feedback.get(0));
        // A second of looper time lets the screen's delayed close run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void eachMissingOrInvalidFieldAndAServerFailureGiveTheirMessages() {
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // Order checked: first name, last name, blank email, email format, then message.
        submitShows(feedback, R.string.firstname_validation);
        feedback.nameField.setText("Asha");
        submitShows(feedback, R.string.lastname_validation);
        feedback.lastNameField.setText("Rao");
        submitShows(feedback, R.string.email_blank_validation);
        // "asha.rao@" is not blank, so it passes the blank check and fails the format check.
        feedback.emailField.setText("asha.rao@");
        submitShows(feedback, R.string.email_validation);
        feedback.emailField.setText("asha.rao@example.org");
        submitShows(feedback, R.string.message_validation);
        // None of the rejected submits reached the server.
        assertTrue(server.feedback.isEmpty());

        feedback.messageField.setText("Hello");
        server.stop();
        server = null;
        feedback.submitButton.performClick();
        snackbarShows(feedback, feedback.getString(R.string.server_not_responding));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // After a failed send the screen stays open, unlike the success case.
        assertFalse(feedback.isFinishing());
    }

    static void submitShows(FeedbackActivity feedback, int message) {
        feedback.submitButton.performClick();
        snackbarShows(feedback, feedback.getString(message));
    }

    /**
     * Waits for the snackbar with the message; the clock moves on so that a snackbar still current
     * from an earlier test (the material library's manager is a singleton) can animate away first.
     */
    static void snackbarShows(Activity activity, String message) {
        // idleUntil evaluates this again and again, and every evaluation moves the clock on 100 ms
        // before looking for the text.
        idleUntil(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return texts(activity.getWindow().getDecorView()).contains(message);
        });
    }
}
