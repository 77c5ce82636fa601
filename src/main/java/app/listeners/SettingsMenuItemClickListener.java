/*
 * The click handler for the settings popup of the drawer screens. It turns the tapped row into an
 * intent for a content page, the subscription, account linking, sharing or feedback screen, and
 * starts it from the drawer activity. Content pages are chosen by a fixed page id extra and take
 * the row's label as their title, so renaming a row also renames the page. Intents are built with
 * context, but they are started and dialogs are shown through activity.
 */
package app.listeners;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import app.dialogs.AppUtils;

import com.rensavo.ContentPageActivity;
import com.rensavo.FeedbackActivity;
import com.rensavo.LinkToAccountActivity;
import com.rensavo.MenuDrawerActivity;
import com.rensavo.SubscriptionActivity;

import network.NetworkUtils;

/**
 * Handles the settings popup menu. Each row position maps to a fixed destination, so the adapter's
 * row order must match the branches below.
 */
public final class SettingsMenuItemClickListener implements AdapterView.OnItemClickListener {

    public final MenuDrawerActivity activity;
    public final Context context;


    public SettingsMenuItemClickListener(MenuDrawerActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The row label is passed on as the page title, so the adapter must hold Strings.
        String text = (String) parent.getAdapter().getItem(position);

        // Rows 0, 3, 4 and 6 check connectivity first and show the no-internet dialog instead of
        // navigating.
        if (position == 0) {

            if (!NetworkUtils.isConnected(activity.getBaseContext())) {
                AppUtils.showNoInternetDialog(activity);
            } else {
                // The Id extra is a String, not an int.
                Intent intent = new Intent(context, ContentPageActivity.class).putExtra("Id", "91").putExtra("title", text);
                // CLEAR_TOP reuses an instance of the target already in the task and finishes the
                // activities above it, instead of stacking another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

        } else if (position == 1) {
            // Unlike row 0, rows 1 and 2 start their content pages even when the device is
            // offline.
            Intent intent = new Intent(context, ContentPageActivity.class).putExtra("Id", "153").putExtra("title", text);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (position == 2) {
            Intent intent = new Intent(context, ContentPageActivity.class).putExtra("Id", "152").putExtra("title", text);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivity(intent);

        } else if (position == 3) {

            if (!NetworkUtils.isConnected(activity.getBaseContext())) {
                AppUtils.showNoInternetDialog(activity);
            } else {
                // The boolean extra isFromHome is set to true here and in the same way for row 4.
                Intent intent = new Intent(context, SubscriptionActivity.class).putExtra("isFromHome", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }


        } else if (position == 4) {

            if (!NetworkUtils.isConnected(activity.getBaseContext())) {
                AppUtils.showNoInternetDialog(activity);
            } else {
                Intent intent = new Intent(context, LinkToAccountActivity.class).putExtra("isFromHome", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }
        } else if (position == 5) {

            // Row 5 opens the system share chooser with a plain-text message and needs no
            // connectivity check.
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            // The subject and text are fixed literals, not string resources, so they are never
            // translated.
            sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Indain Navy App");
            sendIntent.putExtra(Intent.EXTRA_TEXT, "Download Indian Navy Mobile application\n\nhttps://play.google.com/store/apps/details?id=com.rensavo");
            sendIntent.setType("text/plain");
            // createChooser makes the system show its app picker every time, instead of reusing a
            // default share target.
            Intent shareIntent = Intent.createChooser(sendIntent, "Share via");
            activity.startActivity(shareIntent);

        } else if (position == 6) {

            if (!NetworkUtils.isConnected(activity.getBaseContext())) {
                AppUtils.showNoInternetDialog(activity);
            } else {
                // The feedback screen gets no extras, unlike the other screens started here.
                Intent intent = new Intent(context, FeedbackActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
            }

        }

        // The popup is dismissed after every row, including positions with no branch.
        activity.popupWindow.dismiss();
    }
}
