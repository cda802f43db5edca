/*
 * Shows an editable profile form filled from the session, checks it, and sends the changes to the
 * server. It also lets the user pick, crop and upload a new profile photo. The form path is update
 * button, then submitForm, its validators, and doUpdateProfile. The photo path is camera icon,
 * checkPermission, uploadImage, the cropper, onActivityResult, and uploadProfileImage. After
 * either request succeeds, the logged-in user repository is refreshed from the response, and
 * setDataInSessionManager copies it into the session that the form was filled from. With no
 * connection, both paths open messageDialog, whose retry button reruns submitForm.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.dataModule.LoggedInUserData;
import com.miteren.photowalllibrary.http.GetUpdateProfileTaskResponse;
import com.miteren.photowalllibrary.http.GetUploadProfileImageTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilBitmap;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.material.textfield.TextInputLayout;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Most fields are bound once in initViews and then read by the click handlers, the validators and
 * the network callbacks.
 */
public class UpdateProfileActivity extends BaseActivity implements View.OnClickListener {

    private EditText inputName, inputEmailId, inputDob, inputAge, inputGoogleId, inputCity, inputCountry;
    private TextInputLayout input_layout_name, input_layout_email_id, input_layout_dob,
            input_layout_age, input_layout_google_id, input_layout_city, input_layout_country;
    private Button btnUpdateProfile, btnSkip;
    /**
     * Built by setDateTimeField during initViews and shown on each click of the date-of-birth
     * field, so it must exist before that field can be clicked.
     */
    private DatePickerDialog fromDatePickerDialog;
    private CircleImageView userProfileImage;
    public static String IMAGE_PICK = "There should some issue related to pick image";
    String TAG = getClass().getSimpleName();
    protected static final int GALLERY_PICTURE = 1;
    protected static final int CAMERA_PICTURE = 2;
    ImageView camera;
    /**
     * Starts empty, and doUpdateProfile passes it as the image argument of the profile update. The
     * cropped photo goes to the server through uploadProfileImage instead.
     */
    String selectedImagePath = "";
    TextView errorTextView;
    /**
     * Read from the session in setUpdateProfileDataIfExist and used by uploadProfileImage, while
     * doUpdateProfile reads the id from the session again at call time.
     */
    String userId;
    /**
     * Locale.US keeps the digits and separators fixed whatever the device locale is. A day of 5
     * with zero-based month 2 comes out as 05-03 followed by the four-digit year.
     */
    private SimpleDateFormat dateFormatter;
    RadioGroup radioSexGroup;
    RadioButton radioSexButton,radioMale,radioFemale;
    /**
     * A snapshot of the session values taken when the screen opens, used only to fill the form and
     * choose the initial photo.
     */
    String registerName,registerAge,registerCity,registerCountry,registerDob,registerGender,registerProfileImage,registerGoogleId,registerEmailId;
    private Context mContext;
    SessionManager sessionManager;
    InterstitialAd interstitial;

