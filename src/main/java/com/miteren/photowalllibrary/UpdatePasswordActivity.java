/*
 * Lets a logged-in user change their password through a three-field form that is checked both live
 * and on submit. initViews gives each field a TextWatcher that re-runs that field's own check on
 * every edit and shows or clears the error on its TextInputLayout. The button runs submitForm,
 * which checks connectivity, then validates current password, new password and confirmation in
 * that order, and calls doUpdatePassword only if all three pass. doUpdatePassword sends the API
 * key, user id, current and new password with Retrofit, shows the server's message and closes the
 * screen on success. When offline, a dialog lets the user retry the submit or leave.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.http.GetUpdatePasswordTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.google.android.material.textfield.TextInputLayout;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;

public class UpdatePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each layout shows or clears the error for the EditText it wraps; the validators write to
     * them.
     */
    public TextInputLayout inputLayoutPass, inputLayoutCurrentPass, inputLayoutCPass;
    Button updatePassBtn;
    private EditText inputPassword, inputCurrentPass, inputCPassword;
    private Context mContext;
    String TAG = getClass().getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_update_pass);
        mContext = this;
        new SessionManager(this);
        initViews();


    }

    private void initViews() {

        inputLayoutCurrentPass = (TextInputLayout) findViewById(R.id.input_layout_currentPass);
        inputLayoutPass = (TextInputLayout) findViewById(R.id.input_layout_password);
        inputLayoutCPass = (TextInputLayout) findViewById(R.id.input_layout_cpassword);
        inputCurrentPass = (EditText) findViewById(R.id.currentPass);
        inputPassword = (EditText) findViewById(R.id.password);
        inputCPassword = (EditText) findViewById(R.id.cpassword);
        // Each watcher keeps the field it is attached to, so afterTextChanged can pick the
        // matching validator by view id.
        inputCurrentPass.addTextChangedListener(new MyTextWatcher(inputCurrentPass));
        inputPassword.addTextChangedListener(new MyTextWatcher(inputPassword));
        inputCPassword.addTextChangedListener(new MyTextWatcher(inputCPassword));
        updatePassBtn = (Button) findViewById(R.id.btn_updatePass);
        updatePassBtn.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_updatePass) {
            submitForm();
        }

    }


    /**
     * Expects the fields to be validated already by submitForm; the texts are sent untrimmed,
     * exactly as typed.
     */
    public void doUpdatePassword() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");

            SessionManager sessionManager = new SessionManager(mContext);
            // The confirmation field is not sent; it is only compared locally in
            // validateCPassword.
            WhiteBoardApplication.getInstance().getApiInterface().updatePassword(sessionManager.getLoginApiKey(), sessionManager.getUserId(), inputCurrentPass.getText().toString(), inputPassword.getText().toString()).enqueue(new Callback<GetUpdatePasswordTaskResponse>() {
                @Override
                public void onResponse(Call<GetUpdatePasswordTaskResponse> call, retrofit2.Response<GetUpdatePasswordTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // The screen closes only on a successful reply; on any error the form
                        // stays filled so the user can try again.
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetUpdatePasswordTaskResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG, "Request Failed: " + call.request().url());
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


    private void submitForm() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {

            // Each check returns early, so only the first failing field gets its error and focus,
            // and later fields are left unchecked on this pass.
            if (!validateCurrentPassword()) {
                return;
            }
            if (!validatePassword()) {
                return;
            }
            if (!validateCPassword()) {
                return;
            }
            doUpdatePassword();

        } else {
            messageDialog();
        }
    }


    /**
     * Blank after trimming gives the "new password" error; otherwise the untrimmed length must be
     * at least 6. For example, six spaces fail as blank, "abc12" fails with length 5, and " abc12"
     * passes with length 6.
     */
    private boolean validatePassword() {
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPass.setError(getString(R.string.err_msg_new_password));
            requestFocus(inputPassword);
            return false;
        } else if (inputPassword.getText().toString().length() < 6) {
            inputLayoutPass.setError(getString(R.string.err_msg_password_is_long));
            requestFocus(inputPassword);
            return false;
        } else {
            // Turning error display off clears the old message and the space the layout kept for
            // it.
            inputLayoutPass.setErrorEnabled(false);
        }

        return true;
    }


    /**
     * Same two rules as validatePassword, applied to the current password with its own blank-field
     * message.
     */
    private boolean validateCurrentPassword() {
        if (inputCurrentPass.getText().toString().trim().isEmpty()) {
            inputLayoutCurrentPass.setError(getString(R.string.err_msg_password));
            requestFocus(inputCurrentPass);
            return false;
        } else if (inputCurrentPass.getText().toString().length() < 6) {
            inputLayoutCurrentPass.setError(getString(R.string.err_msg_password_is_long));
            requestFocus(inputCurrentPass);
            return false;
        } else {
            inputLayoutCurrentPass.setErrorEnabled(false);
        }

        return true;
    }


    private boolean validateCPassword() {
        // Exact, case-sensitive comparison; two empty fields count as equal here, but submitForm
        // has already rejected an empty new password before this runs.
        if (!inputCPassword.getText().toString().equals(inputPassword.getText().toString())) {
            inputLayoutCPass.setError(getString(R.string.err_msg_confirm_password));
            requestFocus(inputCPassword);
            return false;
        } else {
            inputLayoutCPass.setErrorEnabled(false);
        }

        return true;
    }


    private void requestFocus(View view) {
        // The soft keyboard is forced visible only when the field actually took focus.
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }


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
         * Runs after every edit. A change to the new password re-checks only that field, so a
         * mismatch error on the confirmation updates only when that field changes or the form is
         * submitted.
         */
        public void afterTextChanged(Editable editable) {
            switch (view.getId()) {
                case R.id.currentPass:
                    validateCurrentPassword();
                    break;
                case R.id.password:
                    validatePassword();
                    break;
                case R.id.cpassword:
                    validateCPassword();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Offline dialog; retry runs submitForm again, which re-checks connectivity and can reopen
     * this dialog.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(UpdatePasswordActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) dialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) dialog.findViewById(R.id.txtMessage);
        txtMessage.setText(getString(R.string.netconnection));
        ImageView alertImage = (ImageView) dialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(com.miteren.fdsdk.R.mipmap.ic_launcher));
        Button btnOk = (Button) dialog.findViewById(R.id.btn_yes);
        btnOk.setText(getString(R.string.try_again));
        btnOk.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitForm();
                dialog.dismiss();
            }
        });

        Button btnNo = (Button) dialog.findViewById(R.id.btn_no);
        btnNo.setText(getString(R.string.cancel));
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Cancel closes the dialog and the activity behind it, dropping whatever was
                // typed.
                finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
