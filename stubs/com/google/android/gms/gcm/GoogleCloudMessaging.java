// Stands in for Google Cloud Messaging (play-services-gcm): GoogleCloudMessaging's scope name.
package com.google.android.gms.gcm;

public class GoogleCloudMessaging {
    public static final String INSTANCE_ID_SCOPE = "GCM";
}
