/*
 * Gets an image from the camera or from a gallery picker, shows it in a CropImageView and passes
 * the cropped bitmap back through the static field Global.CroppedGlobalBitmap. onCreate sets up
 * analytics and ads, records the screen size and reads the boolean extras, then calls initView.
 * initView wires the buttons, checks the needed permission and launches the capture or picker
 * activity. onActivityResult loads the returned image into the crop view, and the crop and fit
 * buttons store the bitmap, return RESULT_OK and finish. If a permission is missing, TedPermission
 * asks for it asynchronously and permissionlistener calls initView again or cancels.
 */
package com.miteren.whiteboard.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.miteren.fdsdk.image.Image;
import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.isseiaoki.simplecropview.CropImageView;

import java.io.InputStream;
import java.util.List;

import settings.FlavorSettings;

public class ImageCroppingActivity extends Activity implements View.OnClickListener {

    String tag = this.getClass().getSimpleName();


    /**
     * Screen size in pixels from onCreate, used to bound the decode size of gallery images.
     */
    int windowHeight, windowWidth;
    Context context;
    CropImageView cropImageView;

    ImageView cropButton, fitButton, cancelButton;

    private InterstitialAd interstitial;


    Global myGlobal;
    /**
     * Dims a tapped button from full opacity to 0.6 as click feedback.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);
    /**
     * Only isFromCamera chooses the branch: whenever "cameraIntent" is false, the gallery path is
     * taken.
     */
    Boolean isFromCamera = false, isFromGallery = false;
    /**
     * These request codes let onActivityResult tell a camera capture (800) from a gallery pick
     * (900).
     */
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART = 800;
    private final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART = 900;
    Tracker tracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        context = this;
        myGlobal = new Global(this);
        setRequestedOrientation(Global.orientation);
        setContentView(R.layout.activity_image_croping);

        WhiteBoardApplication myApp = (WhiteBoardApplication) getApplication();
        tracker = myApp.getTracker(WhiteBoardApplication.TrackerName.APP_TRACKER);
        googleAnalytics(tracker);
        setUpAd();
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

