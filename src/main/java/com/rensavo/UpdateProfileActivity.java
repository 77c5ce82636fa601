/*
 * Lets a user change the email address and phone number stored on their profile. onCreate fills
 * the form and reads the personal number and the "type" extra from the intent; a retired user gets
 * no domain chooser or message view. submitProfile, which is static and takes the activity, builds
 * and checks the address. It then encrypts the personal number, address and phone with AesCipher
 * and sends them through the application's API. ResponseCallback hides the progress and shows the
 * result.
 */
package com.rensavo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.AesCipher;
import app.dialogs.AppUtils;
import app.listeners.LeadingSpaceWatcher;
import app.listeners.UpdateProfileClickListener;

import com.google.android.material.snackbar.Snackbar;
import com.rensavo.pojo.ErrorListResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/*
 * UpdateProfileActivity gets the email address and mobile no. and submits them to the server.
 * If the server reports errors, they are displayed so that the user can fix them.
 * */
public class UpdateProfileActivity extends AppCompatActivity {

    /**
     * The update succeeds only when resultflag is 1 and the error list is empty or missing.
     * Otherwise the error values are joined, and they are shown only when resultflag is 0. Either
     * way the progress view is hidden first.
     */
    public final Callback<ErrorListResponse> callback = new ResponseCallback();
    public final class ResponseCallback implements Callback<ErrorListResponse> {
        /**
         * Gives code that receives this callback object, such as the close listener below, a way
         * to reach the enclosing activity.
         */
        public final UpdateProfileActivity activity = UpdateProfileActivity.this;
        @Override
        public void success(final ErrorListResponse data, Response response) {
            AppUtils.hideView(findViewById(R.id.progress));
            if (data != null) {
                if (!TextUtils.isEmpty(String.valueOf(data.getResultflagInt()))) {
                    if (data.getResultflagInt() == 1 && (data.getError() == null || data.getError().size() <= 0)) {
                        if (!TextUtils.isEmpty(data.getMessage())) {
                            String msg = data.getMessage();
                            String button = getResources().getString(R.string.txt_ok);
                            // LENGTH_INDEFINITE keeps the server message on screen until its OK
                            // action is pressed; the action's listener is given this callback
                            // object.
                            Snackbar snackbar = Snackbar.make(phoneField, msg, Snackbar.LENGTH_INDEFINITE).setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).setAction(button, new UpdateProfileCloseListener(this));
                            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                            // Lets a long server message wrap to five lines.
                            tv.setMaxLines(5);
                            snackbar.show();
                        }
                    } else {
                        String strerrorValues = "";
                        if (data.getError() != null && data.getError().size() >= 0) {
                            for (int i = 0; i < data.getError().size(); i++) {

                                // Each value gets a trailing comma: values A and B build "A,B,",
                                // which the check below trims to "A,B".
                                strerrorValues = strerrorValues + data.getError().get(i).getValue() + ",";
                            }
                            if (data.getResultflagInt() == 0) {
                                if (strerrorValues.endsWith(",")) {
                                    strerrorValues = strerrorValues.substring(0, strerrorValues.length() - 1);
                                }
                                AppUtils.showSnackbar(UpdateProfileActivity.this, phoneField, strerrorValues);
                            }
                        }
                    }
                }
            } else {
                // A null reply is treated the same as the server not responding.
                AppUtils.showSnackbar(UpdateProfileActivity.this, phoneField, getResources().getString(R.string.server_not_responding));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(UpdateProfileActivity.this, phoneField, getResources().getString(R.string.server_not_responding));
        }
    };
    /**
     * Stays empty unless the intent carries the extra named by R.string.intent_personal_no; it is
     * encrypted and sent with every submission.
     */
    public String personalNo = "";
    public TextView submitButton;
    /**
     * True when the "type" extra equals nporetired in any case; the typed text alone then forms
     * the email address.
     */
    public boolean retired = false;
    public EditText phoneField, emailField;
    public Spinner domainSpinner;
    public WebView messageWebView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_update_profile);
        Toolbar toolbar;
        toolbar = findViewById(R.id.toolbar);
        toolbar.setDrawingCacheBackgroundColor(ContextCompat.getColor(UpdateProfileActivity.this, R.color.transparent));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.text_update_profile));
        }
        messageWebView = (WebView) findViewById(R.id.lbl_email_msg);
        String load = getString(R.string.text_email_msg);
        // Renders the HTML held in R.string.text_email_msg, with relative references resolved
        // against the given base.
        messageWebView.loadDataWithBaseURL("https://www.recruitment-portal.example/en/", load, "text/html", "UTF-8", "https://www.recruitment-portal.example/en/");
        emailField = (EditText) findViewById(R.id.etEmail);
        phoneField = (EditText) findViewById(R.id.etPhone);
        submitButton = (TextView) findViewById(R.id.btnSubmit);
        AppUtils.applyFont(this, submitButton, 1);
        AppUtils.applyFont(this, emailField, 0);
        AppUtils.applyFont(this, phoneField, 0);
        domainSpinner = (Spinner) findViewById(R.id.spn_email_gov_in);

        Intent intent = getIntent();
        // The extra's key is a string resource, so the sender must use the same resource text as
        // the key.
        if (intent != null && intent.hasExtra(getResources().getString(R.string.intent_personal_no))) {
            personalNo = intent.getStringExtra(getResources().getString(R.string.intent_personal_no));
        }
        if (intent != null && intent.hasExtra("type")) {
            String extraString = intent.getStringExtra("type");
            // The match ignores case, so "NPORETIRED" also marks the user as retired.
            retired = extraString != null && extraString.equalsIgnoreCase("nporetired");
            if (retired) {
                domainSpinner.setVisibility(View.GONE);
                messageWebView.setVisibility(View.GONE);
            } else {
                // The chosen entry is appended to the typed name at submit, so the user types only
                // the part before the domain.
                String domains[] = {"@service-mail.example", "@gov.in", "@nic.in"};
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.forgot_password_mail_row, domains);
                adapter.setDropDownViewResource(R.layout.forgot_password_mail_row_dropdown);
                domainSpinner.setAdapter(adapter);
                domainSpinner.setVisibility(View.VISIBLE);
                messageWebView.setVisibility(View.VISIBLE);
            }
        }
        emailField.addTextChangedListener(new LeadingSpaceWatcher(emailField));
        submitButton.setOnClickListener(new UpdateProfileClickListener(this));
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    /**
     * Runs the whole submission for the given activity; any exception inside is only printed, and
     * no message reaches the user.
     */
    public static void submitProfile(UpdateProfileActivity activity) {
        try {
            // Example: a non-retired user who types name with the second domain selected gets name
            // followed by that domain; a retired user's address is the trimmed text unchanged.
            String email = activity.emailField.getText().toString().trim() + (activity.retired ? "" : activity.domainSpinner.getSelectedItem().toString());
            if (activity.retired) {
                email = activity.emailField.getText().toString().trim();
            }
            // An empty or malformed address stops here with a snackbar, before any encryption or
            // request.
            boolean emailValid = (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
            if (!emailValid) {
                AppUtils.showSnackbar(activity, activity.emailField, activity.getResources().getString(R.string.txt_valid_email));
                return;
            }
            // The phone number is not checked; when empty, it is sent as an empty string without
            // encryption.
            String phnNum = activity.phoneField.getText().toString().trim();
            AesCipher myEncryptor = null;
            try {
                myEncryptor = new AesCipher();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // email is never empty at this point, because the validation above rejects an empty
            // address.
            if (!TextUtils.isEmpty(email)) {
                email = myEncryptor.encryptWithDefaultKey(email);
            }
            if (!TextUtils.isEmpty(phnNum)) {
                phnNum = myEncryptor.encryptWithDefaultKey(phnNum);
            }
            // Both callback methods hide the progress shown here.
            AppUtils.showView(activity.findViewById(R.id.progress));
            ((MyApplication) activity.getApplicationContext()).navpayApi.updateProfile(MyApplication.authToken, myEncryptor.encryptWithDefaultKey(activity.personalNo), email, phnNum, activity.callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflating transparent_menu and returning true makes the menu show.
        getMenuInflater().inflate(R.menu.transparent_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow just finishes this activity.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
