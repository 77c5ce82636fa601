/*
 * Collects feedback (first and last name, email, two spinner choices and a message), checks it on
 * the device and sends it through navpayApi.sendFeedback. onCreate finds each field and label,
 * applies fonts, marks required labels, fills both spinners from string arrays and routes the
 * submit and reset buttons to onClick. onClick validates the fields in order and stops at the
 * first failure. It then shows the progress view and sends the request with callback.
 * FeedbackCallback hides the progress view and then either shows the server message and closes the
 * screen after one second, or shows a generic error.
 */
package com.rensavo;

import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Patterns;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import app.adapter.StringSpinnerAdapter;
import app.dialogs.AppUtils;

import com.rensavo.pojo.LogoutResponse;

import network.NetworkUtils;

import java.util.Arrays;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackActivity extends MenuDrawerActivity implements View.OnClickListener {

    public Toolbar toolbar;
    public EditText nameField, lastNameField, emailField, messageField;
    public TextView searchDirectoryLabel, firstNameLabel, relatedLabel, lastNameLabel,
            emailLabel, messageLabel, submitButton, resetButton;
    public Spinner mainOptionSpinner;
    public Spinner optionSpinner;
    /**
     * One shared callback instance is handed to every sendFeedback call.
     */
    public final Callback<LogoutResponse> callback = new FeedbackCallback();
    public final class FeedbackCallback implements Callback<LogoutResponse> {
        public final FeedbackActivity activity = FeedbackActivity.this;
        @Override
        public void success(LogoutResponse logoutResponse, Response response) {
            AppUtils.hideView(findViewById(R.id.progress));
            String message = "";
            // Success needs a body with a result flag above zero. A null body or a flag of zero or
            // less falls through to the generic server error.
            if (logoutResponse != null && logoutResponse.getResultFlag() > 0) {
                // Each occurrence of "submit" in the server text is replaced with "submitting"
                // before it is shown.
                message = logoutResponse.getMessage().replace("submit", "submitting");
                AppUtils.showSnackbar(FeedbackActivity.this, messageField, message);
                // Closing is delayed by 1000 ms, leaving the snackbar on screen for one second
                // before the screen finishes.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        finish();
                    }
                }, 1000);
            } else
                AppUtils.showSnackbar(FeedbackActivity.this, messageField, getResources().getString(R.string.server_not_responding));
        }

        @Override
        public void failure(RetrofitError error) {
            // The progress view is hidden on both outcomes; onClick shows it just before the
            // request.
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(FeedbackActivity.this, messageField, getResources().getString(R.string.server_not_responding));
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing 0 for both animations opens this screen without a transition.
        overridePendingTransition(0, 0);
        setContentView(R.layout.layout_feedback);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.feedback));
        }
        nameField = (EditText) findViewById(R.id.etfirstname);
        AppUtils.applyFont(FeedbackActivity.this, nameField, 0);

        lastNameField = (EditText) findViewById(R.id.etLastName);
        AppUtils.applyFont(FeedbackActivity.this, lastNameField, 0);


        emailField = (EditText) findViewById(R.id.etEmail);
        AppUtils.applyFont(FeedbackActivity.this, emailField, 0);

        messageField = (EditText) findViewById(R.id.etFeedback);
        AppUtils.applyFont(FeedbackActivity.this, messageField, 0);
        // Stops ancestors from intercepting touches that start in the message field, so a long
        // message scrolls inside the field. Returning false lets the field still handle the touch
        // itself.
        messageField.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });


        AppUtils.applyFont(FeedbackActivity.this, findViewById(R.id.lbl_feedback_to), 1);

        searchDirectoryLabel = (TextView) findViewById(R.id.lblSearchDirectory);
        AppUtils.applyFont(FeedbackActivity.this, searchDirectoryLabel, 1);

        firstNameLabel = (TextView) findViewById(R.id.lbl_firstname);
        AppUtils.applyFont(FeedbackActivity.this, firstNameLabel, 1);
        // Each required label's HTML string gets a required mark from addRequiredMark and is
        // rendered with Html.fromHtml.
        firstNameLabel.setText(Html.fromHtml(AppUtils.addRequiredMark(getResources().getString(R.string.first_name_html))));

        lastNameLabel = (TextView) findViewById(R.id.lbl_lastname);
        AppUtils.applyFont(FeedbackActivity.this, lastNameLabel, 1);
        lastNameLabel.setText(Html.fromHtml(AppUtils.addRequiredMark(getResources().getString(R.string.last_name_html))));

        emailLabel = (TextView) findViewById(R.id.lbl_email);
        AppUtils.applyFont(FeedbackActivity.this, emailLabel, 1);
        emailLabel.setText(Html.fromHtml(AppUtils.addRequiredMark(getResources().getString(R.string.email_html))));

        relatedLabel = (TextView) findViewById(R.id.lbl_spinneroption);
        relatedLabel.setText(Html.fromHtml(AppUtils.addRequiredMark(getResources().getString(R.string.feddback_related_html))));
        AppUtils.applyFont(FeedbackActivity.this, relatedLabel, 1);


        messageLabel = (TextView) findViewById(R.id.lbl_Feedback);
        AppUtils.applyFont(FeedbackActivity.this, messageLabel, 1);
        messageLabel.setText(Html.fromHtml(AppUtils.addRequiredMark(getResources().getString(R.string.message_html))));

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        AppUtils.applyFont(FeedbackActivity.this, submitButton, 1);

        resetButton = (TextView) findViewById(R.id.btnReset);
        AppUtils.applyFont(FeedbackActivity.this, resetButton, 1);


        optionSpinner = (Spinner) findViewById(R.id.spnfeebackOption);
        // Entries come straight from the feedback_option string array, and the selected text is
        // what gets sent.
        List<String> feedbackOptionList = Arrays.asList(getResources().getStringArray(R.array.feedback_option));
        StringSpinnerAdapter feedbackOptionAdapter = new StringSpinnerAdapter(FeedbackActivity.this, R.layout.spinner_dropdown_view, feedbackOptionList);
        optionSpinner.setAdapter(feedbackOptionAdapter);


        mainOptionSpinner = (Spinner) findViewById(R.id.spnfeebackMainOption);
        // Only the position chosen in this spinner is sent, not its text.
        List<String> feedbackMainOptionList = Arrays.asList(getResources().getStringArray(R.array.feedback_main_option));
        StringSpinnerAdapter feedbackMainOptionAdapter = new StringSpinnerAdapter(FeedbackActivity.this, R.layout.spinner_dropdown_view, feedbackMainOptionList);
        mainOptionSpinner.setAdapter(feedbackMainOptionAdapter);

        resetButton.setOnClickListener(FeedbackActivity.this);
        submitButton.setOnClickListener(FeedbackActivity.this);
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                Resources resources = getResources();
                EditText alertView = null;
                // Checks run in this order, and the first failure shows its message and returns:
                // first name, last name, empty email, email format, message, then network.
                // Trimming means a field holding only spaces counts as empty.
                if (nameField.getText().toString().trim().length() <= 0) {
                    alertView = nameField;
                    AppUtils.showSnackbar(FeedbackActivity.this, alertView, resources.getString(R.string.firstname_validation));
                    return;
                } else if (lastNameField.getText().toString().trim().length() <= 0) {
                    alertView = nameField;
                    AppUtils.showSnackbar(FeedbackActivity.this, alertView, resources.getString(R.string.lastname_validation));
                    return;
                } else if (emailField.getText().toString().trim().length() <= 0) {
                    alertView = emailField;
                    AppUtils.showSnackbar(FeedbackActivity.this, alertView, resources.getString(R.string.email_blank_validation));
                    return;
                } else if (!Patterns.EMAIL_ADDRESS.matcher(emailField.getText().toString().trim()).matches()) {
                    alertView = emailField;
                    AppUtils.showSnackbar(FeedbackActivity.this, alertView, resources.getString(R.string.email_validation));
                    return;
                } else if (messageField.getText().toString().trim().length() <= 0) {
                    alertView = messageField;
                    AppUtils.showSnackbar(FeedbackActivity.this, alertView, resources.getString(R.string.message_validation));
                    return;
                }  else if (!NetworkUtils.isNetworkAvailable(FeedbackActivity.this)) {
                    AppUtils.showNoInternetDialog(FeedbackActivity.this);
                    return;
                }
                // Shown only after every check has passed, and hidden again by the callback.
                AppUtils.showView(findViewById(R.id.progress));
                if (NetworkUtils.isNetworkAvailable(FeedbackActivity.this)) {
                    // Passing typed text through Html.fromHtml turns markup and entities into
                    // plain text. For example "<b>Hi</b> &amp; bye" is sent as "Hi & bye". The
                    // email address is sent as typed.
                    String firstName = Html.fromHtml(nameField.getText().toString()).toString();
                    String lastName = Html.fromHtml(lastNameField.getText().toString()).toString();
                    String emailAddress = emailField.getText().toString();
                    String message = Html.fromHtml(messageField.getText().toString()).toString();
                    // The selected item is turned into text and passed through Html.fromHtml like
                    // the typed fields.
                    String spinnerOption = Html.fromHtml(optionSpinner.getSelectedItem().toString()).toString();
                    // Positions are sent one-based as a string: the first main option, at position
                    // 0, is sent as "1".
                    int spinnerPosition = mainOptionSpinner.getSelectedItemPosition() + 1;
                    MyApplication application = (MyApplication) getApplicationContext();
                    // Besides the form values, the request carries the stored auth token and the
                    // fixed value "en".
                    application.navpayApi.sendFeedback(MyApplication.authToken, firstName,
                            lastName, emailAddress, spinnerOption, message, "en", spinnerPosition + "", callback);
                } else {
                    AppUtils.showNoInternetDialog(FeedbackActivity.this);
                }
                break;
            // Reset closes the screen without sending anything.
            case R.id.btnReset:
                finish();
                break;

            default:
                break;
        }
    }
}
