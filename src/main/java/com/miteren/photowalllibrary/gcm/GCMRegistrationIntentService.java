/*
 * Fetches a GCM registration token on a worker thread and reports the outcome through a local
 * broadcast. Each handled intent runs registerGCM, which asks InstanceID for a token under the
 * sender ID string resource. On success it broadcasts REGISTRATION_SUCCESS with the token in the
 * "token" extra; on any exception it broadcasts REGISTRATION_ERROR with no token.
 */
package com.miteren.photowalllibrary.gcm;

import air.fourdWhiteboard.debug.R;

import android.app.IntentService;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.google.android.gms.iid.InstanceID;

public class GCMRegistrationIntentService extends IntentService {

    /**
     * Receivers must register with LocalBroadcastManager for these action names to see the result.
     */
    public static final String REGISTRATION_SUCCESS = "RegistrationSuccess";
    public static final String REGISTRATION_ERROR = "RegistrationError";

    public GCMRegistrationIntentService() {
        super("");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        registerGCM();
    }

    private void registerGCM() {
        Intent registrationComplete = null;
        String token = null;
        try {


            InstanceID instanceID = InstanceID.getInstance(getApplicationContext());
            token = instanceID.getToken(getString(R.string.gcm_whiteboard_SenderId), GoogleCloudMessaging.INSTANCE_ID_SCOPE, null);
//            An Android application identifies itself to the GCM connection server using a sender ID

            registrationComplete = new Intent(REGISTRATION_SUCCESS);

            registrationComplete.putExtra("token", token);

        } catch (Exception e) {

            registrationComplete = new Intent(REGISTRATION_ERROR);

        }
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
