/*
 * Runs the login screen. onCreate makes the window full screen, resets the static origin marker
 * and checks connectivity before wiring the views; with no connection, a blocking dialog's retry
 * button repeats that check. Each field re-runs its validator as the user types, and the sign-in
 * button runs both validators in order before an asynchronous Retrofit login call. A successful
 * response fills the shared logged-in user repository and copies its fields into SessionManager.
 * It then either returns RESULT_OK to the caller or opens the image grid, depending on
 * fromActivity. When no push token is stored, a registration service is started and a local
 * broadcast receiver, registered in onResume and unregistered in onPause, saves the token it
 * reports.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.LoggedInUserData;
import com.miteren.photowalllibrary.gcm.GCMRegistrationIntentService;
import com.miteren.photowalllibrary.http.GetLoggedInUserTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/***********************************************************************************
 *
 * * LoginActivity
 * This activity is used for login screen where user can enter login credentials such as login email and password.
 * To redirect user Registration activity used button sign up.
 * To redirect user to PasswordReset activity used link forget password
 ***********************************************************************************/
public class LoginActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Optional prefill for the email field; initViews reads it only after the connectivity check
     * passes.
     */
    String emailAddress;
    TextView forgetPass;
    TextView tvTermsConditions;
    TextView signUpText;
    /**
     * Compared case-insensitively against the main, kids and doodle activity names on login
     * success. Any other value, including this default and the empty string left by
     * activityResult, leads to the image grid instead.
     */
    public static String fromActivity = "Login";
    public Button btnSignIn;
    /**
     * The layouts show and clear the validation errors, while the EditTexts below hold the text
     * that is validated and sent.
     */
    private TextInputLayout inputLayoutEmail, inputLayoutPassword;
    private EditText inputEmail, inputPassword;
    InterstitialAd interstitial;
    SessionManager sessionManager;
    TextView errorText;
    private Context mContext;
    /**
     * Assigned in callGcmService, which onCreate calls before the first onResume, so onResume
     * registers the receiver built in that same creation.
     */
    public BroadcastReceiver mRegistrationBroadcastReceiver;
    /**
     * getClass() is resolved at runtime, so the tag is the simple name of the actual instance's
     * class.
     */
    String TAG = getClass().getSimpleName();

    /***********************************************************************************
     *
     * * onCreate()
     * This is the life cycle of activity
     *
     * @param: Bundle
     ***********************************************************************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before setContentView; requesting them after content
        // is set throws, so these two lines precede the layout inflation below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_login);
        mContext = LoginActivity.this;
        sessionManager = new SessionManager(this);
        if (getIntent().getExtras() != null) {
            // fromActivity is static, so its value outlives this instance. It decides at login
            // success whether to return a result or open the image grid. A launch without extras
            // sets it back, so an origin left behind by an earlier instance is not reused.
            fromActivity = getIntent().getExtras().getString("FromActivity");
        } else {
            fromActivity = "Login";
        }
        // Views are wired only when online. Otherwise the dialog's retry calls checkInternet
        // again, and initViews runs once a connection is found.
        checkInternet();
        // A null or an empty stored token both count as missing. The null test comes first, so
        // equals is never called on null.
        if (sessionManager.getGcmAuthToken() == null || sessionManager.getGcmAuthToken().equals("")) {
            callGcmService();
        }
    }


    /***********************************************************************************
     *
     * * checkInternet()
     * This method is used to check network connection
     ***********************************************************************************/
    public void checkInternet() {
        // The result decides between wiring the form and showing the blocking offline dialog;
        // nothing else on the screen is set up while offline.
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            initViews();
        } else {
            messageDialog();
        }
    }


    /***********************************************************************************
     *
     * * initViews()
     * These are basically initialization of views
     ***********************************************************************************/
    private void initViews() {
        errorText = (TextView) findViewById(R.id.errorText);
        forgetPass = (TextView) findViewById(R.id.forgetPassword);
        signUpText = (TextView) findViewById(R.id.signUpText);
        tvTermsConditions = (TextView) findViewById(R.id.termsConditions);
        tvTermsConditions.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        inputEmail = (EditText) findViewById(R.id.email);
        inputPassword = (EditText) findViewById(R.id.password);
        btnSignIn = (Button) findViewById(R.id.btn_signin);
        // Each watcher validates its own field after every edit, so errors appear and clear while
        // typing, not only on submit.
        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));
        btnSignIn.setOnClickListener(this);
        forgetPass.setOnClickListener(this);
        signUpText.setOnClickListener(this);
        tvTermsConditions.setOnClickListener(this);
        // Prefills the email field with emailAddress; a null value leaves the field untouched, so
        // the watcher shows no error before the user types.
        if (emailAddress != null)
            inputEmail.setText(emailAddress);
    }


    /***********************************************************************************
     *
     * * onClick()
     * These are click events of views
     *
     * @param: View
     ***********************************************************************************/
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signin:
                // The keyboard is hidden before validation. A failed check then refocuses the bad
                // field and asks for the keyboard again through requestFocus.
                hideKeyboard(LoginActivity.this);
                submitForm();
                break;
            case R.id.forgetPassword:
                Intent forgetPassIntent = new Intent(LoginActivity.this, PasswordResetActivity.class);
                startActivity(forgetPassIntent);
                // Finishing removes the login screen from the back stack, so leaving the reset
                // screen does not return here; sign-up below does the same.
                finish();
                break;
            case R.id.signUpText:
                Intent signUpIntent = new Intent(LoginActivity.this, RegistrationActivity.class);
                startActivity(signUpIntent);
                finish();
                break;

            case R.id.termsConditions:
                // Opens the terms page in whatever app handles ACTION_VIEW for a web URI. The
                // login screen stays open underneath.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://company.example/privacy-policy.html"));
                startActivity(i);
                break;
        }
    }

    /***********************************************************************************
     *
     * * submitForm()
     * This is to check and validated the form
     ***********************************************************************************/
    private void submitForm() {
        // Email is checked first and returns early. With both fields wrong, only the email gets
        // its error and focus on this click.
        if (!validateEmail()) {
            return;
        }

        if (!validatePassword()) {
            return;
        }
        // Reached only when both fields pass. doLogin then checks connectivity again before
        // sending anything.
        doLogin();
    }

    /***********************************************************************************
     *
     * * validateEmail()Validations
     * These are checking validations
     ***********************************************************************************/
    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            // Disabling the error removes both the message and the space the layout reserved for
            // it.
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validatePassword() {
        // Only blankness is checked. "   " fails, while " x " passes and is sent untrimmed by
        // doLogin.
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password));
            requestFocus(inputPassword);
            return false;
        } else {
            inputLayoutPassword.setErrorEnabled(false);
        }

        return true;
    }

    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    private void requestFocus(View view) {
        // requestFocus returns false when the view cannot take focus; the keyboard is forced
        // visible only when focus actually moved.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * Holds the view it was attached to, so one class can serve both fields by switching on that
     * view's id.
     */
    private class MyTextWatcher implements TextWatcher {

        private View view;

        private MyTextWatcher(View view) {
            this.view = view;
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        /**
         * Validating here rather than in onTextChanged runs the check once the Editable holds the
         * new text.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.email:
                    validateEmail();
                    break;
                case R.id.password:
                    validatePassword();
                    break;
            }
        }
    }


    /***********************************************************************************
     *
     * * doLogin()
     *This is done through entering login email address and password ,then press secure sign in button to login and redirect to photo wall activity.
     ***********************************************************************************/
    public void doLogin() {
        // Connectivity is checked again at submit time because it may have dropped since onCreate;
        // offline, the same retry dialog appears.
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            // The progress dialog is dismissed first in both onResponse and onFailure, so every
            // completed request clears it.
            showProgressDialog("Please wait...");
            WhiteBoardApplication.getInstance()
                    .getApiInterface()
                    .loginUser(sessionManager.getAuthToken(), inputEmail.getText().toString(), inputPassword.getText().toString(), sessionManager.getGcmAuthToken())
                    .enqueue(new Callback<GetLoggedInUserTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetLoggedInUserTaskResponse> call, Response<GetLoggedInUserTaskResponse> response) {
                            dismissProgressDialog();
                            // A non-2xx status or an empty body falls through to the generic
                            // toast. A 2xx body can still report a failure through isError.
                            if (response.isSuccessful() && (response.body() != null)) {
                                if (!response.body().isError()) {
                                    // The repository is updated first and then read back, so the
                                    // session fields below come from what the repository holds,
                                    // not from the raw response.
                                    WhiteBoardApplication.getInstance().getLoggedInUserRepository().updateRepository(response.body().getUser());
                                    errorText.setText("");
                                    final LoggedInUserData loggedInUserData = WhiteBoardApplication.getInstance().getLoggedInUserRepository().getLoggedInUserData();
                                    if (loggedInUserData != null) {
                                        sessionManager.setLoginAPiKey(loggedInUserData.getApiKey());
                                        // Concatenating with an empty string turns the numeric id
                                        // into the String form the session stores.
                                        sessionManager.setUserId(loggedInUserData.getUser_id() + "");
                                        sessionManager.setLoginEmail(loggedInUserData.getEmail());
                                        sessionManager.setUserName(loggedInUserData.getName());
                                        sessionManager.setUserGoogleId(loggedInUserData.getGoogle_id());
                                        sessionManager.setUserGender(loggedInUserData.getGender());
                                        sessionManager.setUserAge(loggedInUserData.getAge());
                                        sessionManager.setUserCity(loggedInUserData.getCity());
                                        sessionManager.setUserCountry(loggedInUserData.getCountry());
                                        sessionManager.setUserDob(loggedInUserData.getDob());
                                        sessionManager.setUserProfileImage(loggedInUserData.getUser_profile_pic());
                                        // The login flag is set only after every profile field is
                                        // stored, so the session never shows as logged in with
                                        // missing profile data.
                                        sessionManager.setLoginStatus(true);
                                        // Three caller names share one outcome: return RESULT_OK
                                        // to the launching activity instead of opening a new
                                        // screen.
                                        if (fromActivity.equalsIgnoreCase(getString(R.string.main_activity))) {
                                            activityResult();
                                        } else if (fromActivity.equalsIgnoreCase(getString(R.string.kids_activity))) {
                                            activityResult();
                                        } else if (fromActivity.equalsIgnoreCase(getString(R.string.doodle_activity))) {
                                            activityResult();
                                        } else {
                                            // Any other origin, such as a direct launch, opens the
                                            // image grid and finishes login, so back does not
                                            // return to this form.
                                            Intent intent = new Intent(LoginActivity.this, AllUserImageGridViewActivity.class);
                                            startActivity(intent);
                                            finish();

                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                    }

                                } else {
                                    // The server message is matched case-insensitively against
                                    // string resources. Token problems get a generic line, and the
                                    // credential or field messages map to one shared
                                    // wrong-credentials text.
                                    String errorMessage = response.body().getMessage();
                                    if (errorMessage.equalsIgnoreCase(getString(R.string.authtoken_missing)) || errorMessage.equalsIgnoreCase(getString(R.string.authtoken_invalid))) {
                                        errorText.setText("*Some error occurred ,please try again later ");
                                    } else if (errorMessage.equalsIgnoreCase(getString(R.string.login_message_all)) || errorMessage.equalsIgnoreCase(getString(R.string.register_message_email)) || errorMessage.equalsIgnoreCase(getString(R.string.register_message_password))) {
                                        // For example, a message equal to the
                                        // register_message_password resource, in any case, shows
                                        // "*" followed by the credential_wrong text.
                                        errorText.setText("*" + getString(R.string.credential_wrong));
                                    } else if (errorMessage.equalsIgnoreCase(getString(R.string.user_not_exist))) {
                                        errorText.setText("*" + getString(R.string.email_does_not_exist));
                                    } else {
                                        // Unrecognized messages are shown as sent, prefixed with
                                        // "*" like the mapped ones.
                                        errorText.setText("*" + errorMessage);
                                    }

                                }
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetLoggedInUserTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            // onFailure covers requests that got no usable response at all, as
                            // opposed to error statuses, which arrive in onResponse.
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
                            // Retrofit reports transport problems as IOException; other
                            // throwables, such as body conversion errors, get the generic toast
                            // and a stack trace.
                            if (t instanceof IOException) {
                                LogUtil.d(TAG, "Network error");
                                Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                                t.printStackTrace();
                            }
                        }

                    });
        } else {
            messageDialog();
        }
    }


    /**
     * Returns a "login" = "success" extra with RESULT_OK so the launching activity can tell a
     * completed login from a back press.
     */
    public void activityResult() {
        final Bundle bundle = new Bundle();
        bundle.putString("login", "success");
        final Intent result = new Intent();
        result.putExtras(bundle);
        setResult(Activity.RESULT_OK, result);
        // Clears the static origin so a later instance does not return a result to a caller that
        // is gone.
        fromActivity = "";
        finish();
    }

    /**
     * Builds the offline dialog from a custom layout; its buttons are the only ways out.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        // Back and outside taps do nothing, so the user must retry or leave the screen.
        dialog.setCancelable(false);
        // getWindow can return null on a dialog, so setting the transparent background is guarded
        // rather than allowed to stop the dialog from showing.
        try {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        final TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        final TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        final ImageView imageView = (ImageView) dialog.findViewById(R.id.alertImage);
        imageView.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        final Button btnOKay = (Button) dialog.findViewById(R.id.btn_yes);
        btnOKay.setText(getString(R.string.try_again));
        btnOKay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If still offline, checkInternet opens a fresh dialog before this one is
                // dismissed, so an offline screen always shows a dialog.
                checkInternet();
                dialog.dismiss();
            }
        });
        final Button btnCancel = (Button) dialog.findViewById(R.id.btn_no);
        btnCancel.setText(getString(R.string.cancel));
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the whole login screen, since no form can be shown without a
                // connection.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public void callGcmService() {
        // The receiver only stores a non-null token. A success broadcast without a "token" extra
        // leaves the session token unchanged.
        mRegistrationBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // onResume registers this receiver for the success and error actions only, so the
                // final branch runs only if some other action reaches it.
                if (intent.getAction().equals(GCMRegistrationIntentService.REGISTRATION_SUCCESS)) {
                    String token = intent.getStringExtra("token");
                    if (token != null) {
                        sessionManager.setGcmAuthToken(token);
                    }

                } else if (intent.getAction().equals(GCMRegistrationIntentService.REGISTRATION_ERROR)) {
                    Toast.makeText(getApplicationContext(), getString(R.string.gcm_registration_error), Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.error_occurred), Toast.LENGTH_LONG).show();
                }
            }
        };
        // The registration service starts only when Play services report SUCCESS; otherwise the
        // user gets a message and no token is requested.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getApplicationContext());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                Toast.makeText(getApplicationContext(), getString(R.string.google_play_service_is_not_install), Toast.LENGTH_LONG).show();
                // Recoverable problems, such as a missing or outdated install, also post a system
                // notification the user can act on.
                GooglePlayServicesUtil.showErrorNotification(resultCode,
                        getApplicationContext());
            } else {
                Toast.makeText(getApplicationContext(), getString(R.string.device_not_support_for_google_play_service), Toast.LENGTH_LONG).show();
            }
        } else {
            Intent intent = new Intent(this, GCMRegistrationIntentService.class);
            // The service reports back through local broadcasts that the receiver above handles
            // while this activity is resumed.
            startService(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registering the same receiver under two filters lets one onReceive tell success from
        // error by the intent action.
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(GCMRegistrationIntentService.REGISTRATION_SUCCESS));
        LocalBroadcastManager.getInstance(this).registerReceiver(mRegistrationBroadcastReceiver,
                new IntentFilter(GCMRegistrationIntentService.REGISTRATION_ERROR));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Unregistering in onPause pairs with registration in onResume, so broadcasts sent while
        // paused are not delivered here.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                mRegistrationBroadcastReceiver);
    }

    /**
     * Static so other screens can reuse it with any Activity, not only this one.
     */
    public static void hideKeyboard(Activity activity) {
        try {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(INPUT_METHOD_SERVICE);
            View focus = activity.getCurrentFocus();
            // With nothing focused, a fresh unattached view is used so there is still a view to
            // take a window token from.
            if (focus == null) {
                focus = new View(activity);
            }
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}//Class ends here
