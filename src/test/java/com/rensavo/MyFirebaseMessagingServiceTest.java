/*
 * Exercises the push messaging service under Robolectric by handing built RemoteMessages and
 * tokens straight to onMessageReceived and onNewToken. The results are read back from the shadow
 * NotificationManager and from the token posts that the test server inherited from TestSupport
 * records as maps. Posting with an image and sending a token both finish off the main thread, so
 * those checks wait with idleUntil rather than asserting at once.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.messaging.RemoteMessage;
import com.rensavo.custome.MyFirebaseMessagingService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNotificationManager;

import app.dialogs.AppUtils;

/**
 * J22: an FCM data or notification message posts a notification that opens Home (with an image
 * once it is fetched); a new token goes to the server while it has not been added.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest extends TestSupport {

    @Test
    public void aDataOrNotificationMessagePostsItsOwnNotificationOpeningHome() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The first message is pure data with body and action keys. The second uses the gcm.n.*
        // keys with gcm.n.e set, which RemoteMessage treats as a notification payload, so both
        // paths must end in the same kind of notification.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("body", "Fleet review today").addData("action", "news").build());
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("gcm.n.e", "1").addData("gcm.n.body", "Band concert at six")
                .addData("gcm.n.click_action", "events").build());

        ShadowNotificationManager notifications = notifications(service);
        // getNotification looks a notification up by its id, so this relies on the two messages
        // being posted under ids 1 and 2 in arrival order.
        assertEquals(2, notifications.size());
        assertOpensHome(notifications.getNotification(1), "Fleet review today", "news");
        assertOpensHome(notifications.getNotification(2), "Band concert at six", "events");
    }

    @Test
    public void anImageMessageIsPostedOnceTheImageIsFetchedOrAsTextWhenItCannotBe() {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        ShadowNotificationManager notifications = notifications(service);
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("body", "Photo of the day").addData("action", "gallery")
                .addData("image", "http://127.0.0.1:8089/img/photo-of-the-day.png").build());
        // With an image key nothing is posted yet: the post waits until the image has been fetched
        // from the local test server.
        assertEquals(0, notifications.size());
        idleUntil(() -> notifications.size() == 1);
        Notification picture = notifications.getNotification(1);
        assertOpensHome(picture, "Photo of the day", "gallery");
        assertNotNull(picture.extras.get(Notification.EXTRA_PICTURE));

        // This URL is missing on the server, so the fetch fails and the message is still posted,
        // as big text without a picture.
        service.onMessageReceived(new RemoteMessage.Builder("sender@fcm.googleapis.com")
                .addData("body", "Lost picture").addData("image", "http://127.0.0.1:8089/missing.png").build());
        idleUntil(() -> notifications.size() == 2);
        Notification text = notifications.getNotification(2);
        assertNull(text.extras.get(Notification.EXTRA_PICTURE));
        assertEquals("Lost picture", text.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }

    @Test
    public void aNewTokenIsSentOnlyWhileNotYetAdded() throws InterruptedException {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        // The comma-separated push_setting preference is what goes up with the token as its tags.
        AppUtils.putPrefString(service, "push_setting", "news,jobs");
        service.onNewToken("fcm-token-1");
        // The is_GCMTOKEN_Added flag is set once the send finishes, so waiting on it means the
        // server already holds the first token.
        idleUntil(() -> AppUtils.getPrefBoolean(service, "is_GCMTOKEN_Added"));
        assertEquals(1, server.pushTokens.size());
        assertEquals("fcm-token-1", server.pushTokens.get(0).get("devicetoken"));
        assertEquals("news,jobs", server.pushTokens.get(0).get("tags"));

        service.onNewToken("fcm-token-2");
        // The sleep gives any background send time to reach the server before the main looper is
        // drained; entry 0 must still hold the first token.
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("fcm-token-1", server.pushTokens.get(0).get("devicetoken"));
    }

    private static ShadowNotificationManager notifications(Context context) {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Checks the visible text, and that the tap target is a saved Intent for HomeActivity carrying
     * the action in its Data extra.
     */
    private static void assertOpensHome(Notification notification, String text, String action) {
        assertEquals(text, notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(HomeActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals(action, opens.getStringExtra("Data"));
    }
}
