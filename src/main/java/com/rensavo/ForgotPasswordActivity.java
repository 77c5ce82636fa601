/*
 * Lets a user ask for a password reset by entering a personnel number and picking a date of birth,
 * then sends both encrypted through navpayApi.forgotPassword. onCreate applies fonts and routes
 * the submit button and both date views to onClick. onClick either validates and calls
 * submitForgotPassword, or opens a date picker bound to the tapped view. submitForgotPassword
 * shows the progress view and sends the request with the shared callback. ForgotPasswordCallback
 * hides the progress view and picks a message from the result flag and error list. The toolbar's
 * up arrow closes the screen.
 */
package com.rensavo;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import app.dialogs.AesCipher;
import app.dialogs.AppUtils;
import app.dialogs.DateUtils.DatePickerFragment;

import com.google.android.material.snackbar.Snackbar;
import com.rensavo.pojo.ErrorResponse;

import network.NetworkUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ForgotPasswordActivity extends AppCompatActivity implements View.OnClickListener {
    public EditText personnelNoField;
    public TextView personnelNoLabel;
    public TextView dateOfBirthLabel;
    public TextView panNoLabel;
    public TextView commencementLabel;
    public TextView dateOfBirthView;
    public TextView commencementView;
    public TextView submitButton;
    public Toolbar toolbar;
    /**
     * Three outcomes. Flag 1 with an empty or missing error list shows the server message until OK
     * is pressed, which closes the screen. Flag 0 or 2 shows the joined error values. A null body
     * shows the generic server error.
     */
    public final Callback<ErrorResponse> callback = new ForgotPasswordCallback();
    /**
     * An inner class, so it can reach the activity's views, resources and finish.
     */
    public final class ForgotPasswordCallback implements Callback<ErrorResponse> {
        public final ForgotPasswordActivity activity = ForgotPasswordActivity.this;
        @Override
        public void success(ErrorResponse errorResponse, Response response) {
            // The progress view shown in submitForgotPassword is hidden first, whatever the
            // outcome.
            AppUtils.hideView(findViewById(R.id.progress));
            if (errorResponse != null) {
                if (!TextUtils.isEmpty(String.valueOf(errorResponse.getResultflagInt()))) {
                    StringBuilder message = new StringBuilder();
                    if (errorResponse.getResultflagInt() == 1 && (errorResponse.getError() == null || errorResponse.getError().size() <= 0)) {
                        if (!TextUtils.isEmpty(errorResponse.getMessage())) {
                            // The snackbar stays until its OK action is tapped, which closes the
                            // screen. If the message is empty, nothing is shown and the screen
                            // stays open.
                            final Snackbar snackbar = Snackbar.make(personnelNoField, errorResponse.getMessage(), Snackbar.LENGTH_INDEFINITE)
                                    .setActionTextColor(getResources().getColor(android.R.color.holo_red_light)).
                                            setAction(getResources().getString(R.string.txt_ok), new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    finish();
                                                }
                                            });
                            // Lets long server messages wrap over up to five lines instead of
                            // being cut short.
                            TextView tv = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                            tv.setMaxLines(5);
                            snackbar.show();
                        }

                    } else {
                        if (errorResponse.getError() != null) {
                            // Each error value is appended with a trailing comma. For example, the
                            // values "Invalid number" and "Wrong date" build "Invalid number,Wrong
                            // date,".
                            for (int i = 0; i < errorResponse.getError().size(); i++) {
                                ErrorResponse.ErrorItem errorData = errorResponse.getError().get(i);
                                message.append(errorData.getValue());
                                message.append(",");
                            }
                            // Only flags 0 and 2 show the joined errors. Any other flag that
                            // reaches here, including 1 with a non-empty list, builds the text but
                            // shows nothing.
                            if (errorResponse.getResultflagInt() == 0 ||
                                    errorResponse.getResultflagInt() == 2) {
                                StringBuilder finalAlertMsg;
                                // The last comma is cut off, so the example above is shown as
                                // "Invalid number,Wrong date". An empty error list leaves the text
                                // empty, and it is shown as it is.
                                if (message.toString().endsWith(",")) {
                                    finalAlertMsg = new StringBuilder(message.substring(0,
                                            message.length() - 1));
                                } else {
                                    finalAlertMsg = message;
                                }
                                AppUtils.showSnackbar(ForgotPasswordActivity.this, personnelNoField, finalAlertMsg.toString());
                                // After 1200 ms, UpdateProfileNavigator runs with this callback
                                // and the response, giving the snackbar time on screen first.
                                new Handler().postDelayed(new UpdateProfileNavigator(this, errorResponse), 1200);

                            }
                        }
                    }
                }
            } else {
                // A null body gets the same generic message as a network failure.
                AppUtils.showSnackbar(ForgotPasswordActivity.this, personnelNoField, getResources().getString(R.string.server_not_responding));
            }
        }

        @Override
        public void failure(RetrofitError error) {
            AppUtils.hideView(findViewById(R.id.progress));
            AppUtils.showSnackbar(ForgotPasswordActivity.this, personnelNoField, getResources().getString(R.string.server_not_responding));
        }
    };

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_forgot_password);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setDrawingCacheBackgroundColor(ContextCompat.getColor(ForgotPasswordActivity.this, R.color.transparent));
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            getSupportActionBar().setTitle(getResources().getString(R.string.text_forgot_password));
        }

        personnelNoField = (EditText) findViewById(R.id.edtPersonelNo);
        AppUtils.applyFont(ForgotPasswordActivity.this, personnelNoField, 0);

        dateOfBirthView = (TextView) findViewById(R.id.txtDateOfBirth);
        AppUtils.applyFont(ForgotPasswordActivity.this, dateOfBirthView, 0);

        commencementView = (TextView) findViewById(R.id.txtDateOfCommecement);
        AppUtils.applyFont(ForgotPasswordActivity.this, commencementView, 0);

        submitButton = (TextView) findViewById(R.id.btnSubmit);
        AppUtils.applyFont(ForgotPasswordActivity.this, submitButton, 1);

        personnelNoLabel = (TextView) findViewById(R.id.lbl_personnel_no);
        AppUtils.applyFont(ForgotPasswordActivity.this, personnelNoLabel, 1);

        dateOfBirthLabel = (TextView) findViewById(R.id.lbl_date_of_birth);
        AppUtils.applyFont(ForgotPasswordActivity.this, dateOfBirthLabel, 1);

        panNoLabel = (TextView) findViewById(R.id.lbl_pan_no);
        AppUtils.applyFont(ForgotPasswordActivity.this, panNoLabel, 1);

        commencementLabel = (TextView) findViewById(R.id.lbl_date_of_commecement);
        AppUtils.applyFont(ForgotPasswordActivity.this, commencementLabel, 1);


        // Submit and both date views share onClick, which tells them apart by view id.
        submitButton.setOnClickListener(ForgotPasswordActivity.this);
        commencementView.setOnClickListener(ForgotPasswordActivity.this);
        dateOfBirthView.setOnClickListener(ForgotPasswordActivity.this);
        AppUtils.setBoldToolbarTitle(this, toolbar);
        MyApplication.registerActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnSubmit:
                // The keyboard is closed on every submit tap, whether or not validation passes.
                AppUtils.hideKeyboard(ForgotPasswordActivity.this);
                // Only the personnel number and date of birth are required. They are trimmed, so
                // spaces alone count as empty, and the first missing one is reported against the
                // submit button.
                if (personnelNoField.getText().toString().trim().length() <= 0) {
                    AppUtils.showSnackbar(ForgotPasswordActivity.this, submitButton, "Please Enter Personal Number");
                    return;
                } else if (dateOfBirthView.getText().toString().trim().length() <= 0) {
                    AppUtils.showSnackbar(ForgotPasswordActivity.this, submitButton, "Please Select Date of birth");
                    return;
                }

                // Any exception from the network check or from submitForgotPassword is printed and
                // dropped, leaving the screen as it is.
                try {
                    if (!NetworkUtils.isNetworkAvailable(ForgotPasswordActivity.this)) {
                        AppUtils.showNoInternetDialog(ForgotPasswordActivity.this);
                        return;
                    }
                    submitForgotPassword();
                } catch (Exception e) {
                    e.printStackTrace();
                }


                break;

            case R.id.txtDateOfBirth:

                DatePickerFragment dobFragment = new DatePickerFragment();
                // Dates are written into the view as year-month-day, for example "1990-05-21".
                // That exact text is later trimmed, encrypted and sent.
                dobFragment.setDateFormat("yyyy-MM-dd");
                dobFragment.bindTextView(dateOfBirthView, "");
                dobFragment.maxDateToday = true;
                // The upper limit is set here only if the new fragment already holds a dialog;
                // maxDateToday is set either way for the fragment's own use.
                if (dobFragment.datePickerDialog != null) {
                    dobFragment.datePickerDialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                }
                dobFragment.show(getSupportFragmentManager(), "DatePicker");
                break;

            case R.id.txtDateOfCommecement:

                DatePickerFragment commencementFragment = new DatePickerFragment();
                commencementFragment.setDateFormat("yyyy-MM-dd");
                commencementFragment.bindTextView(commencementView, "");
                // Unlike the birth-date picker, this one sets no upper limit, and it reuses the
                // same fragment tag.
                commencementFragment.show(getSupportFragmentManager(), "DatePicker");
                break;
            default:
                break;
        }
    }

    public final void submitForgotPassword() {
        // Both values are trimmed, matching the checks in onClick.
        final String personnelNo = personnelNoField.getText().toString().trim();
        final String dateOfBirth = dateOfBirthView.getText().toString().trim();

        // Shown before the call and hidden by the callback. If encryption or the call throws, the
        // exception is only printed.
        AppUtils.showView(findViewById(R.id.progress));
        try {
            MyApplication application = (MyApplication) getApplicationContext();
            // Both values are sent encrypted
            application.navpayApi.forgotPassword(MyApplication.authToken, new AesCipher().encryptWithDefaultKey(personnelNo), new AesCipher().encryptWithDefaultKey(dateOfBirth), callback);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        // Inflates transparent_menu and returns true so the menu is shown.
        getMenuInflater().inflate(R.menu.transparent_menu, menu);
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, closes the screen; other items get the
        // default handling.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

}
