package com.miteren.photowalllibrary.googleprofile;

import android.widget.EditText;

import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.miteren.photowalllibrary.RegistrationActivity;

import java.io.IOException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLStreamHandler;

/**
 * The Google prefill of the registration form: the token comes from GoogleAuthUtil for the chosen
 * account. With the setting "whiteboard.server" (see WhiteBoardApplication) the profile request
 * to www.googleapis.com goes to that server, keeping its path and query.
 */
public class GetNameInForeground extends AbstractGetNameTask {

    private static final String PROFILE_HOST = "www.googleapis.com";
    private static boolean redirectInstalled;

    public GetNameInForeground(RegistrationActivity activity, String email, String scope, EditText nameEditText,
                               EditText emailEditText, EditText genderEditText, EditText googleIdEditText) {
        super(activity, email, scope, nameEditText, emailEditText, genderEditText, googleIdEditText);
        pointProfileHostAtServer();
    }

    @Override
    protected String fetchToken() throws IOException {
        try {
            return GoogleAuthUtil.getToken(mActivity, mEmail, mScope);
        } catch (GoogleAuthException e) {
            throw new IOException(e.getMessage(), e);
        }
    }

    private static synchronized void pointProfileHostAtServer() {
        if (redirectInstalled || System.getProperty("whiteboard.server", "").isEmpty()) {
            return;
        }
        redirectInstalled = true;
        try {
            // A URL made before the factory keeps the platform's https handler for other hosts.
            final URL platform = new URL("https://" + PROFILE_HOST + "/");
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("https") ? null : new URLStreamHandler() {
                @Override
                protected URLConnection openConnection(URL u) throws IOException {
                    String server = System.getProperty("whiteboard.server", "");
                    if (u.getHost().equals(PROFILE_HOST) && !server.isEmpty()) {
                        return new URL(server + u.getFile()).openConnection();
                    }
                    return new URL(platform, u.toString()).openConnection();
                }
            });
        } catch (IOException | Error e) {
            // Another factory is already set: the request keeps its own host.
            e.printStackTrace();
        }
    }
}
