/*
 * Catches an incoming push broadcast and hands it to NotificationIntentService while holding a
 * wake lock.
 */
package app.listeners;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.rensavo.NotificationIntentService;

public final class PushMessageReceiver extends WakefulBroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Only messages whose "from" extra equals the configured sender id are handled. Other
        // broadcasts pass on untouched.
        if (intent.getExtras().get("from").equals(context.getString(com.rensavo.R.string.gcm_sender_id))) {

            // Stops the ordered broadcast here, so lower-priority receivers do not also get the
            // message.
            abortBroadcast();

            final Intent push = intent
                    .setComponent(new ComponentName(context.getPackageName(),
                            NotificationIntentService.class.getName()))
                    .putExtra("inForeground", "true");

            // The wake lock stays held until the service calls completeWakefulIntent.
            startWakefulService(context, push);
            setResultCode(0);
        }
    }
}
