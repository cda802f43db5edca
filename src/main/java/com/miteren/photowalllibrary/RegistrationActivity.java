package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.material.textfield.TextInputLayout;
import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.LoggedInUserData;
import com.miteren.photowalllibrary.googleprofile.GetNameInForeground;
import com.miteren.photowalllibrary.http.GetRegisterTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.setting.AppConstants;
import com.miteren.whiteboard.WhiteBoardApplication;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Sign-up form: name, email, password, gender and Google id. The Google button picks an account
 * and fills the form from its profile. A successful sign-up stores the user as a login does and
 * opens the image grid.
 */
public class RegistrationActivity extends BaseActivity implements View.OnClickListener {

    static final int PICK_ACCOUNT_REQUEST_CODE = 1001;
    String TAG = getClass().getSimpleName();
    private Context mContext;
    SessionManager sessionManager;
    TextView errorText, signInText;
    private TextInputLayout inputLayoutName, inputLayoutEmail, inputLayoutPassword;
    private EditText inputName, inputEmail, inputPassword, inputGender, inputGoogleId;
    Button btnSignUp, btnGoogle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_registration);
        mContext = this;
        sessionManager = new SessionManager(this);
        errorText = (TextView) findViewById(R.id.errorText);
        signInText = (TextView) findViewById(R.id.signInText);
        inputLayoutName = (TextInputLayout) findViewById(R.id.input_layout_name);
        inputLayoutEmail = (TextInputLayout) findViewById(R.id.input_layout_email);
        inputLayoutPassword = (TextInputLayout) findViewById(R.id.input_layout_password);
        inputName = (EditText) findViewById(R.id.input_name);
        inputEmail = (EditText) findViewById(R.id.email);
        inputPassword = (EditText) findViewById(R.id.password);
        inputGender = (EditText) findViewById(R.id.gender);
        inputGoogleId = (EditText) findViewById(R.id.googleId);
        btnSignUp = (Button) findViewById(R.id.btn_signup);
        btnGoogle = (Button) findViewById(R.id.btn_google);
        btnSignUp.setOnClickListener(this);
        btnGoogle.setOnClickListener(this);
        signInText.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_signup:
                LoginActivity.hideKeyboard(RegistrationActivity.this);
                submitForm();
                break;
            case R.id.btn_google:
                Intent pick = AccountManager.newChooseAccountIntent(null, null,
                        new String[]{GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE}, null, null, null, null);
                startActivityForResult(pick, PICK_ACCOUNT_REQUEST_CODE);
                break;
            case R.id.signInText:
                startActivity(new Intent(RegistrationActivity.this, LoginActivity.class));
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_ACCOUNT_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
            new GetNameInForeground(this, account, AppConstants.SCOPE, inputName, inputEmail, inputGender, inputGoogleId).execute();
        }
    }

    private void submitForm() {
        if (inputName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.err_msg_name));
            return;
        }
        inputLayoutName.setErrorEnabled(false);
        String email = inputEmail.getText().toString().trim();
        if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            inputLayoutEmail.setError(getString(R.string.err_msg_email));
            return;
        }
        inputLayoutEmail.setErrorEnabled(false);
        if (inputPassword.getText().toString().trim().isEmpty()) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password));
            return;
        } else if (inputPassword.getText().toString().length() < 6) {
            inputLayoutPassword.setError(getString(R.string.err_msg_password_is_long));
            return;
        }
        inputLayoutPassword.setErrorEnabled(false);
        doRegister();
    }

    public void doRegister() {
        if (!ConnectionManager.isConnectedToInternet(mContext)) {
            Toast.makeText(getApplicationContext(), getString(R.string.netconnection), Toast.LENGTH_SHORT).show();
            return;
        }
        showProgressDialog("Please wait...");
        WhiteBoardApplication.getInstance()
                .getApiInterface()
                .registerUser(sessionManager.getAuthToken(), inputEmail.getText().toString().trim(), inputPassword.getText().toString(),
                        inputName.getText().toString().trim(), sessionManager.getGcmAuthToken())
                .enqueue(new Callback<GetRegisterTaskResponse>() {
                    @Override
                    public void onResponse(Call<GetRegisterTaskResponse> call, Response<GetRegisterTaskResponse> response) {
                        dismissProgressDialog();
                        if (response.isSuccessful() && response.body() != null) {
                            if (!response.body().isError() && response.body().getUser() != null) {
                                WhiteBoardApplication.getInstance().getLoggedInUserRepository().updateRepository(response.body().getUser());
                                LoggedInUserData user = WhiteBoardApplication.getInstance().getLoggedInUserRepository().getLoggedInUserData();
                                errorText.setText("");
                                sessionManager.setLoginAPiKey(user.getApiKey());
                                sessionManager.setUserId(user.getUser_id() + "");
                                sessionManager.setLoginEmail(user.getEmail());
                                sessionManager.setUserName(user.getName());
                                sessionManager.setUserGoogleId(user.getGoogle_id());
                                sessionManager.setUserGender(user.getGender());
                                sessionManager.setUserAge(user.getAge());
                                sessionManager.setUserCity(user.getCity());
                                sessionManager.setUserCountry(user.getCountry());
                                sessionManager.setUserDob(user.getDob());
                                sessionManager.setUserProfileImage(user.getUser_profile_pic());
                                sessionManager.setLoginStatus(true);
                                startActivity(new Intent(mContext, AllUserImageGridViewActivity.class));
                                finish();
                            } else {
                                errorText.setText("*" + response.body().getMessage());
                            }
                        } else {
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<GetRegisterTaskResponse> call, Throwable t) {
                        dismissProgressDialog();
                        LogUtil.d(TAG, "Request Failed: " + call.request().url());
                        if (t instanceof IOException) {
                            Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }
}
