/*
 * Runs the forgot-password flow through ForgotPasswordActivity and UpdateProfileActivity. request
 * types a personal number, picks a date in the date dialog and submits; profile opens the update
 * screen with personal_no and type extras and submits an email and phone. Results are read as
 * on-screen text through waitForText. The main test chains the screens: a reply with flag 2 starts
 * the profile update, its save finishes, and a second request then gets the password-sent message;
 * replies are also fed straight into each screen's callback.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.rensavo.pojo.ErrorListResponse;
import com.rensavo.pojo.ErrorResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * J19: number and date of birth bring the server's reply; an incomplete profile (flag 2) opens
 * the profile update, whose email and phone checks come before the save.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordActivityTest extends TestSupport {

    private static ForgotPasswordActivity request(String pno, int year, int month, int day) {
        ForgotPasswordActivity activity = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        ((TextView) activity.findViewById(R.id.edtPersonelNo)).setText(pno);
        // A year of 0 or less skips the dialog, leaving the date of birth empty.
        if (year > 0) {
            // Clicking the field opens the date dialog; idling lets it show before the latest
            // dialog is read.
            activity.findViewById(R.id.txtDateOfBirth).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
            // The picker's months are zero-based.
            picker.updateDate(year, month, day);
            picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    private static UpdateProfileActivity profile(String pno, String type, String email, String phone) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateProfileActivity.class)
                .putExtra("personal_no", pno).putExtra("type", type);
        UpdateProfileActivity activity = Robolectric.buildActivity(UpdateProfileActivity.class, intent).setup().get();
        ((TextView) activity.findViewById(R.id.etEmail)).setText(email);
        ((TextView) activity.findViewById(R.id.etPhone)).setText(phone);
        activity.findViewById(R.id.btnSubmit).performClick();
        return activity;
    }

    @Test
    public void incompleteProfileOpensUpdateProfileAndAfterSavingThePasswordIsSent() {
        // Month 10 is November in the picker, so the field reads "1958-11-03".
        ForgotPasswordActivity forgot = request("R2002", 1958, 10, 3);
        assertEquals("1958-11-03", ((TextView) forgot.findViewById(R.id.txtDateOfBirth)).getText().toString());
        waitForText(forgot, "Please register your email address and phone number");
        // The update screen is not started at once; 1200 ms of looper time pass before the intent
        // is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        Intent next = shadowOf(forgot).getNextStartedActivity();
        assertEquals(UpdateProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("R2002", next.getStringExtra("personal_no"));
        assertEquals("nporetired", next.getStringExtra("type"));

        // Built separately with the extras the forgot screen sent, as the started intent is only
        // inspected.
        UpdateProfileActivity update = profile("R2002", "nporetired", "r2002@mail.example", "9822222222");
        // For "nporetired" the email-domain spinner is hidden; for "nposervice" it shows.
        assertEquals(View.GONE, update.findViewById(R.id.spn_email_gov_in).getVisibility());
        waitForText(update, "Your profile has been updated; use Forgot Password again to receive your password");
        // The snackbar's action button closes the screen.
        update.findViewById(R.id.snackbar_action).performClick();
        assertTrue(update.isFinishing());

        // The same number and date again: after the profile save the reply is now the password
        // message.
        ForgotPasswordActivity again = request("R2002", 1958, 10, 3);
        waitForText(again, "Your password has been sent to r2002@mail.example");
        again.findViewById(R.id.snackbar_action).performClick();
        assertTrue(again.isFinishing());

        // a success that carries its error list as null shows its message on both screens
        String nullList = "{\"_resultflag\":\"1\",\"message\":\"Sent\",\"error\":null}";
        ForgotPasswordActivity nullForgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        // Calling the callback directly skips the network, with null as the second argument.
        nullForgot.callback.success(new Gson().fromJson(nullList, ErrorResponse.class), null);
        waitForText(nullForgot, "Sent");
        UpdateProfileActivity nullUpdate = Robolectric.buildActivity(UpdateProfileActivity.class).setup().get();
        nullUpdate.callback.success(new Gson().fromJson(nullList, ErrorListResponse.class), null);
        waitForText(nullUpdate, "Sent");
    }

    @Test
    public void numberAndDateOfBirthAreRequiredAndAMismatchIsShown() {
        // An empty number fails first; a number without a date then fails the date check.
        waitForText(request("", 0, 0, 0), "Please Enter Personal Number");
        waitForText(request("P1001", 0, 0, 0), "Please Select Date of birth");
        // Month 0 is January, so the date sent is 1990-01-01.
        ForgotPasswordActivity wrong = request("P1001", 1990, 0, 1);
        waitForText(wrong, "Personal number and date of birth do not match");
        // After the mismatch nothing is started, even once the delay that starts the update screen
        // has passed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
        assertNull(shadowOf(wrong).getNextStartedActivity());
    }

    @Test
    public void profileChecksEmailAndPhoneAndShowsTheServersErrors() {
        // Email is checked (blank, then format) before phone (blank, then valid); "98222" is
        // rejected while the ten-digit numbers pass.
        waitForText(profile("R2002", "nporetired", "", "9822222222"), "Please enter your email.");
        waitForText(profile("R2002", "nporetired", "r2002", "9822222222"), "Please enter a valid email address.");
        waitForText(profile("R2002", "nporetired", "r2002@mail.example", ""), "Please enter your phone number.");
        waitForText(profile("R2002", "nporetired", "r2002@mail.example", "98222"), "Please enter a valid phone number.");

        // For "nposervice" a blank email gives the same message.
        waitForText(profile("X9999", "nposervice", "", "9833333333"), "Please enter your email.");
        // For "nposervice" a bare "john" is not rejected as it is for "nporetired"; the domain
        // spinner shows three entries and the reply is the server's error.
        UpdateProfileActivity service = profile("X9999", "nposervice", "john", "9833333333");
        Spinner domains = service.findViewById(R.id.spn_email_gov_in);
        assertEquals(View.VISIBLE, domains.getVisibility());
        assertEquals(3, domains.getCount());
        waitForText(service, "Personal number not found");
    }
}
