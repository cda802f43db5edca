/*
 * Runs a full-screen drawing screen: a drawing view, toolbar buttons, and flows that pick a
 * background image, save the drawing and upload it. onCreate stores the screen size in Global with
 * the long side as width, then sets up analytics and ads, and last calls initializeView.
 * initializeView makes this activity the click listener for every control, so onClick handles all
 * taps by view id. Background and login choices start other activities, and their results come
 * back through onActivityResult by request code. Upload checks the network, the stored token and
 * the login status, and ends in a multipart Retrofit request.
 */
package com.miteren.whiteboard.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.miteren.fdsdk.drawing.DrawViewDoodle;
import com.miteren.fdsdk.image.Image;
import com.miteren.fdsdk.ui.ColorPickerDialog1;
import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.photowalllibrary.LoginActivity;
import com.miteren.photowalllibrary.WelcomeActivity;
import com.miteren.photowalllibrary.core.BaseActivity;
import com.miteren.photowalllibrary.http.GetUploadImageTaskResponse;
import com.miteren.photowalllibrary.net.ConnectionManager;
import com.miteren.photowalllibrary.repository.AppDetailRepository;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.model.ListItemModel;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.miteren.whiteboard.setting.StorageConstants;
import com.miteren.whiteboard.util.ProjectUtil;
import com.miteren.whiteboard.widget.DoodleCustomDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import settings.FlavorSettings;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Serves as the one click listener for the toolbar and the touch listener for the drawing view.
 * The panel flags below are shared between onClick and onTouch.
 */
public class DoodleDeskActivity extends BaseActivity implements View.OnClickListener, View.OnTouchListener {
    DrawViewDoodle mDrawViewDoodle;
    ImageView selectImageMode, expandImage;
    LinearLayout topTool, leftTool;
    RelativeLayout home, camera, delete, undo, redo, save, eraser, colorPicker, brush, expand, upload;
    /**
     * Toast text shown when the camera or gallery intent cannot be started.
     */
    public static String IMAGE_PICK = "There should some issue related to pick image";
    Context mContext;
    /**
     * Paths of saved drawings filled by open() and read again when the picker returns. The picker
     * sends back an index, so this array must keep the same order it had when it was sent.
     */
    String[] allFiles;
    LinearLayout eraserSize_Layout;
    ImageButton eraserSize10, eraserSize20, eraserSize30, eraserSize50;
    /**
     * These five codes are all different, so each result in onActivityResult matches exactly one
     * branch.
     */
    private final int MY_IMAGE_ACTIVITY_REQUEST_CODE = 500;
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private final int LOGIN_REQUEST_CODE = 1000;
    private final int TOKEN_REQUEST_CODE = 1100;
    String TAG = getClass().getSimpleName();
    Tracker tracker;
    private InterstitialAd interstitial;
    /**
     * A fade from full opacity to 60 percent, started on each tapped button and on the dialog
     * buttons.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);
    /**
     * Static, so a path set by openUploadImageFromSdCard outlives this activity instance. It is
     * only assigned when the upload folder exists, so an earlier value stays if the folder is
     * missing later.
     */
    public static String uploadImagePath;
    AppDetailRepository appDetailRepository;
    /*color picker*/
    AmbilWarnaDialog dialog;
    /**
     * True means the eraser-size panel is hidden, which matches the INVISIBLE state set in
     * initializeView. The eraser and brush buttons share this flag, so a second tap on either one
     * only hides the panel.
     */
    boolean isEraserLayoutHidden = true;
    Typeface tf;
    SessionManager sessionManager;

    /**
     * ARGB parse: alpha FF, red 00, green 00, blue FF, an opaque blue. color() overwrites it.
     */
    int initialColor = Color.parseColor("#FF0000FF");
    /**
     * True means both toolbars are shown. The name reads the other way round, so onClick's expand
     * case is the reference.
     */
    Boolean isExpandViewHidden = true;

    @Override
    public void onBackPressed() {
        // Back does not finish at once. It opens the exit confirmation dialog.
        backButtonHandler();
    }

