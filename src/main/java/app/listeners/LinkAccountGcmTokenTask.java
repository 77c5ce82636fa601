/*
 * Fetches a push-messaging token in the background for the link-to-account screen and saves it in
 * preferences. doInBackground reuses or creates the activity's InstanceID, reads the sender id,
 * and gets the token while holding a lock on that instance. onPostExecute, on the main thread,
 * then stores the activity's gcmToken under "GCM_TOKEN".
 */
package app.listeners;

import android.content.Context;
import android.os.AsyncTask;

import app.dialogs.AppUtils;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;
import gcm.GcmConfig;

import com.rensavo.LinkToAccountLoginActivity;

public final class LinkAccountGcmTokenTask extends AsyncTask<Void, Void, String> {
    public final LinkToAccountLoginActivity activity;

    public LinkAccountGcmTokenTask(LinkToAccountLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        String token;
        try {
            // Initialize GCM helper if needed
            if (this.activity.instanceId == null) {
                this.activity.instanceId = InstanceID.getInstance(this.activity);
            }
            InstanceID helper = this.activity.instanceId;
            
            // Get GCM token
            String senderId = this.activity.getString(com.rensavo.R.string.gcm_sender_id);
            // Locking the shared instance keeps two tasks from refreshing registration and
            // requesting a token at the same time.
            synchronized (helper) {
                Context context = helper.context;
                if (GcmConfig.registrationState != null) {
                    GcmConfig.updateRegistration(context);
                }
                token = helper.getToken(senderId, GoogleCloudMessaging.INSTANCE_ID_SCOPE);
            }
            this.activity.gcmToken = token;
        } catch (Exception exception) {
            // On any failure an empty string is returned, and gcmToken keeps its earlier value.
            token = "";
        }
        return token;
    }

    @Override
    public void onPostExecute(String result) {
        // Save GCM token to preferences
        AppUtils.putPrefString(this.activity, "GCM_TOKEN", this.activity.gcmToken);
    }
}
