/*
 * Runnable that, for an error response with result flag 2, opens UpdateProfileActivity from the
 * forgot-password screen. It passes the trimmed personnel number under the key from
 * R.string.intent_personal_no and the response's type under "type".
 */
package com.rensavo;

import android.content.Intent;

import com.rensavo.pojo.ErrorResponse;

public final class UpdateProfileNavigator implements Runnable {
    public final ForgotPasswordActivity.ForgotPasswordCallback callback;
    public final ErrorResponse response;

    public UpdateProfileNavigator(ForgotPasswordActivity.ForgotPasswordCallback callback, ErrorResponse response) {
        this.callback = callback;
        this.response = response;
    }

    public final void run() {
        // Any result flag other than 2 does nothing.
        if (response.getResultflagInt() == 2) {
            Intent checkintent = new Intent(callback.activity,
                    UpdateProfileActivity.class);
            checkintent.putExtra(callback.activity.getResources()
                    .getString(R.string.intent_personal_no), callback.activity.personnelNoField.getText()
                    .toString().trim());
            checkintent.putExtra("type", response.getType());
            callback.activity.startActivity(checkintent);
        }
    }
}