    protected void onCreate(Bundle savedInstanceState) {
        // *********** To make App on full screen ***********
        requestWindowFeature(Window.FEATURE_NO_TITLE); // to hide title
        // Both window settings run before super.onCreate and setContentView, because a window
        // feature requested after content has been added throws.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_doodle_desk);
        mContext = DoodleDeskActivity.this;
        sessionManager = new SessionManager(this);

        //************* Orientation ******************************/
        DisplayMetrics displaymetrics = new DisplayMetrics();
        // The metrics follow the current orientation, so the width and height trade places when
        // the device is rotated.
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        int height = displaymetrics.heightPixels;
        int width = displaymetrics.widthPixels;
        // Stores the shorter side as height and the longer side as width in either orientation.
        // For example, 1080 by 1920 in portrait gives DeviceWidth 1920 and DeviceHeight 1080.
        // These values set the sample size for gallery images.
        if (height > width) {
            Global.DeviceHeight = width;
            Global.DeviceWidth = height;
        } else {
            Global.DeviceHeight = height;
            Global.DeviceWidth = width;

        }
        // Font applied to the message text of the confirmation dialogs.
        tf = ResourcesCompat.getFont(DoodleDeskActivity.this, Settings.defaultFontId);
        WhiteBoardApplication application = (WhiteBoardApplication) getApplication();
        // The tracker must exist before any button is tapped, because every analytic click event
        // sends through it.
        tracker = application.getTracker(WhiteBoardApplication.TrackerName.APP_TRACKER);
        googleAnalytics(tracker);
        // setUpAd and initializeView both look up views, so they must run after setContentView.
        setUpAd();
        initializeView();

    }

