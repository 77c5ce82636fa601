/*
 * Checks the push path in two stages. First, a drawer screen's receiver gets an ordered broadcast
 * of the RECEIVE action and starts NotificationIntentService while holding a wake lock. Second,
 * the service, run here by hand, posts a notification and releases the lock. The first test
 * follows one message through both stages and also covers sender filtering and messages with no
 * text. The second feeds the service directly through handle() and maps each message type to the
 * activity its notification opens. notifications() reads the shadow notification manager, whose
 * count grows through a test.
 */
package com.rensavo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPowerManager;

import app.dialogs.AppUtils;

/**
 * J23: a GCM message reaches the receiver a drawer screen registers, which hands it to
 * NotificationIntentService; the posted notification opens the item by its type.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageReceiverTest extends TestSupport {
    /**
     * The action the receiver filters on when messages are delivered.
     */
    static final String RECEIVE = "com.google.android.c2dm.intent.RECEIVE";

    @Test
    public void aDrawerScreenHandsTheMessageToTheServiceWhoseNotificationOpensTheItem() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // "from" must equal the configured sender id; the message is JSON carrying type, id and
        // pntext.
        home.sendOrderedBroadcast(new Intent(RECEIVE).putExtra("from", home.getString(R.string.gcm_sender_id))
                .putExtra("message", "{\"type\":\"news\",\"id\":\"11\",\"pntext\":\"Ship RS Vigilant is back\"}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver does not post anything itself; it only starts the service.
        Intent started = shadowOf(home).getNextStartedService();
        assertEquals(NotificationIntentService.class.getName(), started.getComponent().getClassName());
        // The foreground flag travels as the string "true" because the home screen is showing.
        assertEquals("true", started.getStringExtra("inForeground"));
        // Exactly one service start per message.
        assertNull(shadowOf(home).getNextStartedService());
        // The receiver takes the wake lock before the service runs and holds it until the service
        // finishes.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());

        // handleIntent runs the service's work at once on the test thread, so the results can be
        // checked on the next line.
        Robolectric.buildIntentService(NotificationIntentService.class, started).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Index 0 is the only notification so far.
        Notification notification = notifications().getNotification(0);
        assertEquals("Ship RS Vigilant is back", notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(NewsUpdateDetailActivity.class.getName(), opens.getComponent().getClassName());
        // The id travels under the capitalised "Id" key.
        assertEquals("11", opens.getStringExtra("Id"));

        // A different sender is ignored, so no service starts.
        home.sendOrderedBroadcast(new Intent(RECEIVE).putExtra("from", "another-sender")
                .putExtra("message", "{\"type\":\"news\",\"id\":\"12\",\"pntext\":\"Not ours\"}"), null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(home).getNextStartedService());

        // A message without its text posts nothing and still lets the wake lock go
        home.sendOrderedBroadcast(new Intent(RECEIVE).putExtra("from", home.getString(R.string.gcm_sender_id)), null);
        shadowOf(Looper.getMainLooper()).idle();
        // A message with no text still starts the service, and the service must release the wake
        // lock even though it posts nothing.
        Robolectric.buildIntentService(NotificationIntentService.class, shadowOf(home).getNextStartedService()).create().handleIntent();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        // Still one: only the first message posted a notification.
        assertEquals(1, notifications().size());
    }

    @Test
    public void theNotificationOpensTheItemByTypeAndOtherMessageTypesPostNothing() {
        Context app = RuntimeEnvironment.getApplication();
        // "press_release" opens the press-release detail.
        Intent press = handle("{\"type\":\"press_release\",\"id\":\"21\",\"pntext\":\"Fleet review statement\"}");
        assertEquals(PressReleaseDetailActivity.class.getName(), press.getComponent().getClassName());
        assertEquals("21", press.getStringExtra("Id"));
        // "TENDER", written in upper case, opens ContentPageActivity with the tender title taken
        // from resources.
        Intent tender = handle("{\"type\":\"TENDER\",\"id\":\"1356\",\"pntext\":\"Scholarships\"}");
        assertEquals(ContentPageActivity.class.getName(), tender.getComponent().getClassName());
        assertEquals("1356", tender.getStringExtra("Id"));
        assertEquals(app.getString(R.string.tender), tender.getStringExtra("title"));

        // A salary message with no linked account opens the login, marked fromPN.
        Intent login = handle("{\"type\":\"salerypn\",\"pntext\":\"Your pay slip is ready\"}");
        assertEquals(LinkToAccountLoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("fromPN", false));
        // Once the link preference holds a value, the same message opens the pay slip and passes
        // that value on as "pno".
        AppUtils.putPrefString(app, app.getString(R.string.link_to_account_pref), "linked-pno");
        Intent paySlip = handle("{\"type\":\"salerypn\",\"pntext\":\"Your pay slip is ready\"}");
        assertEquals(PaySlipActivity.class.getName(), paySlip.getComponent().getClassName());
        assertEquals("linked-pno", paySlip.getStringExtra("pno"));

        // "general_pn" opens NotificationActivity with the text as "Message".
        Intent general = handle("{\"type\":\"general_pn\",\"pntext\":\"Happy Navy Day\"}");
        assertEquals(NotificationActivity.class.getName(), general.getComponent().getClassName());
        assertEquals("Happy Navy Day", general.getStringExtra("Message"));
        // An unknown type falls back to HomeActivity, which still carries the text.
        Intent other = handle("{\"type\":\"weather\",\"pntext\":\"Storm warning\"}");
        assertEquals(HomeActivity.class.getName(), other.getComponent().getClassName());
        assertEquals("Storm warning", other.getStringExtra("Message"));

        // A "deleted_messages" message type posts nothing, even though the message has a payload.
        Robolectric.buildIntentService(NotificationIntentService.class, new Intent(RECEIVE)
                .putExtra("message_type", "deleted_messages").putExtra("message", "{\"type\":\"news\"}"))
                .create().handleIntent();
        // Six notifications: press, tender, two salary, general and the unknown type; the
        // deleted-messages one adds none.
        assertEquals(6, notifications().size());
    }

    /** Runs the service on a message as the receiver passes it on; the latest notification's tap. */
    private static Intent handle(String message) {
        Robolectric.buildIntentService(NotificationIntentService.class, new Intent(RECEIVE).putExtra("message", message))
                .create().handleIntent();
        // Takes the most recent notification; getSavedIntent gives back the intent wrapped in its
        // PendingIntent.
        return shadowOf(notifications().getNotification(notifications().size() - 1).contentIntent).getSavedIntent();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }
}
