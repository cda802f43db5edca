/*
 * Runs the push-token call off the UI thread through BaseTask: run presets the shared
 * ServerResponse to a network error, has HttpUtility send the token with the session's auth token,
 * then copies ServerResponse's message and response into the fields BaseTask hands its listener.
 */
package com.miteren.photowalllibrary.task;

import android.content.Context;

import com.miteren.photowalllibrary.net.HttpUtility;
import com.miteren.photowalllibrary.net.ServerResponse;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.setting.AppConstants;
import com.miteren.whiteboard.WhiteBoardApplication;

/**
 * Sends this device's push token to the server (AppConstants.SET_GCM_TOKEN) with the app's auth
 * token.
 */
public class SetGcmTokenAsyncTask extends BaseTask {

    private final WhiteBoardApplication application;
    private final Context context;
    private final String gcmToken;

    public SetGcmTokenAsyncTask(WhiteBoardApplication application, Context context, String gcmToken) {
        this.application = application;
        this.context = context;
        this.gcmToken = gcmToken;
    }

    @Override
    protected boolean run() {
        // A network error until HttpUtility records this call's outcome.
        ServerResponse.setIsError(true);
        ServerResponse.setMessage(AppConstants.STATUS_NETWORK_ERROR);
        // A new SessionManager is read on each run, so the token stored at that moment is the one
        // sent.
        HttpUtility.doGetGcmAuthToken(context, AppConstants.SET_GCM_TOKEN, gcmToken, new SessionManager(context).getAuthToken());
        message = ServerResponse.getMessage();
        result = ServerResponse.getResponse();
        // Success is the inverse of the shared error flag; if HttpUtility never clears it, the
        // listener gets the preset network error.
        return !ServerResponse.isError();
    }
}
