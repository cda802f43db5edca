/*
 * Lets the user pick one of the whiteboard's saved images and upload it to the photo wall server.
 * Choosing opens a grid picker over the files in the saved-image directory, whose full paths are
 * kept in allFiles. The index the picker returns selects selectedImagePath, which is decoded for
 * the preview. The upload button appears once a path is set, because onResume rebuilds the views
 * after the picker returns. Uploading sends the file as multipart with the login API key and, on
 * success, hands the returned image to the application's image repository; offline, a dialog
 * offers to retry or to close the screen, and free builds also load a banner and an interstitial
 * ad.
 */
package com.miteren.photowalllibrary;

import air.fourdWhiteboard.debug.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.fdsdk.utill.Util;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.http.GetUploadImageTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.photowalllibrary.utils.UtilBitmap;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.activity.ClipArtGridActivity;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.miteren.whiteboard.setting.StorageConstants;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.FlavorSettings;

@SuppressWarnings("ALL")
public class UploadImageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Log tag used by the upload failure callback.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Ties the picker's result back to this screen in onActivityResult; results carrying any other
     * request code are ignored.
     */
    private final int MY_IMAGE_ACTIVITY_REQUEST_CODE = 500;
    private Context mContext;
    private ImageView profilePicture;
    RelativeLayout choosePhoto, upload, adLayOut;
    /**
     * Stays null until the picker returns a result; the upload button and the retry dialog both
     * check it before calling uploadImage.
     */
    String selectedImagePath;
    TextView errorTextView;
    InterstitialAd interstitial;
    Global myGlobal;
    /**
     * Absolute paths in the order handed to the picker. Its saved state is restored in onCreate,
     * so the returned index still resolves after the screen is recreated.
     */
    String[] allFiles;
    int windowHeight,windowWidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, or the framework
        // throws, so this precedes super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photowall_image_upload);
        mContext = this;

        myGlobal = new Global(this);
        adLayOut = (RelativeLayout) findViewById(R.id.ad_layout);
        // A result from the picker can reach a recreated screen before onResume binds the views,
        // so the preview and the picker's file list are set up here.
        profilePicture = (ImageView) findViewById(R.id.uploadImages);
        if (savedInstanceState != null) {
            allFiles = savedInstanceState.getStringArray("allFiles");
        }
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        windowHeight = dm.heightPixels;
        windowWidth = dm.widthPixels;

        // Must run after adLayOut is found, because builds other than the free one hide that
        // layout.
        setUpAd();


    }

    /**
     * Runs from every onResume. onActivityResult is delivered before onResume, so returning from
     * the picker with a selection shows the upload button here.
     */
    private void initViews() {
        profilePicture = (ImageView) findViewById(R.id.uploadImages);
        choosePhoto = (RelativeLayout) findViewById(R.id.choose_btn);
        upload = (RelativeLayout) findViewById(R.id.upload_btn);
        errorTextView = (TextView) findViewById(R.id.errorText);
        choosePhoto.setOnClickListener(this);
        upload.setOnClickListener(this);

        if (selectedImagePath != null) {
            upload.setVisibility(View.VISIBLE);
        } else {
            upload.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClick(View view) {
        // The choose button opens the picker. The upload button does nothing while no image is
        // selected.
        switch (view.getId()) {
            case R.id.choose_btn: {
                mySavedImages();
            }
            break;
            case R.id.upload_btn: {
                if (selectedImagePath!= null) {
                    uploadImage(selectedImagePath);
                }
            }
            break;

        }
    }


    /**
     * Checks connectivity first and shows the retry dialog when offline. Otherwise it sends the
     * file as an image/jpeg part under the form field "userfile". Retrofit's enqueue runs the
     * request off the main thread and delivers the callbacks on it on Android, so the progress
     * dialog shown here is dismissed in whichever callback fires.
     */
    public void uploadImage(String imagePath) {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");

            File file = new File(imagePath);
            // The media type is fixed as image/jpeg whatever the file's extension.
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part image = MultipartBody.Part.createFormData("userfile", file.getName(), requestBody);

            SessionManager session = new SessionManager(mContext);

            WhiteBoardApplication.getInstance().getApiInterface().uploadImage(session.getLoginApiKey(), image)
                    .enqueue(new Callback<GetUploadImageTaskResponse>() {
                        @Override
                        public void onResponse(Call<GetUploadImageTaskResponse> call, Response<GetUploadImageTaskResponse> response) {
                            dismissProgressDialog();
                            // Success needs both a 2xx status and a non-null body; a 2xx with an
                            // empty body is reported like any other error.
                            if (response.isSuccessful() && response.body() != null) {
                                GetUploadImageTaskResponse getUploadImageTaskResponse = response.body();
                                WhiteBoardApplication.getInstance().getImageRepository().uploadImages(getUploadImageTaskResponse.getImage());
                                Toast.makeText(getApplicationContext(), "" + getString(R.string.upload_successfully), Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<GetUploadImageTaskResponse> call, Throwable t) {
                            dismissProgressDialog();
                            LogUtil.d(TAG, "Request Failed: " + call.request().url());
                            // An IOException means the request failed at the network level, such
                            // as a timeout or a dropped connection, and gets the connection
                            // message. Any other throwable gets the generic message and a stack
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
        } else {
            messageDialog();
        }
    }

    /**
     * The dialog cannot be cancelled, so the user must press one of its two buttons. Try again
     * calls uploadImage, which checks the connection again and can open a fresh dialog. Cancel
     * closes the whole upload screen, not only the dialog.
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
                if (selectedImagePath!= null) {
                    uploadImage(selectedImagePath);
                }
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

    @Override
    protected void onResume() {
        super.onResume();
        initViews();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keeps the picker's list across recreation so the index in a later result still points at
        // the same path.
        outState.putStringArray("allFiles", allFiles);
    }

    /**
     * Lists the save directory and prefixes each name with the directory's absolute path, so
     * "a.png" becomes "<dir>/a.png". It then starts the picker for a result, passing "imageList"
     * and an "imageSource" of "sd". Any exception is printed and leaves the picker unopened.
     */
    public void mySavedImages() {
        try {
            String appName = Util.getAppName(mContext);
            File dirPathFix = new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL);
            if (!(dirPathFix.exists())) {
                Toast.makeText(this, "No saved images!", Toast.LENGTH_SHORT).show();
            }
            // File.list() gives no guaranteed order; the picker's index refers to this array
            // exactly as built here.
            allFiles = dirPathFix.list();
            for (int i = 0; i < allFiles.length; i++) {
                allFiles[i] = dirPathFix.getAbsolutePath() + "/" + allFiles[i];
            }
            Intent i = new Intent(this, ClipArtGridActivity.class);
            i.putExtra("imageList", allFiles);
            i.putExtra("imageSource", "sd");

            startActivityForResult(i, MY_IMAGE_ACTIVITY_REQUEST_CODE);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker falls through, so the previous selection and preview stay.
        if (requestCode == MY_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            // "position" indexes allFiles as built when the picker was launched, so position 2
            // means the third listed file. allFiles must not be rebuilt between launch and result;
            // a recreated screen gets it back from its saved state.
            int position = data.getExtras().getInt("position");
            selectedImagePath = allFiles[position];

            // decodeFile returns null for a file it cannot decode. The path is still kept as the
            // selection, but nothing is saved and the preview does not change.
            Bitmap newBitmap = BitmapFactory.decodeFile(selectedImagePath);

            if (newBitmap != null) {
                UtilBitmap utilBitmap = new UtilBitmap();
                utilBitmap.saveImage(newBitmap);

                // The preview shows the same bitmap that was just passed to saveImage.
                profilePicture.setImageBitmap(newBitmap);

            }

        }

    }

    /**
     * Shows the interstitial only when it has finished loading and the settings allow it. Builds
     * other than the free one never load it, so nothing is shown there.
     */
    public void displayInterstitial() {
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd() ) {
            interstitial.show();
        }
    }

    /**
     * In the free build it sets the interstitial unit id, loads the banner, and loads the
     * interstitial with the same request. Other builds hide the ad layout and set no unit id. The
     * listener is attached in both cases and does nothing.
     */
    void setUpAd(){

        interstitial = new InterstitialAd(UploadImageActivity.this);

        if(FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView adView = (AdView) findViewById(R.id.photowall_adView);
            // The request names one device as a test device; it is shared by the banner and the
            // interstitial.
            AdRequest adRequest = new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build();
            adView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
        }else{
            adLayOut.setVisibility(View.GONE);
        }

        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

    }

}
