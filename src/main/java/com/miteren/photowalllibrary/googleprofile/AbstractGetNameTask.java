package com.miteren.photowalllibrary.googleprofile;

import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.Toast;

import com.miteren.photowalllibrary.RegistrationActivity;
import com.miteren.photowalllibrary.session.SessionManager;
import com.google.android.gms.auth.GoogleAuthUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the Google profile in the background and fills the edit texts on the UI thread.
 * Subclasses supply the access token.
 */
public abstract class AbstractGetNameTask extends AsyncTask<Void, Void, Void> {
    /**
     * This field is static, so all instances share it. It holds "No_data" until a 200 response
     * stores the raw JSON.
     */
    public static String GOOGLE_USER_DATA = "No_data";
    private static final String TAG = "TokenInfoTask";
    String tag = this.getClass().getSimpleName();
    protected RegistrationActivity mActivity;
    EditText name;
    EditText email;
    EditText gender;
    EditText googleId;
    SessionManager sessionManager;
    protected int mRequestCode;
    protected String mScope;
    protected String mEmail;
/**
 * Set in doInBackground. It stays 0 if the request fails before a response arrives, and
 * onPostExecute then does nothing.
 */
int statusCode;
    AbstractGetNameTask(RegistrationActivity activity,String email, String scope, EditText nameEditText, EditText emailEdittText, EditText genderEditText, EditText googleIdEditText) {
        this.mActivity = activity;
        this.mScope = scope;
        this.mEmail = email;
        this.name = nameEditText;
        this.email = emailEdittText;
        this.gender = genderEditText;
        this.googleId = googleIdEditText;

        sessionManager = new SessionManager(activity);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

    }

    @Override
    protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (statusCode == 200) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(GOOGLE_USER_DATA);

                // name may be null, but email, gender and googleId are expected to be set.
                if (name != null) {
                    // A missing key throws JSONException. Fields filled before that point keep
                    // their new text.
                    name.setText(jsonObject.getString("name"));
                }
                email.setText(mEmail);
                // Many profiles carry no gender or picture; those stay empty.
                gender.setText(jsonObject.optString("gender"));
                googleId.setText(jsonObject.getString("id"));

                Toast.makeText(mActivity, "Google PRofile" + googleId.getText().toString(), Toast.LENGTH_SHORT).show();

                String picture = jsonObject.optString("picture");

                sessionManager.setGoogleProfilePicture(picture);

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    protected Void doInBackground(Void... params) {

        try {
            fetchNameFromProfileServer();
        } catch (IOException ex) {
            onError("Following Error occured, please try again. " + ex.getMessage(), ex);
        } catch (JSONException e) {
            onError("Bad response: " + e.getMessage(), e);
        }
        return null;
    }

    /**
     * Called on the background thread, so overrides must not touch views directly.
     */
    protected void onError(String msg, Exception e) {

    }

    /**
     * Returns an access token for the user info server.
     */
    protected abstract String fetchToken() throws IOException;

    /**
     * Contacts the user info server to get the profile of the user and stores the raw response
     * in {@link #GOOGLE_USER_DATA}. In order to authenticate with the user info server the method
     * first fetches an access token.
     *
     * @throws IOException  if communication with user info server failed.
     * @throws JSONException if the response from the server could not be parsed.
     */
    private void fetchNameFromProfileServer() throws IOException, JSONException {
        String token = fetchToken();

        URL url = new URL("https://www.googleapis.com/oauth2/v1/userinfo?access_token=" + token);


        HttpURLConnection con = null;
        con = (HttpURLConnection) url.openConnection();
         // getResponseCode is what sends the request.
         statusCode = con.getResponseCode();



        if (statusCode == 200) {
            InputStream is = con.getInputStream();
            try {
                GOOGLE_USER_DATA = readResponse(is);
            } finally {
                is.close();
            }
            return;
        } else if (statusCode == 401) {
            // token expired or invalid, drop it from the cache
            GoogleAuthUtil.invalidateToken(mActivity, token);
            onError("Server auth error, please try again.", null);
            return;

        } else {
            onError("Server returned the following error code: " + statusCode, null);
            return;
        }


    }


    /**
     * Reads the response from the input stream and returns it as a string.
     */
    private static String readResponse(InputStream is) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[2048];
        int readSize;
        // read returns -1 only at end of stream, so a 0-byte read just loops again.
        while ((readSize = is.read(buffer, 0, buffer.length)) >= 0) {
            bytes.write(buffer, 0, readSize);
        }
        // The bytes are decoded as UTF-8 whatever charset the response declares.
        return new String(bytes.toByteArray(), "UTF-8");
    }

}
