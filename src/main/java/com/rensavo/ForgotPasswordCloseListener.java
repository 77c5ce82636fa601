/*
 * Click listener that finishes the activity held by the given ForgotPasswordActivity callback.
 */
package com.rensavo;

import android.view.View;

public final class ForgotPasswordCloseListener implements View.OnClickListener {
    public final ForgotPasswordActivity.ForgotPasswordCallback closer;

    public ForgotPasswordCloseListener(ForgotPasswordActivity.ForgotPasswordCallback closer) {
        this.closer = closer;
    }

    public final void onClick(View view) {
        closer.activity.finish();
    }
}