    /**
     * Window features are requested before setContentView because the platform rejects
     * requestWindowFeature once content has been added. initViews needs both the layout and the
     * SessionManager, so it runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Remove Title Bar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Remove Status Bar
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_update_profile);
        mContext = this;
        sessionManager = new SessionManager(this);
        initViews();
    }

    private void initViews() {
        errorTextView = findViewById(R.id.errorText);
        dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.US);

        input_layout_name = findViewById(R.id.input_layout_name);
        input_layout_email_id = findViewById(R.id.input_layout_email);
        input_layout_dob = findViewById(R.id.input_layout_dob);
        input_layout_city = findViewById(R.id.input_layout_city);
        input_layout_country = findViewById(R.id.input_layout_country);
        inputName = findViewById(R.id.input_name);
        inputEmailId = findViewById(R.id.email);
        inputDob = findViewById(R.id.dob);
        inputCity = findViewById(R.id.city);
        inputCountry = findViewById(R.id.country);
        radioSexGroup = (RadioGroup) findViewById(R.id.radioGender);
        userProfileImage = findViewById(R.id.update_profile_photo);
        camera = findViewById(R.id.updateProfile_camera);
        radioMale = (RadioButton) findViewById(R.id.radioMale);
        radioFemale = (RadioButton) findViewById(R.id.radioFemale);

        btnUpdateProfile = findViewById(R.id.btn_update);
        btnSkip = findViewById(R.id.btn_skip);

        // Watchers are attached before the prefill below, so the setText calls during prefill
        // already run the validators. A stored name of 20 or more characters shows its error as
        // soon as the screen opens. The email watcher has no case in MyTextWatcher, so email is
        // checked only on submit.
        inputName.addTextChangedListener(new MyTextWatcher(inputName));
        inputEmailId.addTextChangedListener(new MyTextWatcher(inputEmailId));
        inputCity.addTextChangedListener(new MyTextWatcher(inputCity));
        inputCountry.addTextChangedListener(new MyTextWatcher(inputCountry));

        btnUpdateProfile.setOnClickListener(this);
        btnSkip.setOnClickListener(this);
        camera.setOnClickListener(this);

        inputDob.setOnClickListener(this);

        // Runs after the views and listeners are bound, because it writes into the fields and the
        // circle image.
        setUpdateProfileDataIfExist();
        // With no input type, tapping the field opens no keyboard, so the date can only come from
        // the picker.
        inputDob.setInputType(InputType.TYPE_NULL);
        setDateTimeField();
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the clicked view's id. The activity is the listener for the two buttons,
        // the camera icon and the date field.
        switch (view.getId()) {
            case R.id.btn_update:
                submitForm();
                break;
            case R.id.btn_skip:
                // CLEAR_TOP brings an existing grid screen forward and drops any screens above it;
                // finish removes this screen in either case.
                Intent allUserImage = new Intent(UpdateProfileActivity.this, AllUserImageGridViewActivity.class);
                allUserImage.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(allUserImage);
                finish();
                break;
            case R.id.dob:
                // Focus is moved to the date field so it shows as active while the picker is open.
                inputDob.requestFocus();
                fromDatePickerDialog.show();
                break;
            case R.id.updateProfile_camera:
                // This only asks for storage permission; the cropper is started from the
                // permission listener once access is granted.
                checkPermission();
                break;
        }
    }

    /**
     * The connectivity check is repeated here because the retry path can reach this method without
     * submitForm's own check having just passed.
     */
    public void doUpdateProfile() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            // The gender button is looked up from the group's checked id at send time, so it
            // reflects the latest selection and not the prefilled one.
            radioSexButton = (RadioButton) findViewById(radioSexGroup.getCheckedRadioButtonId());
            showProgressDialog("Please wait...");
            // The arguments are positional. They are the auth token and user id from the session,
            // then the name, gender label, image path, a fixed string, country, city,
            // date-of-birth text and an empty string.
            Call<GetUpdateProfileTaskResponse> call = WhiteBoardApplication
                    .getInstance()
                    .getApiInterface()
                    .updateUserProfile(sessionManager.getAuthToken(),
                            sessionManager.getUserId(),
                            inputName.getText().toString(), radioSexButton.getText().toString(), selectedImagePath, " v ", inputCountry.getText().toString(), inputCity.getText().toString(), inputDob.getText().toString(), "");
            // The request runs off the main thread, and Retrofit on Android delivers the callbacks
            // on the main thread, so they can update the UI and show toasts directly.
            call.enqueue(new Callback<GetUpdateProfileTaskResponse>() {
                @Override
                public void onResponse(@NonNull Call<GetUpdateProfileTaskResponse> call, @NonNull Response<GetUpdateProfileTaskResponse> response) {
                    dismissProgressDialog();
                    // HTTP error codes arrive here, not in onFailure, so both a non-2xx status and
                    // an empty body get the generic message.
                    if (response.isSuccessful() && response.body() != null) {
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        // The repository takes the updated user from the response; the session
                        // values are then copied from the repository.
                        WhiteBoardApplication.getInstance().getLoggedInUserRepository().updateRepository(response.body().getUser());
                        // This shows a second, fixed success toast after the server's message and
                        // replaces the skip button's label.
                        setDataInSessionManager();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetUpdateProfileTaskResponse> call, @NonNull Throwable t) {
                    dismissProgressDialog();
                    LogUtil.d(TAG, "Request Failed: " + call.request().url());
                    // An IOException means the transport failed, so a network-specific message is
                    // shown. Any other throwable gets the generic message plus a stack trace.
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
     * TedPermission calls exactly one of these two methods per check. The granted branch checks
     * the permission again with ActivityCompat before the cropper is launched.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if(ActivityCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED){
                uploadImage();
            }else{
                Toast.makeText(mContext,"Image Not Updated ,Please grant permission and try again",Toast.LENGTH_SHORT).show();
            }
        }
        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            LogUtil.e(TAG,"Permission Denied, "+deniedPermissions.toString());
            Toast.makeText(mContext,"Image Not Updated ,Please grant permission and try again",Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * The library shows the given denied message itself when the user refuses, and the outcome is
     * then delivered to permissionlistener.
     */
    void checkPermission(){
        TedPermission.with(mContext)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage(getString(R.string.permission_deny_write_external_storage))
                .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .check();
    }

    /**
     * Opens the cropper with guidelines shown. Its result comes back in onActivityResult under
     * request code CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    public void uploadImage() {
        // Any exception while starting the cropper is only printed, so in that case the camera
        // click has no visible effect.
        try {
            CropImage.activity()
                    .setGuidelines(CropImageView.Guidelines.ON)
                    .start(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the crop request code is handled; other request codes pass through to the base
        // class alone.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            // The result is read before the result code is checked, so every branch below has it
            // available.
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();
                // The cropped image comes back as a file Uri; its path is what uploadProfileImage
                // opens as a File.
                String imgCroppedPath = resultUri.getPath();
                if (imgCroppedPath != null && imgCroppedPath != "") {
                    uploadProfileImage(imgCroppedPath);
                } else {
                    Toast.makeText(mContext,"Image Not Updated ,Please try again",Toast.LENGTH_SHORT).show();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {

                Exception error = result.getError();
                Toast.makeText(mContext,"Image Not Updated ,Please try again",Toast.LENGTH_SHORT).show();
                error.printStackTrace();
            }else {
                Toast.makeText(mContext,"Image Not Updated ,Please try again",Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Validators run in the order name, email, city, country and stop at the first failure. Only
     * that field gets focus and an error, and the later fields keep whatever error state they had.
     */
    private void submitForm() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            if (!validateName()) {
                return;
            }
            if (!validateEmail()) {
                return;
            }
            if (!validateCity()) {
                return;
            }
            if (!validateCountry()) {
                return;
            }

            doUpdateProfile();
        } else {
            messageDialog();
        }
    }

    private boolean validateEmail() {
        String email = inputEmailId.getText().toString().trim();

        if (email.isEmpty() || !isValidEmail(email)) {
            input_layout_email_id.setError(getString(R.string.err_msg_email));
            requestFocus(inputEmailId);
            return false;
        } else {
            input_layout_email_id.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Emptiness is tested on the trimmed text, but the length limit uses the raw text, spaces
     * included. A 19-character name passes and a 20-character name fails.
     */
    private boolean validateName() {
        if (inputName.getText().toString().trim().isEmpty()) {
            input_layout_name.setError(getString(R.string.err_msg_name));
            requestFocus(inputName);
            return false;
        } else if (inputName.getText().toString().length() >= 20) {
            input_layout_name.setError(getString(R.string.err_msg_name_is_long));
            requestFocus(inputName);
            return false;
        } else {
            input_layout_name.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * An empty or unbound field passes, so this value is optional. When text is present, it must
     * pass the same email pattern as the login email.
     */
    private boolean validateGoogleId() {
        if (inputGoogleId == null || inputGoogleId.getText().toString().trim().isEmpty()) {
        } else {

            String email = inputGoogleId.getText().toString().trim();

            if (email.isEmpty() || !isValidEmail(email)) {
                input_layout_google_id.setError(getString(R.string.err_msg_email));
                requestFocus(inputGoogleId);
                return false;
            } else {
                input_layout_google_id.setErrorEnabled(false);
            }
        }

        return true;
    }

    /**
     * Only the length is limited: "99" passes, "100" fails, and empty text passes.
     */
    private boolean validateAge() {
        if (inputAge.getText().toString().length() > 2) {
            input_layout_age.setError(getString(R.string.err_msg_age_is_long));
            requestFocus(inputAge);
            return false;
        } else {
            input_layout_age.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * Up to 36 characters are allowed, so 36 passes and 37 fails. Empty text passes, so city is
     * optional; validateCountry applies the same limit to the country field.
     */
    private boolean validateCity() {
        if (inputCity.getText().toString().length() > 36) {
            input_layout_city.setError(getString(R.string.err_msg_city_is));
            requestFocus(inputCity);
            return false;
        } else {
            input_layout_city.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateCountry() {
        if (inputCountry.getText().toString().length() > 36) {
            input_layout_country.setError(getString(R.string.err_msg_country_is));
            requestFocus(inputCountry);
            return false;
        } else {
            input_layout_country.setErrorEnabled(false);
        }

        return true;
    }

    /**
     * matches() requires the whole string to fit the platform's EMAIL_ADDRESS pattern, not just a
     * part of it.
     */
    private static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The keyboard is forced visible only when the view actually accepted focus.
     */
    private void requestFocus(View view) {
        if (view.requestFocus()) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        }
    }

    /**
     * One watcher is created per field, holding the view it was registered on. afterTextChanged
     * fires on every change, including programmatic setText, and dispatches on that view's id. Ids
     * without a case do nothing.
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
                case R.id.input_name:
                    validateName();
                    break;
                case R.id.age:
                    validateAge();
                    break;
                case R.id.city:
                    validateCity();
                    break;
                case R.id.country:
                    validateCountry();
                    break;
            }
        }
    }


    /**
     * Null or empty session values leave the matching field as the layout set it. Gender is
     * matched without case, and any value other than male or female leaves both radio buttons
     * unchanged.
     */
    public void setUpdateProfileDataIfExist() {
        userId = sessionManager.getUserId();
        registerName = sessionManager.getUserName();
        registerDob = sessionManager.getUserDob();
        registerCity = sessionManager.getUserCity();
        registerCountry = sessionManager.getUserCountry();
        registerGender = sessionManager.getUserGender();
        registerProfileImage = sessionManager.getUserProfileImage();
        registerEmailId = sessionManager.getLoginEmail();

        // The photo source is chosen in this order: the stored image URL, else an image generated
        // from the name, else the layout's default.
        if (registerProfileImage != null && !registerProfileImage.equals("")) {
            new UtilBitmap().getCirculerImageFromURL(registerProfileImage, userProfileImage, mContext);
        } else if (registerName != null && !registerName.equals("")) {
            // The generated image is turned into a bitmap and back into a drawable before it is
            // set on the circle view.
            Bitmap bitmap = UtilBitmap.drawableToBitmap(UtilBitmap.genrateImageFromName(registerName, mContext));
            Drawable drawb = UtilBitmap.bitmapToDrawable(mContext, bitmap);
            userProfileImage.setImageDrawable(drawb);

        }

        if (registerName != null && !registerName.equals("")) {
            inputName.setText(registerName);
        }
        if (registerEmailId != null && !registerEmailId.equals("")) {
            inputEmailId.setText(registerEmailId);
        }
        if (registerDob != null && !registerDob.equals("")) {
            inputDob.setText(registerDob);
        }
        if (registerCity != null && !registerCity.equals("")) {
            inputCity.setText(registerCity);
        }
        if (registerCountry != null && !registerCountry.equals("")) {
            inputCountry.setText(registerCountry);
        }
        if (registerGender != null && !registerGender.equals("")) {
            if (registerGender.equalsIgnoreCase("Male")) {
                radioMale.setChecked(true);
                radioFemale.setChecked(false);
            } else if (registerGender.equalsIgnoreCase("Female")) {
                radioMale.setChecked(false);
                radioFemale.setChecked(true);
            }
        }

    }


    /**
     * The picker opens on today's date. onDateSet gives a zero-based month like Calendar does, so
     * the values go straight into set(). Year N, month 0 and day 7 are written as 07-01-N.
     */
    private void setDateTimeField() {
        Calendar newCalendar = Calendar.getInstance();
        fromDatePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                inputDob.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * The dialog cannot be cancelled, so the user must choose. Retry calls submitForm, which
     * checks the connection again and may open a new dialog, and then this one is dismissed.
     * Cancel closes the whole screen. The transparent window background lets the layout's own
     * shape show.
     */
    private void messageDialog() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.closeOptionsMenu();
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable
                (Color.TRANSPARENT));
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
            public void onClick(View v) {
                submitForm();
                dialog.dismiss();
            }

        });
        Button btn_no = (Button) dialog.findViewById(R.id.btn_no);
        btn_no.setText(getString(R.string.cancel));
        btn_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                UpdateProfileActivity.this.finish();
                dialog.dismiss();
            }
        });
        dialog.show();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // initViews runs once, in onCreate, so returning from the permission or crop screen keeps
        // the user's unsaved edits and adds no more text watchers.
    }

    /**
     * Returns whole years from the given date to today, with the month zero-based. A birth 30
     * calendar years back in month 6, checked in month 3, gives 30 minus 1, so 29. Results of zero
     * or less, such as for a future date, come back as 0.
     */
    public int getAge(int _year, int _month, int _day) {

        GregorianCalendar cal = new GregorianCalendar();
        int y, m, d, a;

        y = cal.get(Calendar.YEAR);
        m = cal.get(Calendar.MONTH);
        d = cal.get(Calendar.DAY_OF_MONTH);
        // The same calendar is reused, so today's fields must be read first, before set()
        // overwrites them with the birth date.
        cal.set(_year, _month, _day);
        a = y - cal.get(Calendar.YEAR);
        if ((m < cal.get(Calendar.MONTH))
                || ((m == cal.get(Calendar.MONTH)) && (d < cal
                .get(Calendar.DAY_OF_MONTH)))) {
            --a;
        }
        if (a > 0)
            return a;
        return 0;

    }

    /**
     * Sends the cropped file as a multipart part named userfile, declared as image/jpeg and
     * carrying the file's own name. This request authenticates with the login API key and the user
     * id cached when the screen opened.
     */
    public void uploadProfileImage(String path) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            final File file = new File(path);
            // The body refers to the file itself, so its bytes are read when the request is sent,
            // not here.
            RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("userfile", file.getName(), requestFile);
            Call<GetUploadProfileImageTaskResponse> call = WhiteBoardApplication
                    .getInstance()
                    .getApiInterface()
                    .uploadUserProfileImage(sessionManager.getLoginApiKey(),
                            userId,
                            body);
            call.enqueue(new Callback<GetUploadProfileImageTaskResponse>() {
                @Override
                public void onResponse(Call<GetUploadProfileImageTaskResponse> call, Response<GetUploadProfileImageTaskResponse> response) {
                    dismissProgressDialog();
                    if (response.isSuccessful() && response.body() != null) {
                        // Order matters here. The repository is updated from the response first,
                        // then the session is copied from the repository, then the photo is loaded
                        // from the session. The other fields keep the user's unsaved edits.
                        WhiteBoardApplication.getInstance().getLoggedInUserRepository().updateRepository(response.body().getUser());
                        Toast.makeText(getApplicationContext(), response.body().getMessage(), Toast.LENGTH_LONG).show();
                        setDataInSessionManager();
                        new UtilBitmap().getCirculerImageFromURL(sessionManager.getUserProfileImage(), userProfileImage, mContext);
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GetUploadProfileImageTaskResponse> call, @NonNull Throwable t) {
                    dismissProgressDialog();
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

    /**
     * The error text is cleared and the success toast is shown before the repository data is
     * checked. When that data is null, the user sees the success toast followed by the error
     * toast.
     */
    public void setDataInSessionManager() {
        errorTextView.setText("");
        Toast.makeText(getApplicationContext(), "" + getString(R.string.update_successfully), Toast.LENGTH_SHORT).show();
        LoggedInUserData loggedInUserData = WhiteBoardApplication.getInstance().getLoggedInUserRepository().getLoggedInUserData();
        if (loggedInUserData != null) {
            sessionManager.setLoginAPiKey(loggedInUserData.getApiKey());
            // The numeric id is turned into a string by concatenation, because the session stores
            // it as text.
            sessionManager.setUserId("" + loggedInUserData.getUser_id());
            sessionManager.setLoginEmail(loggedInUserData.getEmail());
            sessionManager.setUserName(loggedInUserData.getName());
            sessionManager.setUserGoogleId(loggedInUserData.getGoogle_id());
            sessionManager.setUserGender(loggedInUserData.getGender());
            sessionManager.setUserAge(loggedInUserData.getAge());
            sessionManager.setUserCity(loggedInUserData.getCity());
            sessionManager.setUserCountry(loggedInUserData.getCountry());
            sessionManager.setUserDob(loggedInUserData.getDob());
            sessionManager.setUserProfileImage(loggedInUserData.getUser_profile_pic());
            // After a successful save, the skip button is relabelled to continue. It still opens
            // the grid screen through the same click case.
            btnSkip.setText(getString(R.string.text_continue));
        } else {
            Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
        }
    }
}
