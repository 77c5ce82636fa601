/*
 * Turns incoming push messages into system notifications that open the matching screen.
 * onHandleIntent accepts only the push receive action with a plain message type. It parses the
 * JSON in the "message" extra into a PushNotification and hands it to showNotification, which
 * picks the destination activity by type, builds the notification and posts it. A counter in
 * private shared preferences supplies the notification id and is raised after each post. The
 * wakeful intent is released once handling ends.
 */
package com.rensavo;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.legacy.content.WakefulBroadcastReceiver;

import app.dialogs.AppUtils;
import app.dialogs.Logger;

import com.rensavo.pojo.PushNotification;

import org.json.JSONObject;

public final class NotificationIntentService extends IntentService {

    public NotificationIntentService() {
        super("GcmIntentService");
    }

    @Override
    public final void onHandleIntent(Intent intent) {
        Bundle extras = intent.getExtras();
        String messageType = null;
        // Any other action leaves messageType null, so the intent is skipped below.
        if (!"com.google.android.c2dm.intent.RECEIVE".equals(intent.getAction())) {
            messageType = null;
        } else {
            messageType = intent.getStringExtra("message_type");
            // A receive intent with no message_type extra counts as a regular message; an explicit
            // type other than gcm is skipped.
            if (messageType == null) {
                messageType = "gcm";
            }
        }
        // Other message types, empty extras and a missing or blank message post nothing and go
        // straight to the wake-lock release.
        if (!extras.isEmpty() && "gcm".equals(messageType)) {
            PushNotification pushObj = new PushNotification();
            String stringExtra = extras.getString("message");
            Logger.error("PN", stringExtra);

            if (stringExtra != null && stringExtra.trim().length() > 0) {
                try {
                    // Keys missing from the JSON leave those fields unset; malformed JSON throws
                    // and is caught below, so nothing is posted.
                    JSONObject jsonObject = new JSONObject(stringExtra);
                    if (jsonObject.has("type")) {
                        pushObj.setType(jsonObject.getString("type"));
                    }
                    if (jsonObject.has("id")) {
                        pushObj.setId(jsonObject.getString("id"));
                    }
                    if (jsonObject.has("pntext")) {
                        pushObj.setPntext(jsonObject.getString("pntext"));
                    }
                    showNotification(pushObj);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Releases the wake lock that the WakefulBroadcastReceiver starting this service holds for
        // the intent.
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }

    public final void showNotification(PushNotification pushNotification) {
        SharedPreferences preferences = getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE);
        // Starts at 0 on first use. Example: a stored 3 posts as id 3 and then stores 4, so a
        // later message does not replace this one.
        int notificationId = preferences.getInt("NotificaitonID", 0);
        NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Intent intentNews = new Intent(this, HomeActivity.class);
        Intent redirectIntent = null;
        // The first four types match ignoring case, e.g. "News" opens the news detail screen with
        // the id as extra "Id".
        if (pushNotification.getType().equalsIgnoreCase("news")) {
            redirectIntent = new Intent(this, NewsUpdateDetailActivity.class).putExtra("Id", pushNotification.getId());
        } else if (pushNotification.getType().equalsIgnoreCase("press_release")) {
            redirectIntent = new Intent(this, PressReleaseDetailActivity.class).putExtra("Id", pushNotification.getId());
        } else if (pushNotification.getType().equalsIgnoreCase("tender")) {
            redirectIntent = new Intent(this, ContentPageActivity.class).putExtra("Id", pushNotification.getId());
            redirectIntent.putExtra("title", getResources().getString(R.string.tender));
        } else if (pushNotification.getType().equalsIgnoreCase("salerypn")) {
            String personnelNo = AppUtils.getPrefString(this, getResources().getString(R.string.link_to_account_pref));
            // Example: a salerypn message with a blank or "0" linked-account value opens the login
            // screen with fromPN true instead of the pay slip.
            if (personnelNo != null && personnelNo.trim().length() > 0 && !personnelNo.equalsIgnoreCase("0")) {
                redirectIntent = new Intent(this, PaySlipActivity.class).putExtra("pno", personnelNo);
            } else {
                redirectIntent = new Intent(this, LinkToAccountLoginActivity.class).putExtra("fromPN", true);
            }
        } else if (pushNotification.getType().contains("general_pn")) {
            redirectIntent = new Intent(this, NotificationActivity.class).putExtra("Message", pushNotification.getPntext());
        } else {
            redirectIntent = new Intent(this, HomeActivity.class).putExtra("Message", pushNotification.getPntext());
        }

        // Needed because the activity is started from a service context, outside any existing
        // task.
        redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Using the current time as request code keeps PendingIntents of different notifications
        // distinct, so FLAG_UPDATE_CURRENT does not overwrite the extras of one still shown.
        PendingIntent contentIntentNews = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), redirectIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // Below API 20 (KITKAT_WATCH) the launcher icon serves as small icon; later versions use
        // the notification icon.
        int smallIcon = Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT_WATCH ? R.mipmap.ic_launcher : R.mipmap.notifications;
        Bitmap largeIcon = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);


        // BigTextStyle lets long text expand, and auto-cancel removes the notification once it is
        // tapped.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id)).setSmallIcon(smallIcon).
                setLargeIcon(largeIcon).setContentTitle(getResources().getString(R.string.app_name)).
                setStyle(new NotificationCompat.BigTextStyle().bigText(pushNotification.getPntext())).
                setSound(defaultSoundUri).setContentText(pushNotification.getPntext()).setAutoCancel(true);
        builder.setContentIntent(contentIntentNews);
        mNotificationManager.notify(notificationId, builder.build());
        // Store the next id so each notification gets its own slot
        SharedPreferences.Editor editor = getSharedPreferences("IndianNavyPrefrence", Context.MODE_PRIVATE).edit();
        notificationId++;
        editor.putInt("NotificaitonID", notificationId);
        editor.apply();
    }

}
