/*
 * Finishes the update-profile activity held by the response callback when the clicked view is
 * tapped; nothing else happens.
 */
package com.rensavo;

import android.view.View;

public final class UpdateProfileCloseListener implements View.OnClickListener {
    @Override
    public final void onClick(View view) {
        this.owner.activity.finish();
    }

    public UpdateProfileCloseListener(UpdateProfileActivity.ResponseCallback owner) {
        this.owner = owner;
    }

    public final UpdateProfileActivity.ResponseCallback owner;
}
