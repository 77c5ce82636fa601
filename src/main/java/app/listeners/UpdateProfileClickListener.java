/*
 * Checks the profile form when submit is clicked and sends it when valid. onClick builds the email
 * from the text field alone for retired users, or from the field plus the selected domain for
 * others. It then checks the email and phone in order and shows a snackbar for the first problem.
 * When both pass and a network is available, it calls UpdateProfileActivity.submitProfile; with no
 * network it shows a no-internet dialog instead.
 */
package app.listeners;

import android.text.TextUtils;
import android.view.View;

import app.dialogs.AppUtils;
import network.NetworkUtils;

import com.rensavo.R;
import com.rensavo.UpdateProfileActivity;

public final class UpdateProfileClickListener implements View.OnClickListener {
    public final UpdateProfileActivity activity;

    public UpdateProfileClickListener(UpdateProfileActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Hides the keyboard first so it does not cover the snackbar.
        AppUtils.hideKeyboard(this.activity);
        
        String email = "";
        
        // Retired users type a full email. Others type the part before the domain, and the
        // selected domain spinner item is appended when that part is not blank.
        if (this.activity.retired) {
            email = this.activity.emailField.getText().toString().trim();
        } else {
            email = this.activity.emailField.getText().toString().trim();
            // If the typed part is blank, no domain is appended, so the email stays empty and the
            // email_required check fails.
            if (!TextUtils.isEmpty(email) && this.activity.domainSpinner.getSelectedItem() != null) {
                email += this.activity.domainSpinner.getSelectedItem().toString();
            }
        }
        
        // Validate email, then phone number; only the first error is shown
        boolean isValid = false;
        
        if (TextUtils.isEmpty(email)) {
            // The email error is anchored to the submit button, and the phone errors to the phone
            // field.
            AppUtils.showSnackbar(
                this.activity,
                this.activity.submitButton,
                this.activity.getResources().getString(R.string.email_required)
            );
        } else if (TextUtils.isEmpty(this.activity.phoneField.getText().toString().trim())) {
            AppUtils.showSnackbar(
                this.activity,
                this.activity.phoneField,
                this.activity.getResources().getString(R.string.error_phone_no_required)
            );
        } else if (!TextUtils.isEmpty(this.activity.phoneField.getText().toString().trim()) 
                && this.activity.phoneField.getText().toString().trim().length() != 10) {
            AppUtils.showSnackbar(
                this.activity,
                this.activity.phoneField,
                this.activity.getResources().getString(R.string.error_valid_phone_no)
            );
        } else {
            isValid = true;
        }
        
        // Submit profile if all validations pass
        if (isValid) {
            // An exception from the network check or the submit is only printed, so the click does
            // not crash the screen.
            try {
                if (NetworkUtils.isNetworkAvailable(this.activity)) {
                    UpdateProfileActivity.submitProfile(this.activity);
                } else {
                    AppUtils.showNoInternetDialog(this.activity);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
    }
}
