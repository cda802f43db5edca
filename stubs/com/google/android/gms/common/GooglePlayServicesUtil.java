// Stands in for Google Play services base (play-services-base): GooglePlayServicesUtil. The
// availability check asks the PackageManager whether "com.google.android.gms" is installed.
package com.google.android.gms.common;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.NotificationCompat;

public class GooglePlayServicesUtil {

    public static final String GOOGLE_PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * This only tests that the package is installed (SUCCESS or SERVICE_MISSING), while the
     * library also checks its version, whether it is enabled and its signature.
     */
    public static int isGooglePlayServicesAvailable(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
            return ConnectionResult.SUCCESS;
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
    }

    public static boolean isUserRecoverableError(int errorCode) {
        return errorCode == ConnectionResult.SERVICE_MISSING;
    }

    /** Posts a notification that Google Play services are missing. */
    public static void showErrorNotification(int errorCode, Context context) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(GOOGLE_PLAY_SERVICES_PACKAGE.hashCode(), new NotificationCompat.Builder(context, GOOGLE_PLAY_SERVICES_PACKAGE)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle("Google Play services")
                .setContentText("Google Play services are missing (error " + errorCode + ")")
                .build());
    }
}
