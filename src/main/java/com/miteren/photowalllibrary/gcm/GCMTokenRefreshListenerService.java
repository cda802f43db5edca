/*
 * When the instance ID token is refreshed, starts GCMRegistrationIntentService again so a new
 * token is fetched and broadcast.
 */
package com.miteren.photowalllibrary.gcm;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class GCMTokenRefreshListenerService extends InstanceIDListenerService {

    @Override
    public void onTokenRefresh() {


        Intent intent = new Intent(this, GCMRegistrationIntentService.class);
        startService(intent);
    }
}