        windowHeight = displaymetrics.heightPixels;
        windowWidth = displaymetrics.widthPixels;
        // The starting Intent must carry extras or getExtras() returns null; a missing key reads
        // as false.
        Bundle extras = getIntent().getExtras();
        isFromCamera = extras.getBoolean("cameraIntent");
        isFromGallery = extras.getBoolean("galleryIntent");
        // initView is called last, after the crop view can be built from the inflated layout and
        // the source flags are set.
        initView();

    }

    @Override
    public void onClick(View view) {
        view.startAnimation(buttonClick);
        switch (view.getId()) {
            case R.id.crop_button:
                // The caller reads the cropped image from this static field, not from the result
                // Intent's data.
                Global.CroppedGlobalBitmap = cropImageView.getCroppedBitmap();
                Intent returnIntent = new Intent();
                returnIntent.setData(Uri.parse("Result to be returned...."));
                setResult(RESULT_OK, returnIntent);
                finish();
                break;
            case R.id.Fit_button:
                // Switching to FIT_IMAGE before reading the bitmap means the result follows that
                // mode rather than the user's free-form frame.
                cropImageView.setCropMode(CropImageView.CropMode.FIT_IMAGE);
                Global.CroppedGlobalBitmap = cropImageView.getCroppedBitmap();
                Intent returnIntent2 = new Intent();
                returnIntent2.setData(Uri.parse("Result to be returned...."));
                setResult(RESULT_OK, returnIntent2);
                finish();

                break;
            case R.id.cancel_button:
                // finish() only schedules the close, so displayInterstitial still runs. No result
                // is set, so the caller gets RESULT_CANCELED.
                finish();
                displayInterstitial();

                break;

        }

    }

    /**
     * Continues the flow after an asynchronous TedPermission request. On a grant it checks the
     * permission that matches the source again and calls initView, which relaunches the camera or
     * picker. Otherwise it ends with RESULT_CANCELED.
     */
    PermissionListener permissionlistener = new PermissionListener() {
        @Override
        public void onPermissionGranted() {
            if (isFromCamera) {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    initView();
                } else {
                    Toast.makeText(context, "Can not open Camera ,Please grant permission and try again", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
					finish();
                }
            } else {
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    initView();

                } else {
                    Toast.makeText(context, "Can not access Gallery ,Please grant permission and try again", Toast.LENGTH_SHORT).show();
                    setResult(RESULT_CANCELED);
					finish();
                }
            }

        }

        @Override
        public void onPermissionDenied(List<String> deniedPermissions) {
            LogUtil.e(tag, "Permission Denied, " + deniedPermissions.toString());
            Toast.makeText(context, "Please grant permission and try again", Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    };

    /**
     * Returns true only when storage read access is already granted. Otherwise it starts a
     * permission request and returns false, so initView launches nothing now and
     * permissionlistener resumes later.
     */
    boolean checkGalleryPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            TedPermission.with(context)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(getString(R.string.permission_deny_gallery))
                    .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
                    .check();
        }
        return false;
    }

    /**
     * Same contract as checkGalleryPermission, for the CAMERA permission.
     */
    boolean checkCameraPermission() {
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            TedPermission.with(context)
                    .setPermissionListener(permissionlistener)
                    .setDeniedMessage(getString(R.string.permission_deny_camera))
                    .setPermissions(Manifest.permission.CAMERA)
                    .check();
        }
        return false;
    }

    /**
     * Can run twice, from onCreate and again after a permission grant. Each run looks up and wires
     * the three buttons again before launching the image source.
     */
    public void initView() {
        setupCropImageView();
        cropButton = (ImageView) findViewById(R.id.crop_button);
        fitButton = (ImageView) findViewById(R.id.Fit_button);
        cancelButton = (ImageView) findViewById(R.id.cancel_button);

        cropButton.setOnClickListener(this);
        fitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        if (isFromCamera) {
            if (checkCameraPermission()) {
                // ACTION_IMAGE_CAPTURE without EXTRA_OUTPUT returns a small bitmap in the "data"
                // extra, which onActivityResult reads.
                Intent imageCapture = new Intent(
                        android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
                // get the image captured
                if (imageCapture.resolveActivity(getPackageManager()) != null) {

                    startActivityForResult(imageCapture,
                            CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART);
                } else {
                    Toast.makeText(this, getString(R.string.error_no_camera_app_found), Toast.LENGTH_LONG).show();

                }
            }

        } else {
            if (checkGalleryPermission()) {
                Intent galleryIntent;
                Intent getContent = new Intent(Intent.ACTION_GET_CONTENT);
                getContent.setType("image/*");

                Intent pickImage = new Intent(Intent.ACTION_PICK,
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                pickImage.setType("image/*");

                // The chooser offers ACTION_GET_CONTENT and adds ACTION_PICK on the media store as
                // an extra initial choice, both limited to image types.
                galleryIntent = Intent.createChooser(getContent,
                        getString(R.string.select_image));
                galleryIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        new Intent[]{pickImage});
                if (galleryIntent.resolveActivity(getPackageManager()) != null) {
                    startActivityForResult(galleryIntent,
                            GALLERY_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART);

                } else {
                    Toast.makeText(this, getString(R.string.error_no_gallery_app_found), Toast.LENGTH_LONG).show();
                }
            }
        }

    }

    private void setupCropImageView() {
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setBackgroundColor(0xFFFFFFFB);
        cropImageView.setOverlayColor(0xAA1C1C1C);
        cropImageView.setFrameColor(getResources().getColor(R.color.frame_color));
        cropImageView.setHandleColor(getResources().getColor(R.color.handle_color));
        cropImageView.setGuideColor(getResources().getColor(R.color
                .guide_color));
        // FREE mode lets the user drag the frame to any aspect ratio until the fit button changes
        // the mode.
        cropImageView.setCropMode(CropImageView.CropMode.FREE);
    }

    public void displayInterstitial() {
        // Shows the ad only once it has loaded and the app's settings allow it. Since loadAd is
        // called only in the free build, other builds show nothing here.
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    void setUpAd() {

        interstitial = new InterstitialAd(this);
        // Only the free build gets an ad unit id and loads ads; the banner and the interstitial
        // share one request.
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView mAdView = (AdView) findViewById(R.id.adView_ImageCropping);

            // Create an ad request. Check logcat output for the hashed device
            // ID.
            AdRequest adRequest = new AdRequest.Builder()

                    .addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB")
                    .build();

            // Start loading the ad in the background.
            mAdView.loadAd(adRequest);
            interstitial.loadAd(adRequest);

        } else {
            LogUtil.d("add", "pro no ad, " + FlavorSettings.BUILD_TYPE);
        }


        interstitial.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
            }
        });

    }

    public void googleAnalytics(Tracker mTracker) {
        // Reports a screen view named after this class's simple name. The version field carries
        // the platform release string from Build.VERSION.
        mTracker.setScreenName(tag);
        mTracker.setAppName(getString(R.string.app_name));
        mTracker.setAppVersion(Build.VERSION.RELEASE);
        mTracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // Paired with reportActivityStop in onStop so analytics can time this screen.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        // if image selected from gallery
        if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART) {
            if (resultCode == RESULT_OK) {
                // fetch image from gallery(Uri)
                Uri selectedImage = data.getData();
                Bitmap bitmap;

                try {
                    BitmapFactory.Options bmOptions = new BitmapFactory.Options();

                    // Decode only the bounds of the bitmap
                    bmOptions.inJustDecodeBounds = true;
                    // This first pass fills only outWidth and outHeight. The stream is opened a
                    // second time because this decode consumes it. Each stream is closed after its
                    // decode.
                    try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                        BitmapFactory.decodeStream(in, null, bmOptions);
                    }

                    // Screen size minus 200 in each direction bounds the sample size; for example,
                    // a 1080x1920 screen asks for at most 880x1720.
                    bmOptions.inSampleSize = Image.calculateInSampleSize(bmOptions, (windowWidth - 200), (windowHeight - 200));
                    // Clearing the bounds-only flag makes the second pass decode actual pixels at
                    // the chosen sample size.
                    bmOptions.inJustDecodeBounds = false;
                    try (InputStream in = getContentResolver().openInputStream(selectedImage)) {
                        bitmap = BitmapFactory.decodeStream(in, null, bmOptions);
                    }
                    cropImageView.setImageBitmap(bitmap);

                } catch (Exception e) {
                    // A failed decode is reported and the activity closes with RESULT_CANCELED, as
                    // when the picker is backed out of.
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                    finish();
                }

            } else {
                // Backing out of the picker finishes with no result set, so the caller sees
                // RESULT_CANCELED.
                finish();
            }
        } else {

            LogUtil.e(tag, "nothing crop");
        }
        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART) {
            if (resultCode == RESULT_OK) {

                // Reads the thumbnail bitmap that the capture app put in the "data" extra.
                Bitmap cameraImage = ((Bitmap) data.getExtras().get("data"));
                cropImageView.setImageBitmap(cameraImage);
            } else {
                finish();
            }
        } else {
            LogUtil.e(tag, "nothing crop");

        }

    }


}
