// Stands in for Google Play services auth (play-services-auth, Google's sign-in service): a token
// request the user has to allow first; getIntent() opens the screen that asks.
package com.google.android.gms.auth;

import android.content.Intent;

public class UserRecoverableAuthException extends GoogleAuthException {
    private final Intent intent;

    public UserRecoverableAuthException(String message, Intent intent) {
        super(message);
        this.intent = intent;
    }

    public Intent getIntent() {
        return intent;
    }
}
