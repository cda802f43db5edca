/*
 * Entry screen for the photo wall that makes sure an auth token is stored and then routes the
 * user. The caller's "FromActivity" extra is kept in the static fromActivity. When it names the
 * main, kids or doodle screen, this screen returns RESULT_OK with "login" set to "success";
 * otherwise it opens the image grid if the user is logged in, or LoginActivity if not. A missing
 * token is fetched from the server when online, and offline a retry dialog re-runs initView. A
 * failed fetch keeps the user here with an error message.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.http.GetAuthenticationTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.setting.AppConstants;
import com.miteren.whiteboard.WhiteBoardApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

@SuppressWarnings("ALL")
public class WelcomeActivity extends BaseActivity {

    /**
     * Log tag used by the token request's failure callback.
     */
    String TAG = getClass().getSimpleName();
    private Context mContext;
    SessionManager sessionManager;
    /**
     * Static, so the value outlives this activity. A launch without extras sets it back to "login".
     */
    public static String fromActivity = "login";
    TextView errorTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_welcome);
        mContext = this;



        sessionManager = new SessionManager(WelcomeActivity.this);
        if( getIntent().getExtras()!= null ){
            // Any launch that carries extras replaces the previous value, whether or not
            // "FromActivity" is among them.
            fromActivity = getIntent().getExtras().getString("FromActivity");
        } else {
            fromActivity = "login";
        }

        // Bound before initView, since the token callback writes its error text here.
        errorTextView = (TextView) findViewById(R.id.errorText);


        initView();

    }

    public void initView() {

        // Offline with a stored token still routes onward, since routing needs no network. Only a
        // missing token requires a connection. With a stored token, the main, kids and doodle
        // screens get their result at once.
        if(ConnectionManager.isConnectedToInternet(mContext)) {

            // An empty stored token means authentication has not happened yet, and only that case
            // needs the network call.
            if (sessionManager.getAuthToken().isEmpty() || sessionManager.getAuthToken().equalsIgnoreCase("")) {

                // fetch the auth token
                callAuthenticationService();

            }else if (fromDrawingScreen()) {
                activityResult();
            }else{
                // Finishing after starting the next screen removes this one from the back stack,
                // so Back does not return to it.
                if (sessionManager.getLoginStatus()) {
                    mContext.startActivity(new Intent().setClass(mContext, AllUserImageGridViewActivity.class));
                    finish();
                } else {

                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intentLogin);
                    finish();

                }
            }
        } else {

            // Without a token and without a connection nothing can proceed, so the user is asked
            // to retry.
            if (sessionManager.getAuthToken().isEmpty() || sessionManager.getAuthToken().equalsIgnoreCase("")) {

            messageDialog();

            }else if (fromDrawingScreen()) {
                activityResult();
            }else {
                if (sessionManager.getLoginStatus()) {
                    mContext.startActivity(new Intent().setClass(mContext, AllUserImageGridViewActivity.class));
                    finish();
                }
                else {

                    Intent intentLogin = new Intent(mContext, LoginActivity.class);
                    mContext.startActivity(intentLogin);
                    finish();

                }
            }

        }
    }


    /**
     * Requests a token using the fixed header constant and stores it before routing. Routing then
     * matches initView's online branch with a stored token. The stored value is checked again, so
     * a response carrying an empty token clears the error text and leaves the user on this screen
     * with nothing else done.
     */
    private void callAuthenticationService() {
        showProgressDialog("Please wait...");

        WhiteBoardApplication.getInstance().getApiInterface().getAuthToken(AppConstants.FIXED_AUTHKEY_HEADER_C)
                .enqueue(new Callback<GetAuthenticationTaskResponse>() {
                    @Override
                    public void onResponse(Call<GetAuthenticationTaskResponse> call, Response<GetAuthenticationTaskResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            GetAuthenticationTaskResponse authResponse = response.body();
                            sessionManager.setAuthToken(authResponse.getAuthToken());
                            errorTextView.setText("");

                            if (!sessionManager.getAuthToken().isEmpty() && !sessionManager.getAuthToken().equalsIgnoreCase("")) {
                                // These three branches are the same names that fromDrawingScreen
                                // checks, and each returns the login result to its caller.
                                if (fromActivity.equalsIgnoreCase(getString(R.string.main_activity))) {
                                    activityResult();
                                }else if(fromActivity.equalsIgnoreCase( getString(R.string.kids_activity))) {
                                    activityResult();
                                }else if(fromActivity.equalsIgnoreCase( getString(R.string.doodle_activity))) {
                                    activityResult();
                                }else {
                                    if (sessionManager.getLoginStatus()) {
                                        Intent intent = new Intent(mContext, AllUserImageGridViewActivity.class);
                                        mContext.startActivity(intent);

                                    } else {

                                        Intent intentLogin = new Intent(mContext, LoginActivity.class);
                                        mContext.startActivity(intentLogin);

                                    }
                                    // Runs after either activity is started, so both the grid and
                                    // the login paths close this screen.
                                    finish();
                                }
                            }
                        } else {
                            // A non-2xx status or an empty body keeps the user here with this
                            // message; nothing retries automatically.
                            errorTextView.setText("* Failed to get access token");
                        }
                    }

                    @Override
                    public void onFailure(Call<GetAuthenticationTaskResponse> call, Throwable t) {
                        dismissProgressDialog();
                        errorTextView.setText("* Failed to get access token");
                        LogUtil.d(TAG, "Request Failed: " + call.request().url());
                        // An IOException marks a network-level failure and gets the connection
                        // message. Other throwables get the generic message and a printed stack
                        // trace.
                        if (t instanceof IOException) {
                            LogUtil.d(TAG, "Network error");
                            Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            t.printStackTrace();
                        }
                    }
                });
    }

    /** The main, kids and doodle screens open this one for a result. */
    private boolean fromDrawingScreen() {
        // The match ignores case, but the caller must pass the same text as these string
        // resources.
        return fromActivity.equalsIgnoreCase(getString(R.string.main_activity))
                || fromActivity.equalsIgnoreCase(getString(R.string.kids_activity))
                || fromActivity.equalsIgnoreCase(getString(R.string.doodle_activity));
    }

    /**
     * Sets RESULT_OK with a "login" extra of "success" and closes the screen. The value reaches
     * only a caller that started this screen for a result.
     */
    public void activityResult() {

        Bundle resultData = new Bundle();
        resultData.putString("login" , "success");
        Intent resultIntent = new Intent();
        resultIntent.putExtras(resultData);
        setResult(RESULT_OK, resultIntent);
        finish();
    }
    /**
     * The dialog cannot be cancelled. Try again re-runs initView, which checks the connection
     * again and may open a new dialog. Cancel finishes without calling setResult, so a caller
     * waiting for a result receives RESULT_CANCELED.
     */
    private void messageDialog() {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        // A transparent window background lets the dialog layout draw its own shape.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        Button dialogButton = (Button) dialog.findViewById(R.id.btn_yes);
        dialogButton.setText(getString(R.string.try_again));
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mview) {
                initView();
                dialog.dismiss();
            }
        });

        Button dialogCancelButton = (Button) dialog.findViewById(R.id.btn_no);
        dialogCancelButton.setText(getString(R.string.cancel));
        dialogCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View mview) {
                finish();
                dialog.dismiss();
            }
        });

       dialog.show();

    }

}
