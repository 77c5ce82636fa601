/*
 * Stand-in for Google Cloud Messaging (play-services-gcm is not served by any registry): the scope
 * the push tokens are asked for.
 */
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {

    public static final String INSTANCE_ID_SCOPE = "GCM";
}