    /**
     * Each case handles one toolbar id. Most cases send an analytics click event first. The color,
     * eraser and brush cases also swap the icon in selectImageMode. Ids with no case, such as
     * selectImageMode itself, only play the fade.
     */
    public void onClick(View v) {
        v.startAnimation(buttonClick);
        switch (v.getId()) {
            case R.id.colorDoodle:
                buttonClickAnalyticMethod("colorPicker");
                selectImageMode.setImageDrawable(getResources().getDrawable(R.drawable.colorpltslct_btn));
                // If the picked color equals the home_texture color resource, it is not applied. A
                // second picker opens instead, starting at green, and its OK result sets the
                // color.
                ColorPickerDialog1.show(DoodleDeskActivity.this, "Dev", "OK", new ColorPickerDialog1.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int color) {
                        if (color == getResources().getColor(R.color.home_texture)) {
                            colorPickerMethod(Color.GREEN);
                        } else {
                            mDrawViewDoodle.setColor(color);
                        }
                    }
                });
                break;
            case R.id.eraserDoodle:
                buttonClickAnalyticMethod("Eraser");
                selectImageMode.setImageDrawable(getResources().getDrawable(R.drawable.erasorslct_btn));
                // First tap: shows the size panel and sets eraser mode. A tap while the panel is
                // visible only hides it and leaves the mode as it is.
                if (isEraserLayoutHidden) {
                    eraserSize_Layout.setVisibility(LinearLayout.VISIBLE);
                    isEraserLayoutHidden = false;
                    brushType(DrawViewDoodle.DRAWING_MODE_ERASER);
                } else {
                    eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
                    isEraserLayoutHidden = true;
                }
                break;
            case R.id.brushDoodle:
                buttonClickAnalyticMethod("Brush");
                selectImageMode.setImageDrawable(getResources().getDrawable(R.drawable.brushslct_btn));
                // Same toggle as the eraser, but it sets marker mode. Because the flag is shared,
                // tapping brush while the eraser panel is open only hides the panel, and eraser
                // mode stays on.
                if (isEraserLayoutHidden) {
                    eraserSize_Layout.setVisibility(LinearLayout.VISIBLE);
                    isEraserLayoutHidden = false;
                    brushType(DrawViewDoodle.DRAWING_MODE_MARKER);
                } else {
                    eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
                    isEraserLayoutHidden = true;
                }
                break;
            case R.id.homeDoodle:
                buttonClickAnalyticMethod("Home");
                backButtonHandler();
                break;
            case R.id.saveDoodle:
                buttonClickAnalyticMethod("Save");
                saveDrawing();
                break;
            case R.id.undoDoodle:
                buttonClickAnalyticMethod("Undo");
                // Undo and redo are guarded by the view's enable checks. When nothing is
                // available, a toast is shown instead of the call.
                if (mDrawViewDoodle.isUndoEnable()) {
                    mDrawViewDoodle.undo();
                } else {
                    Toast.makeText(this.getApplicationContext(), "Can not undo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.redoDoodle:
                buttonClickAnalyticMethod("Redo");
                if (mDrawViewDoodle.isRedoEnable()) {
                    mDrawViewDoodle.redo();
                } else {
                    Toast.makeText(this.getApplicationContext(), "Can not redo", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.deleteDoodle:
                buttonClickAnalyticMethod("ResetView");
                clearDrawing();
                break;
            case R.id.cameraDoodle:
                buttonClickAnalyticMethod("CameraOption");
                chooseImage();
                break;
            case R.id.expandDoodle:
                buttonClickAnalyticMethod("Expand");
                // Hides or shows both toolbars and swaps the button icon to match. Only this case
                // changes the flag.
                if (isExpandViewHidden) {
                    isExpandViewHidden = false;
                    expandImage.setImageDrawable(getResources().getDrawable(R.drawable.expand_btn));
                    topTool.setVisibility(LinearLayout.INVISIBLE);
                    leftTool.setVisibility(LinearLayout.INVISIBLE);
                } else {
                    isExpandViewHidden = true;
                    expandImage.setImageDrawable(getResources().getDrawable(R.drawable.collapse_btn));
                    topTool.setVisibility(LinearLayout.VISIBLE);
                    leftTool.setVisibility(LinearLayout.VISIBLE);
                }

                break;

            case R.id.uploadDoodle:
                buttonClickAnalyticMethod("Upload From Doodle desk");
                // If MinimumVersion matches the mandatory or optional update string, the update
                // prompt replaces the upload prompt. Choosing continue there goes on to the upload
                // prompt only after an optional update. The repository is fetched first because
                // checkUpdateDialogue reads its app details.
                if (Global.MinimumVersion.equals(getString(R.string.update_mand_required)) || Global.MinimumVersion.equals(getString(R.string.update_optional))) {
                    // The repository is read before the dialog, which dereferences it without a
                    // null check.
                    appDetailRepository = WhiteBoardApplication.getInstance().getAppDetailRepository();
                    checkUpdateDialogue();
                } else {
                    uploadDialogue();
                }
                break;
            case R.id.size_10:
                // getDimension returns pixels scaled for the screen as a float, and the cast
                // truncates. A 10dp value at density 2.75 gives 27.5, which becomes 27. Each size
                // button then hides the panel, and the size is set whatever the current mode.
                mDrawViewDoodle.setEraserSize((int) this.getResources().getDimension(R.dimen.eraser_size10));
                eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
                isEraserLayoutHidden = true;
                break;
            case R.id.size_20:
                mDrawViewDoodle.setEraserSize((int) this.getResources().getDimension(R.dimen.eraser_size20));
                eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
                isEraserLayoutHidden = true;
                break;
            case R.id.size_30:
                mDrawViewDoodle.setEraserSize((int) this.getResources().getDimension(R.dimen.eraser_size30));
                eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
                isEraserLayoutHidden = true;
                break;
            case R.id.size_50:
                mDrawViewDoodle.setEraserSize((int) this.getResources().getDimension(R.dimen.eraser_size50));
                eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
                isEraserLayoutHidden = true;
                break;
            default:
                break;
        }
    }

    /*
    * Initialize View
    * */
    void initializeView() {
        // Binds every control and routes all clicks to this activity. The drawing view also gets
        // this activity's touch listener, so a touch on the canvas closes the size panel.
        mDrawViewDoodle = (DrawViewDoodle) findViewById(R.id.mDrawViewDoodle);
        mDrawViewDoodle.setOnTouchListener(this);
        home = (RelativeLayout) findViewById(R.id.homeDoodle);
        camera = (RelativeLayout) findViewById(R.id.cameraDoodle);
        delete = (RelativeLayout) findViewById(R.id.deleteDoodle);
        undo = (RelativeLayout) findViewById(R.id.undoDoodle);
        redo = (RelativeLayout) findViewById(R.id.redoDoodle);
        save = (RelativeLayout) findViewById(R.id.saveDoodle);
        selectImageMode = (ImageView) findViewById(R.id.selectModeImage);
        eraser = (RelativeLayout) findViewById(R.id.eraserDoodle);
        colorPicker = (RelativeLayout) findViewById(R.id.colorDoodle);
        brush = (RelativeLayout) findViewById(R.id.brushDoodle);
        expand = (RelativeLayout) findViewById(R.id.expandDoodle);
        upload = (RelativeLayout) findViewById(R.id.uploadDoodle);
        expandImage = (ImageView) findViewById(R.id.expandImage);
        leftTool = (LinearLayout) findViewById(R.id.leftTool);
        topTool = (LinearLayout) findViewById(R.id.topTool);
        eraserSize_Layout = (LinearLayout) findViewById(R.id.eraserSize_Layout);

        eraserSize10 = (ImageButton) findViewById(R.id.size_10);
        eraserSize20 = (ImageButton) findViewById(R.id.size_20);
        eraserSize30 = (ImageButton) findViewById(R.id.size_30);
        eraserSize50 = (ImageButton) findViewById(R.id.size_50);

        home.setOnClickListener(this);
        save.setOnClickListener(this);
        delete.setOnClickListener(this);
        camera.setOnClickListener(this);
        undo.setOnClickListener(this);
        redo.setOnClickListener(this);
        selectImageMode.setOnClickListener(this);
        eraser.setOnClickListener(this);
        colorPicker.setOnClickListener(this);
        expand.setOnClickListener(this);
        brush.setOnClickListener(this);

        eraserSize10.setOnClickListener(this);
        eraserSize20.setOnClickListener(this);
        eraserSize30.setOnClickListener(this);
        eraserSize50.setOnClickListener(this);

        upload.setOnClickListener(this);

        // Resets the flag to match the toolbars, which start visible.
        isExpandViewHidden = true;

        eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);

        // Starts in brush mode, with null passed for both the foreground and background bitmaps.
        mDrawViewDoodle.DRAWING_MODE = DrawViewDoodle.DRAWING_MODE_BRUSH;
        mDrawViewDoodle.setForeGroundBitmap(null, true);
        mDrawViewDoodle.setBackGroundBitmap(null, true);
    }

    //*************** Get Image from CAMERA ************************//
    void fromCamera() {
        try {
            // Without an output Uri, the capture app returns only a small thumbnail in the "data"
            // extra, which the camera branch reads. If no app handles the intent, the exception is
            // caught and a toast is shown.
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(DoodleDeskActivity.this, IMAGE_PICK, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * Get Image from gallery
    * */
    void fromGallery() {
        try {
            // Picks from the shared external images collection. The result Uri is decoded in two
            // passes in onActivityResult.
            Intent galleryPickImage = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            startActivityForResult(galleryPickImage, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);

        } catch (Exception ex) {
            ex.printStackTrace();
            Toast.makeText(DoodleDeskActivity.this, IMAGE_PICK, Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * Get Image fro storage
    * */
    void open() {
        // Opens ClipArtGridActivity only when there is at least one saved drawing. Its result comes back
        // under MY_IMAGE_ACTIVITY_REQUEST_CODE with the chosen "position".
        try {
            // On failure the exception is only printed, and control still reaches the
            // interstitial.
            allFiles = ProjectUtil.listSavedDrawings();
            if (allFiles != null && allFiles.length > 0) {

                Intent intentImageClip = new Intent(this, ClipArtGridActivity.class);
                intentImageClip.putExtra("imageList", allFiles);
                intentImageClip.putExtra("imageSource", "sd");
                startActivityForResult(intentImageClip, MY_IMAGE_ACTIVITY_REQUEST_CODE);

            } else {
                Toast.makeText(DoodleDeskActivity.this, "No saved Drawing!", Toast.LENGTH_SHORT).show();
                return;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached after the picker starts or after an exception. The empty-list path returns early
        // and shows no ad.
        displayInterstitial();
    }


    /*
   * SaveDrawing
   * */
    void saveDrawing() {
        try {
            // A failure ends in a short error toast. The returned path is appended right after the
            // message text.
            String path = mDrawViewDoodle.saveImage(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL);
            // The path comes from the view's save call into the full save directory.
            Toast.makeText(mContext, "Drawing Save Successfully" + path, Toast.LENGTH_LONG).show();

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, getString(R.string.error_save_image), Toast.LENGTH_SHORT).show();
        }
    }

    /*
    * change brushmode eraser to brush and vice versa
    * */
    void brushType(int mode) {
        // The mode constant comes from DrawViewDoodle. The eraser and brush buttons pass eraser or
        // marker.
        mDrawViewDoodle.setBrushMode(mode);
    }

    /*
    * color brush
    * */
    public void color(int color) {
        // Keeps initialColor in step with the color applied to the view.
        initialColor = color;
        mDrawViewDoodle.setColor(color);
    }

    void chooseImage() {
        // The list order sets the callback positions: 0 for camera, 1 for gallery, 2 for saved
        // drawings. Reordering the list means changing the switch below to match.
        ArrayList<ListItemModel> lists = new ArrayList<>();
        lists.add(new ListItemModel("Use Camera", R.drawable.sdk_camera_btn));
        lists.add(new ListItemModel("Gallery", R.drawable.sdk_gallery_btn1));
        lists.add(new ListItemModel("My Drawings", R.drawable.sdk_drrawing_btn));
        DoodleCustomDialog dialog = new DoodleCustomDialog();
        dialog.ListDialog(this, "Choose Background", lists, new DoodleCustomDialog.onSelectItem() {
            @Override
            public void returnItemPos(int position) {
                switch (position) {
                    case 0:
                        fromCamera();
                        break;
                    case 1:
                        fromGallery();
                        break;
                    case 2:
                        open();
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    // In this override for On Activity Result
    protected void onActivityResult(int requestCode,
                                    int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Gallery result: the image is sampled down to about screen size before decoding. A null
        // Uri or an unreadable stream falls into the catch, and the background stays as it was.
        if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            Uri uri = data.getData();
            try {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A bounds-only pass fills outWidth and outHeight without allocating any pixels.
                options.inJustDecodeBounds = true;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    BitmapFactory.decodeStream(in, null, options);
                }
                // The sample size comes from those bounds and the stored long and short screen
                // sides.
                options.inSampleSize = Image.calculateInSampleSize(options, Global.DeviceWidth, Global.DeviceHeight);
                options.inJustDecodeBounds = false;
                // The stream is opened again because the bounds pass has already read the first
                // one. With the sample size set, a value of 4 returns an image a quarter as wide
                // and high, one sixteenth of the pixels. Each stream is closed after its decode.
                Bitmap bitmap;
                try (InputStream in = getContentResolver().openInputStream(uri)) {
                    bitmap = BitmapFactory.decodeStream(in, null, options);
                }
                // A pending clip-art placement is cancelled before the background is replaced.
                if (mDrawViewDoodle.DRAWING_MODE == DrawViewDoodle.DRAWING_MODE_CLIP_ART) {
                    mDrawViewDoodle.addClipArtCancel();
                }
                // Eraser mode is moved to marker both in the public field and through
                // setBrushMode, so the two stay in agreement.
                if (mDrawViewDoodle.DRAWING_MODE == DrawViewDoodle.DRAWING_MODE_ERASER) {
                    mDrawViewDoodle.DRAWING_MODE = DrawViewDoodle.DRAWING_MODE_MARKER;
                    mDrawViewDoodle.setBrushMode(DrawViewDoodle.DRAWING_MODE_MARKER);
                }
                // The new background is set, and then the view is asked to redraw.
                mDrawViewDoodle.setBackGroundBitmap(bitmap, true);
                mDrawViewDoodle.updateDrawing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            try {
                // A null intent or a missing extra throws, and the catch ignores it. The thumbnail
                // is small, so it is used without sampling.
                Bitmap photo = (Bitmap) data.getExtras().get("data");
                if (mDrawViewDoodle.DRAWING_MODE == DrawViewDoodle.DRAWING_MODE_CLIP_ART) {
                    mDrawViewDoodle.addClipArtCancel();
                }
                if (mDrawViewDoodle.DRAWING_MODE == DrawViewDoodle.DRAWING_MODE_ERASER) {
                    mDrawViewDoodle.DRAWING_MODE = DrawViewDoodle.DRAWING_MODE_MARKER;
                    mDrawViewDoodle.setBrushMode(DrawViewDoodle.DRAWING_MODE_MARKER);
                }
                mDrawViewDoodle.setBackGroundBitmap(photo, true);
                mDrawViewDoodle.updateDrawing();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == MY_IMAGE_ACTIVITY_REQUEST_CODE && resultCode == RESULT_OK) {
            try {

                // Bundle.getInt returns 0 when the key is missing, so a result without a position
                // loads the first drawing.
                int pos = data.getExtras().getInt("position");
                // allFiles may be empty here if the activity was recreated while the picker was
                // open, so the list is read again. pos must index the same ordering that was sent
                // to ClipArtGridActivity. An index outside the list is caught below and nothing loads.
                if (allFiles == null || allFiles.length <= 0) {
                    allFiles = ProjectUtil.listSavedDrawings();
                }
                if (allFiles != null && allFiles.length > 0) {
                    // Decoded at full size with no sampling, unlike the gallery branch.
                    Bitmap bitmap = BitmapFactory.decodeFile(allFiles[pos]);
                    if (mDrawViewDoodle.DRAWING_MODE == DrawViewDoodle.DRAWING_MODE_CLIP_ART) {
                        mDrawViewDoodle.addClipArtCancel();
                    }
                    // Only this branch calls resetView before the new background is set.
                    mDrawViewDoodle.resetView();
                    if (mDrawViewDoodle.DRAWING_MODE == DrawViewDoodle.DRAWING_MODE_ERASER) {
                        mDrawViewDoodle.DRAWING_MODE = DrawViewDoodle.DRAWING_MODE_MARKER;
                        mDrawViewDoodle.setBrushMode(DrawViewDoodle.DRAWING_MODE_MARKER);
                    }
                    mDrawViewDoodle.setBackGroundBitmap(bitmap, true);
                    mDrawViewDoodle.updateDrawing();
                } else {
                    Toast.makeText(mContext, "Failed to load image", Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Login succeeded, so the upload runs directly without repeating the token check.
        if (requestCode == LOGIN_REQUEST_CODE && resultCode == RESULT_OK) {
            uploadImage();
        }

        if (requestCode == TOKEN_REQUEST_CODE && resultCode == RESULT_OK) {
            // The welcome flow succeeded, so the whole check chain runs again, which may still
            // lead to login.
            upload();
        }
    }

    /**
     * In builds without ads the interstitial never gets loadAd, so isLoaded stays false and
     * nothing is shown.
     */
    public void displayInterstitial() {
        // If Ads are loaded, show Interstitial else show nothing.
        if (interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    /*
   * Ad SetUp
   * */
    void setUpAd() {
        // Created in every build, so displayInterstitial can call isLoaded without a null check.
        interstitial = new InterstitialAd(this);
        // Only the free build sets an ad unit and loads both the banner and the interstitial with
        // one shared request.
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView mAdView = (AdView) findViewById(R.id.doodle_adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            // Load ads into Interstitial.
            interstitial.loadAd(adRequest);
        } else {
            LogUtil.d(TAG, "pro no ad, " + FlavorSettings.BUILD_TYPE);
        }

        // The listener has no body. Showing the ad depends on polling isLoaded.
        interstitial.setAdListener(new AdListener() {
            public void onAdLoaded() {
            }
        });
    }

    /*
     * google Analytics
     * */
    public void googleAnalytics(Tracker tracker) {
        // Records the screen under the class's simple name. The app version field receives the
        // app's version name.
        tracker.setScreenName(TAG);
        // App name and version are set on the tracker before the screen view is sent.
        tracker.setAppName(getString(R.string.app_name));
        tracker.setAppVersion(getVersionName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    @Override
    public void onStart() {
        super.onStart();
        // The start and stop reports are paired, so activity tracking sees each visible period.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    void colorPickerMethod(int value) {
        // The picker opens at the given color. OK applies the chosen color to the view but leaves
        // initialColor unchanged, and Cancel does nothing.
        dialog = new AmbilWarnaDialog(this, value, new AmbilWarnaDialog.OnAmbilWarnaListener() {
            @Override
            public void onCancel(AmbilWarnaDialog dialog) {
            }

            @Override
            public void onOk(AmbilWarnaDialog dialog, int color) {
                mDrawViewDoodle.setColor(color);
            }
        });
        dialog.show();
    }


    //****** *******************Dialog Box for Clear or reset the canvas ***************************/

    public void clearDrawing() {
        // Not cancelable, so only the two buttons close it. Yes clears the view through resetView.
        final Dialog clearDrawingDialog = new Dialog(DoodleDeskActivity.this);
        clearDrawingDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //layout dialog box without title
        clearDrawingDialog.closeOptionsMenu();
        clearDrawingDialog.setCancelable(false);
        try {
            // A failure to set the transparent background is only printed, and the dialog still
            // shows.
            clearDrawingDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }

        clearDrawingDialog.setContentView(R.layout.exit_dialog);

        TextView txtMessage = (TextView) clearDrawingDialog.findViewById(R.id.txtMessage);
        // The message text uses the font loaded in onCreate, so tf must be set before this runs.
        txtMessage.setTypeface(tf);

        txtMessage.setText(getString(R.string.message_confirmation_dialog_for_drawing));
        TextView title = (TextView) clearDrawingDialog.findViewById(R.id.exit_title);
        title.setText(getString(R.string.title));
        ImageView alertImage = (ImageView) clearDrawingDialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        Button btnYes = (Button) clearDrawingDialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                mDrawViewDoodle.resetView();
                clearDrawingDialog.dismiss();
            }
        });

        Button btnNo = (Button) clearDrawingDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                clearDrawingDialog.dismiss();
            }
        });

        clearDrawingDialog.show();

    }


    //****** *******************Dialog Box for back button**********************************/

    public void backButtonHandler() {
        // Exit confirmation. Yes offers the interstitial if one is ready and then finishes. No
        // only closes the dialog.
        final Dialog exitDialog = new Dialog(DoodleDeskActivity.this);
        exitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //layout dialog box without title
        exitDialog.closeOptionsMenu();
        exitDialog.setCancelable(false);

        try {
            exitDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }

        exitDialog.setContentView(R.layout.exit_dialog);
        TextView txtMessage = (TextView) exitDialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(tf);
        txtMessage.setText(getString(R.string.message_exit_dialog_for_drawing_activity_box));
        TextView title = (TextView) exitDialog.findViewById(R.id.exit_title);
        title.setText(getString(R.string.title_exit_dialog_box));

        ImageView alertImage = (ImageView) exitDialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        Button btnYes = (Button) exitDialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);

                // The ad is shown before finish, so it opens over the closing activity.
                displayInterstitial();
                finish();

            }
        });

        Button btnNo = (Button) exitDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                exitDialog.dismiss();
            }
        });

        exitDialog.show();
    }


    /*
   * For Button Click For Analytics*/
    void buttonClickAnalyticMethod(String action) {
        // Action is always "Click". The category is the app name plus the action. The label joins
        // the app name, platform, screen name, action and Global.orientation with slashes.
        tracker.send(new HitBuilders.EventBuilder()
                .setAction("Click")
                .setCategory(getString(R.string.app_name) + "/" + action)
                .setLabel(getString(R.string.app_name) + "/air.fourdWhiteboard.debug/" + FlavorSettings.PLATFORM + "/" + TAG + "/" + action + "/Button/Orientation 0 for Portrait and 1 for Landscape/" + Global.orientation)
                .build());

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Any touch on the canvas hides the size panel. Returning false leaves the event
        // unconsumed, so the drawing view still handles it.
        eraserSize_Layout.setVisibility(LinearLayout.INVISIBLE);
        isEraserLayoutHidden = true;
        return false;
    }

    /****************************** Upload image **********************************************************/

    public void upload() {
        // Order of checks: no network opens the retry dialog. An empty token goes to
        // WelcomeActivity with TOKEN_REQUEST_CODE. A token without login goes to LoginActivity
        // with LOGIN_REQUEST_CODE. Otherwise the upload runs now.
        if (!ConnectionManager.isConnectedToInternet(mContext)) {
            messageDialog();
        } else {
            if (!sessionManager.getAuthToken().isEmpty() && !sessionManager.getAuthToken().equalsIgnoreCase("")) {
                if (sessionManager.getLoginStatus()) {
                    uploadImage();
                } else {
                    Intent i = new Intent(this, LoginActivity.class);
                    i.putExtra("FromActivity", getString(R.string.doodle_activity));
                    startActivityForResult(i, LOGIN_REQUEST_CODE);
                }
            } else {
                Intent i = new Intent(this, WelcomeActivity.class);
                i.putExtra("FromActivity", getString(R.string.doodle_activity));
                startActivityForResult(i, TOKEN_REQUEST_CODE);
            }
        }
    }

    public void uploadImage() {
        try {
            // The view's upload call runs first, then the expected file path is resolved. Any
            // exception stops the upload silently.
            mDrawViewDoodle.uploadImage();
            openUploadImageFromSdCard();
            // With no path, nothing is sent and only a log line records it.
            if (uploadImagePath != null) {
                uploadImage(uploadImagePath);
            } else {
                LogUtil.e(TAG, "upload image path null");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Not cancelable. Try again reruns upload(), and Cancel finishes the whole activity.
     */
    private void messageDialog() {
        final Dialog messageDialog = new Dialog(DoodleDeskActivity.this);
        messageDialog.requestWindowFeature(Window.FEATURE_NO_TITLE); //layout dialog box without title
        messageDialog.closeOptionsMenu();
        messageDialog.setCancelable(false);
        try {
            messageDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        messageDialog.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTitle = (TextView) messageDialog.findViewById(R.id.txtTitle);
        TextView txtMessage = (TextView) messageDialog.findViewById(R.id.txtMessage);

        txtMessage.setText(getString(R.string.netconnection));

        ImageView alertImage = (ImageView) messageDialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        Button btnYes = (Button) messageDialog.findViewById(R.id.btn_yes);
        btnYes.setText(getString(R.string.try_again));
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // If the device is still offline, upload() opens a new copy of this dialog before
                // this one is dismissed.
                upload();
                messageDialog.dismiss();
            }
        });

        Button btnNo = (Button) messageDialog.findViewById(R.id.btn_no);
        btnNo.setText(getString(R.string.cancel));
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
                messageDialog.dismiss();
            }
        });

        messageDialog.show();
    }

    /**
     * Connectivity is checked again because this is also reached from the login result. The file
     * goes as form field "userfile" with its own name and an image/jpeg type, under the login API
     * key.
     */
    public void uploadImage(String uploadImagePath) {
        if (!ConnectionManager.isConnectedToInternet(mContext)) {
            messageDialog();
        } else {
            showProgressDialog("Please wait...");
            File file = new File(uploadImagePath);
            RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part fileToUpload = MultipartBody.Part.createFormData("userfile", file.getName(), fileBody);
            Call<GetUploadImageTaskResponse> request = WhiteBoardApplication.getInstance().getApiInterface().uploadImage(sessionManager.getLoginApiKey(), fileToUpload);


            // enqueue runs the request off the main thread. On Android, Retrofit delivers these
            // callbacks on the main thread, where the progress dialog is dismissed and the toasts
            // are shown.
            request.enqueue(new Callback<GetUploadImageTaskResponse>() {
                @Override
                public void onResponse(Call<GetUploadImageTaskResponse> call, Response<GetUploadImageTaskResponse> response) {
                    dismissProgressDialog();
                    // Success needs both a 2xx status and a non-null body. The returned image is
                    // passed to the image repository.
                    if (response.isSuccessful() && response.body() != null) {
                        WhiteBoardApplication.getInstance().getImageRepository().uploadImages(response.body().getImage());
                        Toast.makeText(getApplicationContext(), "" + getString(R.string.upload_successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetUploadImageTaskResponse> call, Throwable t) {
                    dismissProgressDialog();

                    Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG, "Request Failed: " + call.request().url());
                    // Retrofit reports transport failures as IOException. Other throwables, such
                    // as conversion errors, take the general branch and are printed.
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
    }

    void openUploadImageFromSdCard() {
        try {

            // Builds the path as external storage root, then the whiteboard string, then the
            // hidden ".upload" folder, then the upload image name. No folder is created here.
            File sdFolder = new File(Environment.getExternalStorageDirectory().getPath() + "/" + getString(R.string.whiteboard) + "/.upload");

            // Only the folder is checked, not the image file. If the file is missing, the later
            // request fails instead.
            if (sdFolder.exists()) {

                uploadImagePath = sdFolder.getAbsolutePath() + "/" + getString(R.string.whiteboard_upload_image_name);
            } else {
                Toast.makeText(this, "Unable to image loading!", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Unlike the other dialogs, this one keeps its default cancelable setting, so back or an
     * outside tap can close it. Yes starts the upload checks.
     */
    public void uploadDialogue() {
        final Dialog uploadDialog = new Dialog(this);
        uploadDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        uploadDialog.closeOptionsMenu();
        try {
            uploadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        } catch (Exception e) {
            e.printStackTrace();
        }

        uploadDialog.setContentView(R.layout.upload_dialog);
        TextView txtMessage = (TextView) uploadDialog.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(tf);
        txtMessage.setText(getString(R.string.message_confirmation_dialog_for_upload));
        TextView title = (TextView) uploadDialog.findViewById(R.id.exit_title);
        title.setText(getString(R.string.title_confirmation_dialog_for_upload));

        ImageView alertImage = (ImageView) uploadDialog.findViewById(R.id.alertImage);
        alertImage.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        Button btnYes = (Button) uploadDialog.findViewById(R.id.btn_yes);
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                upload();
                uploadDialog.dismiss();
            }
        });

        Button btnNo = (Button) uploadDialog.findViewById(R.id.btn_no);
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                uploadDialog.dismiss();
            }
        });

        uploadDialog.show();
    }

    /**
     * Builds the message around the minimum version from the app detail data, which must be
     * present. The alert image is hidden. Update opens the store page, and continue closes the
     * dialog.
     */
    public void checkUpdateDialogue() {
        final Dialog checkUpdateDialogue = new Dialog(this);
        checkUpdateDialogue.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try {
            checkUpdateDialogue.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
        checkUpdateDialogue.setContentView(R.layout.exit_dialog);
        TextView txtMessage = (TextView) checkUpdateDialogue.findViewById(R.id.txtMessage);
        txtMessage.setTypeface(tf);
        txtMessage.setText(getString(R.string.msg_mend_update_app_before_version) + " " + appDetailRepository.getAppDetailData().getApp_min_version() + " " + getString(R.string.msg_mend_update_app_after_version));
        ImageView alertImage = (ImageView) checkUpdateDialogue.findViewById(R.id.alertImage);
        alertImage.setVisibility(LinearLayout.GONE);
        Button btnYes = (Button) checkUpdateDialogue.findViewById(R.id.btn_yes);
        btnYes.setText(getString(R.string.update));
        btnYes.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                updateAppFromMarket();
                checkUpdateDialogue.dismiss();
            }
        });

        Button btnNo = (Button) checkUpdateDialogue.findViewById(R.id.btn_no);
        btnNo.setText(getString(R.string.text_continue));
        btnNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                v.startAnimation(buttonClick);
                checkUpdateDialogue.dismiss();
                // Only the optional update goes on to the upload prompt, so a mandatory update
                // blocks uploading.
                if (Global.MinimumVersion.equals(getString(R.string.update_optional))) {
                    uploadDialogue();
                }
            }
        });

        checkUpdateDialogue.show();
    }

    /**
     * Opens a store or web page with ACTION_VIEW, chosen by exact match on the platform string.
     * There are six known values, free and pro for three destinations. Any other value opens
     * nothing.
     */
    public void updateAppFromMarket() {


        if (FlavorSettings.PLATFORM.equals("Free_Amazon")) //"Amazon"
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/Whiteboard-Draw-Paint-Doodle/dp/B007XY16DQ?ie=UTF8&keywords=whiteboard&qid=1455696311&ref_=sr_1_1&s=mobile-apps&sr=1-1")));
        } else if (FlavorSettings.PLATFORM.equals("Free_Google")) //"Google."
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=air.fourdWhiteboard.debug")));
        } else if (FlavorSettings.PLATFORM.equals("Free_Other")) //"Others."
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://whiteboard-app.example/m/WhiteBoard.html")));
        } else if (FlavorSettings.PLATFORM.equals("Pro_Google")) //"Google."
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.miteren.whiteboardpro")));
        } else if (FlavorSettings.PLATFORM.equals("Pro_Amazon")) //"Amazon"
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/Whiteboard-Draw-Paint-Doodle-pro/dp/B00G7HAH9Y?ie=UTF8&dpID=91DXgznprhL&dpSrc=sims&preST=_AC_UL160_SR160%2C160_&refRID=0QW5GG9GRCPGFXYQ4Y9M&ref_=pd_sim_405_2")));
        } else if (FlavorSettings.PLATFORM.equals("Pro_Other")) //"Others."
        {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://whiteboard-app.example/m/WhiteBoardPro.html")));
        }
    }
}
