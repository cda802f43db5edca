/*
 * Lets a user ask for a password reset for an email address. A text watcher validates the email
 * field on every edit, and the reset button opens a confirmation dialog whose reset choice calls
 * doResetPassword. That method validates again, checks connectivity and enqueues the API call with
 * the session's auth token. The callbacks report the result with toasts and, on success, swap the
 * reset button for the sign-in button. When offline, a retry dialog loops back into
 * doResetPassword.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.http.GetResetPasswordTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.setting.Settings;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PasswordResetActivity extends BaseActivity implements View.OnClickListener {
    String TAG = getClass().getSimpleName();
    private Button btnSignIn, btnReset;
    private EditText inputEmail;
    private TextInputLayout inputLayoutEmail;

    private ConnectionManager cn;
    Typeface tf;
    private Context mContext;
    private AlphaAnimation buttonClick = new AlphaAnimation(1.F, 0.6F);
    String emailAddress;


    /**
     * Window features are requested before setContentView because they cannot be added once
     * content exists. The font is loaded before initViews since resetDialogue styles its message
     * with tf.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_reset);
        mContext = this;
        new SessionManager(this);
        tf = ResourcesCompat.getFont(this, Settings.defaultFontId);
        initViews();

    }

    /**
     * The sign-in button starts hidden and only appears after a successful reset, so the user
     * first sees just the email field and the reset button.
     */
    private void initViews() {
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputEmail = (EditText) findViewById(R.id.email);
        btnSignIn = (Button) findViewById(R.id.btn_signin);
        btnReset = (Button) findViewById(R.id.btn_reset);

        inputEmail.addTextChangedListener(new MyTextWatcher(inputEmail));
        btnSignIn.setVisibility(View.GONE);
        btnSignIn.setOnClickListener(this);
        btnReset.setOnClickListener(this);
        if (emailAddress != null)
            inputEmail.setText(emailAddress);

    }

    /**
     * Going to sign-in finishes this activity, so back from LoginActivity does not return to the
     * reset form.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_reset:
                resetDialogue();
                break;
            case R.id.btn_signin:
                startActivity(new Intent(PasswordResetActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }


    /**
     * The text is trimmed before checking, so surrounding spaces never cause an error. An input
     * such as "user@" fails the pattern, sets the field's error and pulls focus with the keyboard
     * shown. On success, setErrorEnabled(false) clears any earlier error.
     */
    private boolean validateEmail() {
        String email = inputEmail.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmail);
            return false;
        } else {
            inputLayoutEmail.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * The emptiness test covers null as well, so the matcher only receives a non-empty string.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard is forced visible only when the view actually takes focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


    /**
     * The watcher keeps the view it was made for and dispatches on its id, so only the email field
     * triggers validation and its error updates while the user types.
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

        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.email:
                    validateEmail();
                    break;

            }
        }
    }


    public void doResetPassword() {
        // An empty or invalid address shows its error and sends nothing. When offline, no request
        // is made and the retry dialog is shown instead.
        if (!validateEmail()) {
            return;
        }
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            SessionManager sessionManager = new SessionManager(mContext);
            // The address is trimmed the same way validateEmail checks it, so the server gets
            // exactly the text that passed validation.
            Call<GetResetPasswordTaskResponse> call = WhiteBoardApplication.getInstance().getApiInterface().resetPassword(sessionManager.getAuthToken(),inputEmail.getText().toString().trim());
            call.enqueue(new Callback<GetResetPasswordTaskResponse>() {
                @Override
                public void onResponse(Call<GetResetPasswordTaskResponse> call, Response<GetResetPasswordTaskResponse> response) {
                    // The progress dialog shown before enqueueing is dismissed first in both
                    // callbacks, so every outcome closes it. Callbacks run on the main thread,
                    // which lets them touch views directly.
                    dismissProgressDialog();
                    // A successful response hides the reset button, so the same address cannot be
                    // resent from this screen. Any non-2xx response leaves both buttons as they
                    // were.
                    if (response.isSuccessful()) {
                        Toast.makeText(getApplicationContext(), getString(R.string.reset_success_msg), Toast.LENGTH_SHORT).show();
                        btnSignIn.setVisibility(View.VISIBLE);
                        btnReset.setVisibility(View.GONE);
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetResetPasswordTaskResponse> call, Throwable t) {
                    dismissProgressDialog();
                    LogUtil.d(TAG, "Request Failed: " + call.request().url());
                    // Retrofit reports transport problems such as a timeout or no connection as
                    // IOException, which gets the network toast. Any other throwable, such as a
                    // failure turning the body into GetResetPasswordTaskResponse, gets the generic
                    // toast and a stack trace.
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
     * The retry dialog cannot be dismissed by back or an outside tap. Try again reruns
     * doResetPassword, which validates and checks the connection again and may open a new copy of
     * this dialog if still offline. Cancel closes the whole activity.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(PasswordResetActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.try_again));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                doResetPassword();
                dialog.dismiss();
            }
        });

        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Unlike the retry dialog, this one stays cancelable, so back or an outside tap just closes
     * it, while its cancel button finishes the activity. Reset runs doResetPassword before
     * dismissing, so a validation error shows on the form behind it.
     */
    public void resetDialogue() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        dialog.setContentView(R.layout.exit_dialog);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(tf);
        txtMessage.setText(getString(R.string.reset_msg));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setVisibility(View.GONE);

        Button btn_yes = (Button) dialog.findViewById(R.id.btn_yes);
        btn_yes.setText(getString(R.string.reset));
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                doResetPassword();
                dialog.dismiss();
            }
        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(buttonClick);
                finish();
                dialog.dismiss();
            }
        });

        dialog.show();
    }


}
