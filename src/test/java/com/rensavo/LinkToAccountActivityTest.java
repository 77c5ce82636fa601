/*
 * Walks the account-link flow across several activities: the link screen, the login screen it
 * starts, the pay slip, and the linked state with its logout. A test that needs the link screen to
 * get past its startup check sets ShadowIntegrityCheck.passForThisTest before building it; without
 * that flag the screen only shows the refusal dialog. The server's sessions map shows what a login
 * created and what a logout removed, and the stored preferences show what the device kept.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.dialogs.AppUtils;

/**
 * J18: the link switch leads to the login; a login stores the session and opens the pay slip;
 * the linked screen offers the pay slip and logs out. The link screen begins behind the
 * integrity check.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkToAccountActivityTest extends TestSupport {

    /**
     * The login reply is asynchronous, so callers wait for the resulting message text instead of
     * asserting right after the click.
     */
    private static void login(LinkToAccountLoginActivity login, String pno, String password) {
        ((TextView) login.findViewById(R.id.edtPersonelNo)).setText(pno);
        ((TextView) login.findViewById(R.id.edtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
    }

    /**
     * Consumes the next started intent, and fails with a NullPointerException if nothing was
     * started.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void loginStoresTheSessionOpensThePaySlipAndLogoutClearsIt() {
        // The flag is set before build, because the check runs during setup.
        ShadowIntegrityCheck.passForThisTest = true;
        ActivityController<LinkToAccountActivity> controller = Robolectric.buildActivity(LinkToAccountActivity.class).setup();
        LinkToAccountActivity link = controller.get();
        TextView button = link.findViewById(R.id.btnSkip);
        // The switch turns the Skip button into Next, so the same button now leads to the login.
        link.findViewById(R.id.btnSwitch).performClick();
        assertEquals("Next", button.getText().toString());
        button.performClick();
        Intent next = shadowOf(link).getNextStartedActivity();
        assertEquals(LinkToAccountLoginActivity.class.getName(), next.getComponent().getClassName());

        // The login screen is built from the intent the link screen started, so it receives
        // whatever extras that screen passed along.
        LinkToAccountLoginActivity login = Robolectric.buildActivity(LinkToAccountLoginActivity.class, next).setup().get();
        login(login, "P1001", "demo@123");
        waitForText(login, "Login successful");
        // The token stored under mAuthToken is the key under which the server recorded the
        // personnel number.
        String session = AppUtils.getPrefString(login, "mAuthToken");
        assertEquals("P1001", server.sessions.get(session));
        assertEquals(session, MyApplication.authToken);
        login.findViewById(R.id.snackbar_action).performClick();
        Intent paySlip = shadowOf(login).getNextStartedActivity();
        assertEquals(PaySlipActivity.class.getName(), paySlip.getComponent().getClassName());
        // The pno extra is encrypted with the value stored under the token preference; decrypting
        // it with that value gives the number back.
        assertEquals("P1001", AppUtils.decryptString(paySlip.getStringExtra("pno"), AppUtils.getPrefString(login, "token")));
        assertTrue(login.isFinishing());

        // Pausing and resuming makes the link screen re-read the stored state, and the label now
        // reads Logout.
        controller.pause().resume();
        assertEquals("Logout", button.getText().toString());
        assertTrue(texts(link.getWindow().getDecorView()).contains("Your NavPay account is linked to this app."));
        link.findViewById(R.id.lbl_navpay).performClick();
        // The link screen passes the same encrypted number that the login passed.
        assertEquals(paySlip.getStringExtra("pno"), shadowOf(link).getNextStartedActivity().getStringExtra("pno"));

        button.performClick();
        assertEquals("Do you want to log out?", dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idleUntil(link::isFinishing);
        assertTrue(server.sessions.isEmpty());
        assertEquals("", AppUtils.getPrefString(link, "mAuthToken"));
        assertEquals("", AppUtils.getPrefString(link, "token"));
        // All three preferences read back empty, so the device keeps no session, key or link flag.
        assertEquals("", AppUtils.getPrefString(link, "link_to_account_pref"));
    }

    @Test
    public void loginNeedsNumberAndPasswordAndShowsTheServersRefusal() {
        LinkToAccountLoginActivity login = Robolectric.buildActivity(LinkToAccountLoginActivity.class,
                new Intent().putExtra("fromPN", true)).setup().get();
        // A number made only of a space counts as missing.
        login(login, " ", "demo@123");
        waitForText(login, "Please enter your personnel number.");
        login(login, "P1001", "");
        waitForText(login, "Please enter your password.");
        login(login, "P1001", "wrong");
        waitForText(login, "Invalid personal number or password");
        // A refused login creates no session and sets no link flag.
        assertTrue(server.sessions.isEmpty());
        assertEquals("", AppUtils.getPrefString(login, "link_to_account_pref"));

        login.findViewById(R.id.txtForgotPassword).performClick();
        assertEquals(ForgotPasswordActivity.class.getName(), started(login));
        login.onBackPressed();
        assertEquals(HomeActivity.class.getName(), started(login));
    }

    @Test
    public void stopsAtTheIntegrityCheckWithItsRefusal() {
        LinkToAccountActivity link = Robolectric.buildActivity(LinkToAccountActivity.class).setup().get();
        // No flag is set here, so the check refuses and its message is the only dialog shown.
        assertEquals(link.getString(com.lanritor.R.string.not_valid_packagename), dialogMessage());
    }

    @Test
    public void skippingTheLinkGoesHome() {
        ShadowIntegrityCheck.passForThisTest = true;
        LinkToAccountActivity link = Robolectric.buildActivity(LinkToAccountActivity.class).setup().get();
        // Before any switch the button offers Skip, which goes home and closes the link screen.
        assertEquals("Skip", ((TextView) link.findViewById(R.id.btnSkip)).getText().toString());
        link.findViewById(R.id.btnSkip).performClick();
        assertEquals(HomeActivity.class.getName(), started(link));
        assertTrue(link.isFinishing());
    }
}
