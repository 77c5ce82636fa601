/*
 * Validates a personnel number and password, then sends both, encrypted, to NavpayLogin along with
 * the push token, request key, device id and push setting. The reply arrives on loginCallback,
 * which hides the progress view. On success it stores the session and shows a snackbar with an OK
 * action; otherwise it shows the server's message. The push token is read from the GCM_TOKEN
 * preference in onCreate, and LinkAccountGcmTokenTask is started when that preference is empty.
 * The toolbar's up arrow and the back button both end in onBackPressed.
 */
package com.rensavo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import app.dialogs.AesCipher;
import app.dialogs.AppUtils;
import app.listeners.LinkAccountGcmTokenTask;
import com.google.android.gms.iid.InstanceID;

import com.google.android.material.snackbar.Snackbar;
import com.rensavo.pojo.AuthResponse;

import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Links the NavPay account: the personnel number and password are sent through NavpayLogin. A
 * successful login is the only place the session is stored: mAuthToken, a random "token" and the
 * personnel number encrypted with that token under link_to_account_pref, which PaySlipActivity
 * gets as its "pno" extra and decrypts with the same token.
 */
public class LinkToAccountLoginActivity extends AppCompatActivity implements View.OnClickListener {
    public Toolbar toolbar;
    public EditText personnelNoField, passwordField;
    public TextView loginButton, forgotPasswordText;
    /**
     * Set when a notification opened this screen, so nothing of the app lies behind it.
     */
    public boolean fromPN;
    public InstanceID instanceId;
    public String gcmToken = "";

    /**
     * One callback instance serves every login tap, so each reply updates this activity's views,
     * whichever tap sent it.
     */
    public final LoginCallback loginCallback = new LoginCallback();

    /**
     * Flag 1 stores the session and offers the pay slip; any other reply shows the server's
     * message.
     */
    public final class LoginCallback implements Callback<AuthResponse> {
        /**
         * The outer activity, kept for the helpers that need an Activity or Context rather than
         * the callback itself.
         */
        public final LinkToAccountLoginActivity activity = LinkToAccountLoginActivity.this;

        @Override
        public void success(AuthResponse authResponse, Response response) {
            // The progress view shown in onClick is hidden first, on every outcome, before
            // anything else is decided.
            AppUtils.hideView(findViewById(R.id.progress));
            if (authResponse != null && authResponse.getResultflag() == 1) {
                // A fresh random key is made on each successful login. It is stored as "token"
                // next to the number it encrypts, so a later login replaces both together.
                String token = AppUtils.generateRandomCode();
                // The number is read again from the field, so the stored value is whatever the
                // field holds when the reply arrives.
                String linkedPno = AppUtils.encryptString(personnelNoField.getText().toString().trim(), token);
                // The auth token goes both to the static field, which the next NavpayLogin call
                // sends, and to preferences. All three preferences are written before the empty
                // check below, in either branch.
                MyApplication.authToken = authResponse.getAuthToken();
                AppUtils.putPrefString(activity, "mAuthToken", authResponse.getAuthToken());
                AppUtils.putPrefString(activity, "token", token);
                AppUtils.putPrefString(activity, getResources().getString(R.string.link_to_account_pref), linkedPno);
                Snackbar snackbar;
                // Without an encrypted number the pay slip cannot be asked for: OK logs out again.
                if (TextUtils.isEmpty(linkedPno)) {
                    snackbar = Snackbar.make(loginButton, getResources().getString(R.string.auth_fail), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.txt_ok, new LogoutSnackbarClickListener(this, snackbar));
                } else {
                    // On success the server's own message is shown, with an OK action that leads
                    // on to the pay slip.
                    snackbar = Snackbar.make(loginButton, authResponse.getMessage(), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setAction(R.string.txt_ok, new PaySlipRedirectClickListener(this, snackbar));
                }
                snackbar.setActionTextColor(Color.WHITE);
                snackbar.show();
            } else {
                // A null reply, or one with an empty message, falls back to the generic
                // not-responding text, just as a network failure does.
                String message = authResponse != null && !TextUtils.isEmpty(authResponse.getMessage()) ? authResponse.getMessage() : getResources().getString(R.string.server_not_responding);
                AppUtils.showSnackbar(activity, loginButton, message);
            }
        }

        @Override
        public void failure(RetrofitError error) {
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(activity, loginButton, getResources().getString(R.string.server_not_responding));
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_link_account_login);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.label_link_account));
        }
        // Defaults to false, so a normal launch just finishes back to the screen that opened it.
        fromPN = getIntent().getBooleanExtra("fromPN", false);

        personnelNoField = (EditText) findViewById(R.id.edtPersonelNo);
        AppUtils.applyFont(this, personnelNoField, 0);
        passwordField = (EditText) findViewById(R.id.edtPassword);
        AppUtils.applyFont(this, passwordField, 0);
        loginButton = (TextView) findViewById(R.id.btnLogin);
        AppUtils.applyFont(this, loginButton, 1);
        forgotPasswordText = (TextView) findViewById(R.id.txtForgotPassword);
        AppUtils.applyFont(this, forgotPasswordText, 0);

        // Both clickable views share onClick, which picks the action by view id.
        loginButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);

        // The push token goes with the login; it is fetched now unless one is stored already.
        gcmToken = AppUtils.getPrefString(this, "GCM_TOKEN");
        if (TextUtils.isEmpty(gcmToken)) {
            new LinkAccountGcmTokenTask(this).execute();
        }
        AppUtils.setBoldToolbarTitle(this, toolbar);
        // Registered so that MyApplication.finishAll closes this screen along with the others.
        MyApplication.registerActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnLogin:
                // Hidden before any check runs, so the keyboard closes even when a check fails.
                AppUtils.hideKeyboard(this);
                // Checks run in order and stop at the first failure: number, then password, then
                // network. The number is trimmed, so a number of only spaces counts as empty. The
                // password is not trimmed, so a password of spaces passes.
                if (personnelNoField.getText().toString().trim().length() <= 0) {
                    AppUtils.showSnackbar(this, loginButton, getResources().getString(R.string.error_personnel_no_required));
                    return;
                } else if (passwordField.getText().toString().length() <= 0) {
                    AppUtils.showSnackbar(this, loginButton, getResources().getString(R.string.error_password_required));
                    return;
                } else if (!NetworkUtils.isNetworkAvailable(this)) {
                    AppUtils.showNoInternetDialog(this);
                    return;
                }
                // The progress view is shown only once every check has passed; the callback hides
                // it again.
                AppUtils.showView(findViewById(R.id.progress));
                try {
                    // Like the other account calls, the number and password are sent encrypted
                    // with the default key.
                    AesCipher cipher = new AesCipher();
                    ((MyApplication) getApplicationContext()).navpayApi.NavpayLogin(MyApplication.authToken,
                            cipher.encryptWithDefaultKey(personnelNoField.getText().toString().trim()),
                            cipher.encryptWithDefaultKey(passwordField.getText().toString()), gcmToken, "android",
                            NetworkUtils.getRequestKey(), NetworkUtils.getDeviceId(),
                            AppUtils.getPrefString(this, "push_setting"), loginCallback);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.txtForgotPassword:
                // Forgot password opens on top of this screen, which stays in the back stack.
                startActivity(new Intent(this, ForgotPasswordActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow behaves exactly like back, including the return home when opened from a
        // notification.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Opened from a notification nothing lies behind this screen, so back goes home.
        if (fromPN) {
            startActivity(new Intent(this, HomeActivity.class));
        }
        finish();
    }
}
