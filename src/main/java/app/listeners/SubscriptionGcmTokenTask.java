/*
 * Fetches a push-messaging token in the background for the subscription screen, saves it and sends
 * it to the server. doInBackground reuses or creates the activity's InstanceID and gets the token
 * under a lock on it. onPostExecute, on the main thread, stores the activity's gcmToken under
 * "GCM_TOKEN" and then calls sendPushToken.
 */
package app.listeners;

import android.content.Context;
import android.os.AsyncTask;

import app.dialogs.AppUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import gcm.GcmConfig;

import com.rensavo.SubscriptionActivity;

public final class SubscriptionGcmTokenTask extends AsyncTask<Void, Void, String> {
    public final SubscriptionActivity activity;

    public SubscriptionGcmTokenTask(SubscriptionActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String token;
        try {
            // Initialize GCM helper if needed
            if (this.activity.instanceId == null) {
                // The InstanceID is created once and reused on later runs.
                this.activity.instanceId = InstanceID.getInstance(this.activity);
            }
            InstanceID helper = this.activity.instanceId;
            
            // Get GCM token
            String senderId = this.activity.getString(com.rensavo.R.string.gcm_sender_id);
            // The lock stops concurrent tasks sharing the InstanceID from updating registration
            // and fetching a token at the same time.
            synchronized (helper) {
                Context context = helper.context;
                if (GcmConfig.registrationState != null) {
                    GcmConfig.updateRegistration(context);
                }
                token = helper.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            }
            this.activity.gcmToken = token;
        } catch (Exception exception) {
            // Failure returns an empty string and leaves gcmToken at its earlier value.
            token = "";
        }
        return token;
    }

    @Override
    public void onPostExecute(String result) {
        // Save GCM token to preferences
        AppUtils.putPrefString(this.activity, "GCM_TOKEN", this.activity.gcmToken);
        
        // Send push token to server
        this.activity.sendPushToken();
    }
}
