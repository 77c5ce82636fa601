/*
 * The click handler for the Apply button. It reads the address from a string resource on every
 * click and uses the entry screen only as the context that starts the browser.
 */
package app.listeners;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.rensavo.EntryDetailActivity;
import com.rensavo.R;

/**
 * The Apply button of an entry: the entry details carry no link of their own, so it opens the
 * online recruitment portal (the apply_online_url setting) in the browser.
 */
public final class ApplyClickListener implements View.OnClickListener {
    public final EntryDetailActivity activity;

    public ApplyClickListener(EntryDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(this.activity.getString(R.string.apply_online_url)));
        // Started from the entry screen, which stays on the back stack beneath the browser.
        this.activity.startActivity(intent);
    }
}
