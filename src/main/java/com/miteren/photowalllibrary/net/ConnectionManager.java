/*
 * Reports whether the device has an active network that is connected by asking the system
 * connectivity service; a missing service or no active network both give false.
 */
package com.miteren.photowalllibrary.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class ConnectionManager {


    public static boolean isConnectedToInternet(Context context) {
        boolean networkStatus = false;
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            if (networkInfo != null) {
                networkStatus = networkInfo.isConnected();
            }
        }
        return networkStatus;
    }
}
