/*
 * Turns incoming Firebase Cloud Messaging messages into high-priority notifications that open
 * HomeActivity with the message's action as the "Data" extra, and sends a refreshed token to the
 * backend. onMessageReceived takes the body, action and image URL from the data payload, or from
 * the notification payload if there is no data, and passes them to showNotification. That method
 * builds the notification, then either posts it at once or hands the builder to
 * ImageNotificationTask, which downloads the image off the main thread and posts the notification
 * when it is done. Notification ids come from a counter kept in private shared preferences.
 */
package com.rensavo.custome;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.rensavo.HomeActivity;
import com.rensavo.MyApplication;
import com.rensavo.R;

import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedInputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import app.dialogs.AppUtils;

import network.NetworkUtils;

import callback.TokenRegistrationCallback;

/*
 * <p>
 *     Extending FirebaseMessagingService from Firebase SDK to receive FCM Push Notification
 *     on Android devices. This service handles the message received and registers
 *     the newly updated token.
 * </p>
 */
public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Read from preferences in onNewToken and sent with the token registration.
     */
    public String mPushSetting;

    @Override
    public final void onMessageReceived(@NonNull RemoteMessage remoteMessage) {
        String message = "";

        // A non-empty data map takes priority, and the notification payload is then ignored; any
        // of the three keys may be missing and come back as null.
        if (remoteMessage.getData().size() > 0) {
            message = remoteMessage.getData().get("body");
            String action = remoteMessage.getData().get("action");
            String url = remoteMessage.getData().get("image");

            showNotification(message, action, url);

        } else {

            // A message with neither a data map nor a notification payload produces nothing;
            // without an image URI, url stays "" and the plain-text path is used.
            if (remoteMessage.getNotification() != null) {
                message = remoteMessage.getNotification().getBody();
                String action = remoteMessage.getNotification().getClickAction();
                String url = "";
                if (remoteMessage.getNotification().getImageUrl() != null) {
                    url = remoteMessage.getNotification().getImageUrl().toString();
                }

                showNotification(message, action, url);
            }
        }
    }

    @Override
    public final void onNewToken(@NonNull String token) {
        mPushSetting = AppUtils.getPrefString(this, "push_setting");
        boolean bTokenAdded = AppUtils.getPrefBoolean(this, "is_GCMTOKEN_Added");

        // The token is sent only while the "is_GCMTOKEN_Added" preference is false; its result
        // goes to TokenRegistrationCallback, which is given this token.
        if (!bTokenAdded) {
            ((MyApplication) getApplicationContext()).navpayApi.addPushToken(MyApplication.authToken, "android", token,
                    NetworkUtils.getDeviceId(), mPushSetting, "en", new TokenRegistrationCallback(this, token));
        }

    }

    public final void showNotification(String messagebody, String action, String image_url) {

        SharedPreferences sharedPreferences = getSharedPreferences("VOINotification", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.apply();
        // The counter starts at 1 and is saved one higher for each notification, so ids run 1, 2,
        // 3 and so on, and a new notification does not replace an earlier one.
        int notificationId = sharedPreferences.getInt("NotificationID", 1);
        editor.putInt("NotificationID", notificationId + 1);
        editor.apply();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        Intent intent = new Intent(this, HomeActivity.class);
        intent.putExtra("Data", action);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);

        // Using the current time as the request code gives each notification its own
        // PendingIntent, so the "Data" extra of one message does not overwrite another's.
        PendingIntent contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), new Intent(this, HomeActivity.class).putExtra("Data", action).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)
                , PendingIntent.FLAG_UPDATE_CURRENT);


        Bitmap bitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.galleryplac);
        String app_name = getResources().getString(R.string.app_name);
        // The channel id comes from a string resource; on Android 8 and later the notification is
        // only shown if a channel with that id exists.
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, getResources().getString(R.string.default_notification_channel_id));

        mBuilder.setSmallIcon(R.mipmap.notifications);
        mBuilder.setColor(getResources().getColor(R.color.design_default_color_background));
        mBuilder.setContentTitle(app_name);
        mBuilder.setPriority(NotificationCompat.PRIORITY_HIGH);
        mBuilder.setCategory(NotificationCompat.CATEGORY_MESSAGE);
        mBuilder.setContentText(messagebody)
                .setAutoCancel(true);

        mBuilder.setLargeIcon(bitmap);

        mBuilder.setAllowSystemGeneratedContextualActions(false);

        // Both paths set the same vibration default and content intent; they differ only in style
        // and in whether posting happens now or after the download.
        if (!TextUtils.isEmpty(image_url)) {
            ImageNotificationTask imageNotificationTask = new ImageNotificationTask(mBuilder, messagebody, image_url, notificationManager, contentIntent, notificationId);
            imageNotificationTask.execute();
        } else {
            mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(messagebody));
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setContentIntent(contentIntent);
            Notification notification = mBuilder.build();
            notificationManager.notify(notificationId, notification);

        }
    }


    /**
     * Holds everything needed to finish and post one notification once its image has been fetched;
     * the builder is the same object that showNotification set up.
     */
    public static final class ImageNotificationTask extends AsyncTask<String, Void, Bitmap> {
        public final NotificationCompat.Builder mBuilder;
        public final String mSummary;
        public final String mImageUrl;
        public final PendingIntent mContentIntent;
        public final int mNotificationId;
        public final NotificationManager mNotificationManager;

        /**
         * The params are ignored and mImageUrl is used. Any failure while connecting, reading or
         * decoding is logged and gives a null bitmap, and decodeStream can also return null for
         * data it cannot decode.
         */
        @Override
        public final Bitmap doInBackground(String... params) {
            Bitmap bmp = null;
            try {
                URL urlConnection = new URL(mImageUrl);
                URLConnection connection = urlConnection.openConnection();
                connection.connect();
                InputStream input = connection.getInputStream();
                BufferedInputStream bufferedInputStream = new BufferedInputStream(input);
                bmp = BitmapFactory.decodeStream(bufferedInputStream);
                bufferedInputStream.close();
                input.close();
            } catch (Exception e) {
                Log.e("TAG", e.getMessage());
            }

            return bmp;
        }


        @Override
        public final void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);

            try {
                if (bitmap != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);

                    // The message body is shown as the summary under the picture, because the
                    // picture style replaces the expanded text.
                    bigPictureStyle.setSummaryText(mSummary);
                    mBuilder.setStyle(bigPictureStyle);
                } else {
                    mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(mSummary));
                }
            } catch (Exception e) {
                mBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(mSummary));
            }
            mBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
            mBuilder.setContentIntent(mContentIntent);
            Notification notification = mBuilder.build();
            // The id was reserved before the download started, so a late post still uses a unique
            // id.
            mNotificationManager.notify(mNotificationId, notification);


        }

        public ImageNotificationTask(NotificationCompat.Builder mBuilder, String summary, String imageUrl, NotificationManager notificationManager, PendingIntent pendingIntent, int id) {
            this.mBuilder = mBuilder;
            mSummary = summary;
            mImageUrl = imageUrl;
            mContentIntent = pendingIntent;
            mNotificationId = id;
            mNotificationManager = notificationManager;
        }
    }


}
