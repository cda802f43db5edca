/*
 * Runs the drawing screen: a Draw canvas view surrounded by tool buttons, palettes, dialogs and a
 * settings drawer. Every button goes through one onClick switch that sets the canvas mode string
 * and paint style, tracks which sub-palette is open and highlights the active tool. When a
 * clip-art overlay is pending, almost every action first commits it and hides its accept/cancel
 * bar. Backgrounds and clip art are requested with startActivityForResult and handled by request
 * code in onActivityResult; picks started from the settings drawer are also saved as the default
 * background in Settings and SharedPreferences. Uploading chains a connectivity check, token and
 * login activities, an export by the canvas and a multipart Retrofit call.
 */
package com.miteren.whiteboard.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.miteren.fdsdk.drawing.Draw;
import com.miteren.fdsdk.image.Image;
import com.miteren.fdsdk.ui.ButtonHighlighterOnTouchListener;
import com.miteren.fdsdk.ui.ColorPickerDialog1;
import com.miteren.fdsdk.ui.GetBrushSizeDialog;
import com.miteren.fdsdk.utill.LogUtil;
import com.miteren.fdsdk.utill.Util;
import com.miteren.imagefrompicasa.PicasaMainActivity;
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
import com.miteren.whiteboard.widget.CustomDialog;
import com.miteren.whiteboard.widget.GetFormatedTextDialogAdvance;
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
 * Several pieces of state are shared across handlers: myDraw.mode is read as a plain string by
 * most buttons and by setCurrentMode; shapeMode, strokeMode and lineMode remember the last shape
 * and line choice so the two selector buttons can restore them; and the three isXxxLayoutHidden
 * flags must stay in step with the visibility of the three sub-palettes.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each request code is distinct so onActivityResult can route a result to its handler. Those
     * checks are separate if statements rather than an else-if chain, so every returned code is
     * tested against every block.
     */
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE = 100;
    private final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE = 200;
    private final int CLIP_IMAGE_INDEX_ACTIVITY_REQUEST_CODE = 300;
    private final int CLIP_IMAGE_ACTIVITY_REQUEST_CODE = 400;
    private final int MY_IMAGE_ACTIVITY_REQUEST_CODE = 500;
    private final int PAPER_IMAGE_ACTIVITY_REQUEST_CODE = 600;
    private final int CLIP_ART_FROM_PICASA_REQUEST_CODE = 700;
    private final int CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART = 800;
    private final int GALLERY_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART = 900;
    private final int LOGIN_REQUEST_CODE = 1000;
    private final int TOKEN_REQUEST_CODE = 1100;
    /**
     * Holds the most recent AmbilWarna colour dialog; each of the three colorPicker methods
     * overwrites it before showing.
     */
    AmbilWarnaDialog dialog;
    /**
     * Starts true because initView hides toolMenuLayout. showToolMenu and hideToolMenu update this
     * flag and the toggle icon together, and backButtonHandler reads it to decide whether Back
     * closes the menu or asks to exit.
     */
    boolean isToolBarHidden = true;
    ImageButton btnDelete, btnClipArt, btnPencil, btnReDo, btnUnDo, btnColor, btnBrushSize, btnSetting, btnGallery,
            btnText, btnUpload, btnShare, btnSave, btnClipArtDone, btnClipArtCancel, btnLine, btnPollyLine,
            btnCircle, btnCircleFill, btnOval, btnOvalFill, btnRect, btnRectFill, btnRoundRect, btnRoundRectFill,
            btnSquare, btnSquareFill, btnSelectedPencil, btnSelectedShapes, btnSelectedLine, btnEraser,
            btnHideShowToolBar, btnCloseMenu, btnMenu;
    RelativeLayout lineLayoutBg, pencilLayoutBg, shapeLayoutBg, eraserLayoutBg, textEditorBg, clipArtBg;
    Draw myDraw;
    /**
     * Row of Global.emotions chosen in the first clip-art grid. The second grid only returns a
     * column, so the result is looked up as Global.emotions[clipIndex][pos].
     */
    int clipIndex = 0;
    LinearLayout toolMenuLayout, extraBtnsLayout, lineLayout, pencilLayout, shapeLayout, leftLayout, topLayout,
            rightLayout, chooseBgLayout, resetBgLayout, orientationDrawer, backgroundDrawer, deviceOrientationLayout,
            askOrientationLayout;
    TextView textBackgroundDrawer, textOrientationDrawer, textSettingDrawer, askOrientationText, chooseBgText,
            deviceOrientationText, resetBgText, orientationText, backgroundText;
    CheckBox askOrientationCheckBox, chooseBgCheckBox, resetBgCheckBox, deviceOrientationCheckBox;
    /**
     * Absolute paths of saved drawings, in the same order as the list handed to
     * ClipArtGridActivity. The returned "position" indexes straight into this array, so it must
     * not be reordered between launching the grid and handling its result.
     */
    String[] allFiles;
    /**
     * Starts as Settings.papersBgList. The plain background picker replaces it with the asset
     * listing of "papersbg" before opening the grid, while the settings picker passes whatever it
     * currently holds. The paper result indexes into the same array.
     */
    String[] papersImageList = Settings.papersBgList;
    /**
     * Target width for down-sampling gallery images; paired with windowHeight, which is also 1200.
     */
    int windowWidth = 1200;
    /**
     * Static, so a path found by openUploadImageFromSdCard stays set for later uploads, even from
     * another instance of this activity.
     */
    public static String uploadImagePath;
    int windowHeight = 1200;
    Context mContext;
    Tracker tracker;
    private InterstitialAd interstitial;
    DrawerLayout drawerLayout;
    /**
     * The runtime simple class name; it is used as the analytics screen name and as the log tag
     * for upload failures.
     */
    String TAG = getClass().getSimpleName();
    /**
     * Fades a tapped dialog button from full to 60% opacity as click feedback.
     */
    private AlphaAnimation buttonClick = new AlphaAnimation(1F, 0.6F);
    Typeface tf;
    /**
     * Colour painted by setInitialBg when the reset-background option is active.
     */
    public int bgColor = Color.WHITE;
    /**
     * Name of the private preferences file. The editor created in initView is shared by all the
     * setters below, and each setter ends with a synchronous commit().
     */
    public static final String MyPREFERENCES = "MyPrefs";
    SharedPreferences sharedpreferences;
    SharedPreferences.Editor editor;
    Global myGlobal;
    AppDetailRepository appDetailRepository;
    /**
     * Set true by showOpenImageOptionsForSetting and false by showOpenImageOptions.
     * onActivityResult reads it to decide whether an arriving background should also be stored as
     * the default. It keeps its last value until the next picker opens.
     */
    Boolean isSettingMenu = false;

    @Override
    public void onBackPressed() {
        // Back is fully handled by backButtonHandler, so super.onBackPressed is never called and
        // the activity only finishes through the exit dialog.
        backButtonHandler();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this and the
        // fullscreen flag come before setContentView.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        myGlobal = new Global(this);
        // Applies the stored orientation before inflating the layout, so the first layout pass
        // already uses it.
        this.setRequestedOrientation(Global.orientation);
        setContentView(R.layout.activity_main);
        // The cast requires the manifest to name WhiteBoardApplication as the application class;
        // it provides the analytics tracker here and the API and repositories used by the upload
        // code.
        WhiteBoardApplication application = (WhiteBoardApplication) getApplication();
        tracker = application.getTracker(WhiteBoardApplication.TrackerName.APP_TRACKER);
        googleAnalytics(tracker);
        // Loaded before initView because initView applies tf to the drawer labels, and the dialogs
        // built later read it too.
        tf = ResourcesCompat.getFont(this, Settings.defaultFontId);
        mContext = this;
        new SessionManager(this);
        // initView must run before setUpAd. It binds myDraw and the layouts that onClick and the
        // touch listener rely on, and it applies the starting background.
        initView();
        setUpAd();
    }

    @SuppressLint("NewApi")
    void hideToolMenu() {
        toolMenuLayout.setVisibility(View.GONE);
        isToolBarHidden = true;
        btnHideShowToolBar.setImageResource(R.drawable.sdk_show_menu_btn);
    }

    @SuppressLint("NewApi")
    void showToolMenu() {
        toolMenuLayout.setVisibility(View.VISIBLE);
        isToolBarHidden = false;
        btnHideShowToolBar.setImageResource(R.drawable.sdk_hide_menu_btn);
    }

    /**
     * All three flags mean "that sub-layout is hidden". backButtonHandler() treats all three being
     * true as nothing open.
     */
    Boolean isLineLayoutHidden = true, isShapeLayoutHidden = true, isPencilLayoutHidden = true;

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btnMenu: {
                showToolMenu();
                break;
            }
            case R.id.btnCloseMenu: {
                hideToolMenu();
                break;
            }
            // The toggle shows the panel when it is hidden. Hiding it also collapses any open
            // sub-palette, so reopening the panel never shows a stale palette.
            case R.id.btnHideShowToolBar: {
                if (isToolBarHidden) {
                    showToolMenu();
                } else {
                    allSubLayoutInVisible();
                    hideToolMenu();
                }
                break;
            }
            case R.id.backgroundDrawer: {
                openBackgroundMenu();
                break;
            }
            // Accept keeps the pending overlay and Cancel drops it. Both hide the panel and the
            // accept/cancel bar and return the highlight to the pencil.
            case R.id.btnAccept: {
                hideToolMenu();
                allSubLayoutInVisible();
                myDraw.addClipArtDone();
                extraBtnsLayout.setVisibility(View.GONE);
                toolMenuLayout.setVisibility(View.GONE);
                setPencilLayoutBg();
                break;
            }
            case R.id.btnCancel: {
                hideToolMenu();
                allSubLayoutInVisible();
                myDraw.addClipArtCancel();
                extraBtnsLayout.setVisibility(View.GONE);
                toolMenuLayout.setVisibility(View.GONE);
                setPencilLayoutBg();
                break;
            }
            // After closing any pending overlay, the dialog's value goes to the eraser width when
            // the canvas is in eraser mode and to the stroke width otherwise. Pen and eraser
            // therefore keep separate widths, both 5 as set in initView.
            case R.id.btnBrushSize: {
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                }
                hideToolMenu();
                allSubLayoutInVisible();

                GetBrushSizeDialog.show(MainActivity.this, new GetBrushSizeDialog.OnSizeChangedListener() {
                    @Override
                    public void onSizeChanged(int value) {
                        if (myDraw.mode.equals("eraser")) {
                            myDraw.setStrokeWidthEraser(value);
                        } else {
                            myDraw.setStrokeWidth(value);
                        }


                    }
                });
                break;
            }
            // The clip-art slot is highlighted before the source dialog opens; the chosen image
            // arrives later in onActivityResult.
            case R.id.btnClipArt: {
                hideToolMenu();
                allSubLayoutInVisible();
                setClipArtLayoutBg();
                clipArtMenu();
                break;
            }
            // The pending overlay is committed first. The canvas is cleared only if the user
            // confirms in clearDrawing's dialog.
            case R.id.btnDelete: {
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                hideToolMenu();
                allSubLayoutInVisible();
                clearDrawing();
                break;
            }
            // Choosing a colour while erasing switches the canvas back to pen with STROKE, so the
            // new colour is used for drawing. These mode checks use equalsIgnoreCase, unlike the
            // other buttons.
            case R.id.btnColor: {
                if (myDraw.mode.equalsIgnoreCase("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                if (myDraw.mode.equalsIgnoreCase("eraser")) {
                    setPencilLayoutBg();
                    myDraw.setMode("pen");
                    myDraw.setStyle(Paint.Style.STROKE);
                }
                hideToolMenu();
                allSubLayoutInVisible();
                // When the returned swatch equals the home_texture colour, that value is not
                // applied. Instead the full AmbilWarna picker opens, seeded with blue, and its OK
                // result becomes the pen colour.
                ColorPickerDialog1.show(MainActivity.this, "Color", "OK", new ColorPickerDialog1.OnColorChangedListener() {
                    @Override
                    public void onColorChanged(int value) {
                        if (value == getResources().getColor(R.color.home_texture)) {
                            colorPickerMethod(Color.BLUE);
                        } else {
                            myDraw.setColor(value);
                        }
                    }
                });

                break;
            }
            // Entering eraser mode always uses STROKE style, and the eraser slot is highlighted.
            case R.id.btnEraser: {
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                }
                setEraserLayoutBg();
                myDraw.setMode("eraser");
                myDraw.setStyle(Paint.Style.STROKE);
                hideToolMenu();
                allSubLayoutInVisible();
                break;
            }
            // Opens the five-source background picker in non-settings mode, so the chosen image is
            // shown but not saved as the default.
            case R.id.btnGallery: {
                hideToolMenu();
                allSubLayoutInVisible();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                showOpenImageOptions();
                break;
            }

            // Besides setting the mode, this records lineMode so that btnSelectedLine and
            // setCurrentMode can restore the same line tool later.
            case R.id.btnLine: {
                myDraw.setMode("line");
                myDraw.setStyle(Paint.Style.STROKE);
                lineMode = LINE_MODE_LINE;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedLine.setImageDrawable(getResources().getDrawable(R.drawable.sdk_line_btn));
                break;
            }
            case R.id.btnPollyLine: {
                myDraw.setMode("polyline");
                myDraw.setStyle(Paint.Style.STROKE);
                hideToolMenu();
                allSubLayoutInVisible();
                lineMode = LINE_MODE_POLY_LINE;
                btnSelectedLine.setImageDrawable(getResources().getDrawable(R.drawable.sdk_polyline_btn));
                break;
            }
            // Reapplies the remembered line tool. The palette acts as a toggle: opening it closes
            // the pencil and shape palettes and updates all three flags, and a second tap closes
            // only the line palette.
            case R.id.btnSelectedLine: {
                hideToolMenu();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                myDraw.setMode(lineMode);
                myDraw.setStyle(Paint.Style.STROKE);
                setLineLayoutBg();
                if (isLineLayoutHidden) {
                    lineLayout.setVisibility(View.VISIBLE);
                    pencilLayout.setVisibility(View.GONE);
                    shapeLayout.setVisibility(View.GONE);
                    isLineLayoutHidden = false;
                    isPencilLayoutHidden = true;
                    isShapeLayoutHidden = true;
                } else {
                    lineLayout.setVisibility(View.GONE);
                    isLineLayoutHidden = true;
                }
                break;
            }
            // Every shape button follows the same pattern: set the Draw mode and style, remember
            // the shape in shapeMode and its fill in strokeMode ("blank" means STROKE, "fill"
            // means FILL), collapse the palettes, and show the choice on btnSelectedShapes.
            case R.id.btnCirlcle: {
                myDraw.setMode("circle");
                myDraw.setStyle(Paint.Style.STROKE);
                shapeMode = SHAPE_MODE_CIRCLE;
                strokeMode = STROKE_MODE_BLANK;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_circle_btn));
                break;
            }
            case R.id.btnCirlcleFill: {
                myDraw.setMode("circle");
                myDraw.setStyle(Paint.Style.FILL);
                shapeMode = SHAPE_MODE_CIRCLE;
                strokeMode = STROKE_MODE_FILL;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_circle_fill_btn));
                break;
            }
            case R.id.btnOval: {
                myDraw.setMode("oval");
                myDraw.setStyle(Paint.Style.STROKE);
                shapeMode = SHAPE_MODE_OVAL;
                strokeMode = STROKE_MODE_BLANK;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_oval_btn));
                break;
            }
            case R.id.btnOvalFill: {
                myDraw.setMode("oval");
                myDraw.setStyle(Paint.Style.FILL);
                shapeMode = SHAPE_MODE_OVAL;
                strokeMode = STROKE_MODE_FILL;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_oval_fill_btn));
                break;
            }
            case R.id.btnRect: {
                myDraw.setMode("rect");
                myDraw.setStyle(Paint.Style.STROKE);
                shapeMode = SHAPE_MODE_RECTANGLE;
                strokeMode = STROKE_MODE_BLANK;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_rect_btn));
                break;
            }
            case R.id.btnRectFill: {
                myDraw.setMode("rect");
                myDraw.setStyle(Paint.Style.FILL);
                shapeMode = SHAPE_MODE_RECTANGLE;
                strokeMode = STROKE_MODE_FILL;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_rect_fill_btn));
                break;
            }
            case R.id.btnRoundRect: {
                myDraw.setMode("roundRect");
                myDraw.setStyle(Paint.Style.STROKE);
                shapeMode = SHAPE_MODE_ROUNDED_RECTANGLE;
                strokeMode = STROKE_MODE_BLANK;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_roundrect_btn));
                break;
            }
            case R.id.btnRoundRectFill: {
                myDraw.setMode("roundRect");
                myDraw.setStyle(Paint.Style.FILL);
                shapeMode = SHAPE_MODE_ROUNDED_RECTANGLE;
                strokeMode = STROKE_MODE_FILL;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_roundrect_fill_btn));
                break;
            }
            case R.id.btnSquare: {
                myDraw.setMode("square");
                myDraw.setStyle(Paint.Style.STROKE);
                shapeMode = SHAPE_MODE_SQUARE;
                strokeMode = STROKE_MODE_BLANK;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_square_btn));
                break;
            }
            case R.id.btnSquareFill: {
                myDraw.setMode("square");
                myDraw.setStyle(Paint.Style.FILL);
                shapeMode = SHAPE_MODE_SQUARE;
                strokeMode = STROKE_MODE_FILL;
                hideToolMenu();
                allSubLayoutInVisible();
                btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_square_fill_btn));
                break;
            }

            // Always resets to a plain pen with STROKE style, committing any pending overlay
            // first.
            case R.id.btnPencil: {
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                }
                hideToolMenu();
                allSubLayoutInVisible();
                setPencilLayoutBg();
                myDraw.setMode("pen");
                myDraw.setStyle(Paint.Style.STROKE);
                break;
            }
            // Restores the remembered shape. For example, after btnOvalFill the values are
            // shapeMode "oval" and strokeMode "fill", so this calls setMode("oval") with FILL. The
            // shape palette then toggles the same way the line palette does.
            case R.id.btnSelectedShapes: {
                hideToolMenu();

                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                myDraw.setMode(shapeMode);
                if (strokeMode.equals(STROKE_MODE_BLANK)) {
                    myDraw.setStyle(Paint.Style.STROKE);
                } else {
                    myDraw.setStyle(Paint.Style.FILL);
                }
                setShapeLayoutBg();
                if (isShapeLayoutHidden) {
                    lineLayout.setVisibility(View.GONE);
                    shapeLayout.setVisibility(View.VISIBLE);
                    pencilLayout.setVisibility(View.GONE);
                    isLineLayoutHidden = true;
                    isShapeLayoutHidden = false;
                    isPencilLayoutHidden = true;
                    isLineLayoutHidden = true;
                } else {
                    shapeLayout.setVisibility(View.GONE);
                    isShapeLayoutHidden = true;
                }

                break;
            }
            // Any exception from shareImage is caught and reported with a toast, so a failed share
            // leaves the screen usable.
            case R.id.btnShare: {
                hideToolMenu();
                allSubLayoutInVisible();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }

                try {
                    myDraw.shareImage();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.error_share_image), Toast.LENGTH_SHORT).show();
                }

                break;
            }
            // saveImage returns the written path, which is shown in a long toast. Any failure
            // shows a short error toast instead.
            case R.id.btnSave: {
                hideToolMenu();
                allSubLayoutInVisible();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                try {
                    String savedImagePath = myDraw.saveImage(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL);
                    Toast.makeText(mContext, getString(R.string.image_saved_to_path, savedImagePath), Toast.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.error_save_image), Toast.LENGTH_SHORT).show();
                }


                break;
            }

            // The settings drawer opens from the right edge; its orientation and background rows
            // come back to this switch.
            case R.id.btnSetting: {
                hideToolMenu();
                allSubLayoutInVisible();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                drawerLayout.openDrawer(Gravity.RIGHT);
                break;
            }
            // The text editor's result is turned into a bitmap and placed as a clip-art overlay by
            // showTextEditor.
            case R.id.btnText: {
                hideToolMenu();
                setTextEditorLayoutBg();
                allSubLayoutInVisible();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                showTextEditor();
                break;
            }
            case R.id.orientationDrawer: {
                openOrientationMenu();
                break;
            }
            // Undo and redo do not hide the tool panel, unlike most buttons, so they can be tapped
            // repeatedly with the panel open.
            case R.id.btnUnDo: {
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                allSubLayoutInVisible();
                myDraw.unDo();
                break;
            }
            case R.id.btnReDo: {
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                allSubLayoutInVisible();

                myDraw.reDo();
                break;
            }
            case R.id.btnUpload: {
                hideToolMenu();
                allSubLayoutInVisible();
                if (myDraw.mode.equals("clipArt")) {
                    myDraw.addClipArtDone();
                    extraBtnsLayout.setVisibility(View.GONE);
                    toolMenuLayout.setVisibility(View.GONE);
                    setPencilLayoutBg();
                }
                // A MinimumVersion equal to either the mandatory or the optional update string
                // leads to the update prompt first. appDetailRepository is fetched right before it
                // because checkUpdateDialogue reads the minimum version from it. Any other value
                // goes straight to the upload confirmation.
                if (Global.MinimumVersion.equals(getString(R.string.update_mand_required)) || Global.MinimumVersion.equals(getString(R.string.update_optional))) {
                    appDetailRepository = WhiteBoardApplication.getInstance().getAppDetailRepository();
                    checkUpdateDialogue();
                } else {
                    uploadDialogue();
                }

                break;
            }
        }
    }

    /**
     * The preference editor is created first because setInitialBg can fall through to
     * setResetBackGround, which writes through the editor. myDraw must also be bound before
     * setInitialBg runs.
     */
    public void initView() {

        sharedpreferences = getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        editor = sharedpreferences.edit();
        myDraw = (Draw) findViewById(R.id.drawLayout);
        // Starting pen: opaque black, stroke and eraser widths of 5.
        myDraw.setColor(Color.parseColor("#ff000000"));
        myDraw.setStrokeWidth(5f);
        myDraw.setStrokeWidthEraser(5f);
        // setResetBackGround calls setInitialBg again, but only after setting the reset flag. That
        // second call takes the first branch, so it does not recurse further.
        setInitialBg();
        toolMenuLayout = (LinearLayout) findViewById(R.id.tool_menu_layout);
        toolMenuLayout.setVisibility(View.GONE);
        extraBtnsLayout = (LinearLayout) findViewById(R.id.extraBtns);

        extraBtnsLayout.setVisibility(View.GONE);

        // A single highlighter instance is shared by every button, so it must not keep per-button
        // state.
        ButtonHighlighterOnTouchListener buttonHighlighterOnTouchListener = new ButtonHighlighterOnTouchListener();

        btnMenu = (ImageButton) findViewById(R.id.btnMenu);
        btnMenu.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnMenu.setOnClickListener(this);

        btnCloseMenu = (ImageButton) findViewById(R.id.btnCloseMenu);
        btnCloseMenu.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnCloseMenu.setOnClickListener(this);

        btnHideShowToolBar = (ImageButton) findViewById(R.id.btnHideShowToolBar);
        btnHideShowToolBar.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnHideShowToolBar.setOnClickListener(this);

        btnColor = (ImageButton) findViewById(R.id.btnColor);
        btnColor.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnColor.setOnClickListener(this);

        btnBrushSize = (ImageButton) findViewById(R.id.btnBrushSize);
        btnBrushSize.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnBrushSize.setOnClickListener(this);

        btnClipArt = (ImageButton) findViewById(R.id.btnClipArt);
        btnClipArt.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnClipArt.setOnClickListener(this);

        btnSetting = (ImageButton) findViewById(R.id.btnSetting);
        btnSetting.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSetting.setOnClickListener(this);

        btnGallery = (ImageButton) findViewById(R.id.btnGallery);
        btnGallery.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnGallery.setOnClickListener(this);

        btnText = (ImageButton) findViewById(R.id.btnText);
        btnText.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnText.setOnClickListener(this);

        btnUpload = (ImageButton) findViewById(R.id.btnUpload);
        btnUpload.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnUpload.setOnClickListener(this);

        btnShare = (ImageButton) findViewById(R.id.btnShare);
        btnShare.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnShare.setOnClickListener(this);

        btnSave = (ImageButton) findViewById(R.id.btnSave);
        btnSave.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSave.setOnClickListener(this);

        btnDelete = (ImageButton) findViewById(R.id.btnDelete);
        btnDelete.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnDelete.setOnClickListener(this);

        btnUnDo = (ImageButton) findViewById(R.id.btnUnDo);
        btnUnDo.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnUnDo.setOnClickListener(this);

        btnReDo = (ImageButton) findViewById(R.id.btnReDo);
        btnReDo.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnReDo.setOnClickListener(this);

        // The Done and Cancel fields are bound to the btnAccept and btnCancel ids, which are the
        // ids the onClick switch matches.
        btnClipArtDone = (ImageButton) findViewById(R.id.btnAccept);
        btnClipArtDone.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnClipArtDone.setOnClickListener(this);

        btnClipArtCancel = (ImageButton) findViewById(R.id.btnCancel);
        btnClipArtCancel.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnClipArtCancel.setOnClickListener(this);

        btnPencil = (ImageButton) findViewById(R.id.btnPencil);
        btnPencil.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnPencil.setOnClickListener(this);

        btnSelectedLine = (ImageButton) findViewById(R.id.btnSelectedLine);
        btnSelectedLine.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSelectedLine.setOnClickListener(this);

        // The shape selector's icon shows the last chosen shape and fill.
        btnSelectedShapes = (ImageButton) findViewById(R.id.btnSelectedShapes);
        btnSelectedShapes.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSelectedShapes.setOnClickListener(this);

        btnSelectedPencil = (ImageButton) findViewById(R.id.btnSelectedPencil);
        btnSelectedPencil.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSelectedPencil.setOnClickListener(this);

        btnEraser = (ImageButton) findViewById(R.id.btnEraser);
        btnEraser.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnEraser.setOnClickListener(this);

        btnLine = (ImageButton) findViewById(R.id.btnLine);
        btnLine.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnLine.setOnClickListener(this);

        btnPollyLine = (ImageButton) findViewById(R.id.btnPollyLine);
        btnPollyLine.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnPollyLine.setOnClickListener(this);

        btnCircle = (ImageButton) findViewById(R.id.btnCirlcle);
        btnCircle.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnCircle.setOnClickListener(this);

        btnCircleFill = (ImageButton) findViewById(R.id.btnCirlcleFill);
        btnCircleFill.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnCircleFill.setOnClickListener(this);

        btnOval = (ImageButton) findViewById(R.id.btnOval);
        btnOval.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnOval.setOnClickListener(this);

        btnOvalFill = (ImageButton) findViewById(R.id.btnOvalFill);
        btnOvalFill.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnOvalFill.setOnClickListener(this);

        btnRect = (ImageButton) findViewById(R.id.btnRect);
        btnRect.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnRect.setOnClickListener(this);

        btnRectFill = (ImageButton) findViewById(R.id.btnRectFill);
        btnRectFill.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnRectFill.setOnClickListener(this);

        btnRoundRect = (ImageButton) findViewById(R.id.btnRoundRect);
        btnRoundRect.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnRoundRect.setOnClickListener(this);

        btnRoundRectFill = (ImageButton) findViewById(R.id.btnRoundRectFill);
        btnRoundRectFill.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnRoundRectFill.setOnClickListener(this);

        btnSquare = (ImageButton) findViewById(R.id.btnSquare);
        btnSquare.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSquare.setOnClickListener(this);

        btnSquareFill = (ImageButton) findViewById(R.id.btnSquareFill);
        btnSquareFill.setOnTouchListener(buttonHighlighterOnTouchListener);
        btnSquareFill.setOnClickListener(this);

        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        leftLayout = (LinearLayout) findViewById(R.id.leftLayout);
        rightLayout = (LinearLayout) findViewById(R.id.rightLayout);
        lineLayout = (LinearLayout) findViewById(R.id.lineLayout);
        pencilLayout = (LinearLayout) findViewById(R.id.pencilLayout);
        shapeLayout = (LinearLayout) findViewById(R.id.shapeLayout);

        lineLayoutBg = (RelativeLayout) findViewById(R.id.lineLayoutBg);
        pencilLayoutBg = (RelativeLayout) findViewById(R.id.pencilLayoutBg);
        shapeLayoutBg = (RelativeLayout) findViewById(R.id.shapeLayoutBg);
        eraserLayoutBg = (RelativeLayout) findViewById(R.id.eraserLayoutBg);
        textEditorBg = (RelativeLayout) findViewById(R.id.textEditorBg);
        clipArtBg = (RelativeLayout) findViewById(R.id.clipArtBg);
        // The three sub-palettes start hidden, matching the three flags, which start true.
        lineLayout.setVisibility(View.GONE);
        pencilLayout.setVisibility(View.GONE);
        shapeLayout.setVisibility(View.GONE);
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        orientationDrawer = (LinearLayout) findViewById(R.id.orientationDrawer);
        backgroundDrawer = (LinearLayout) findViewById(R.id.backgroundDrawer);
        orientationDrawer.setOnClickListener(this);
        backgroundDrawer.setOnClickListener(this);
        textSettingDrawer = (TextView) findViewById(R.id.textSettingDrawer);
        textOrientationDrawer = (TextView) findViewById(R.id.textOrientationDrawer);
        textBackgroundDrawer = (TextView) findViewById(R.id.textBackgroundDrawer);
        textSettingDrawer.setTypeface(tf);
        textOrientationDrawer.setTypeface(tf);
        textBackgroundDrawer.setTypeface(tf);

        // On every touch the palettes are collapsed and the mode and highlight are re-synced
        // through setCurrentMode. Returning false leaves the event unconsumed, so the Draw view
        // still handles the touch itself.
        myDraw.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                allSubLayoutInVisible();
                setCurrentMode();
                return false;
            }
        });
    }

    /**
     * Sends one app-view hit, tagged with the screen and app names, each time onCreate runs.
     */
    public void googleAnalytics(Tracker tracker) {
        tracker.setScreenName(TAG);
        tracker.setAppName(getString(R.string.app_name));
        // The version field carries the app's version name.
        tracker.setAppVersion(getVersionName());
        tracker.send(new HitBuilders.AppViewBuilder().build());
    }

    public void showOpenImageOptions() {
        // Clearing the flag marks any background picked from here as temporary: onActivityResult
        // shows it but does not save it as the default.
        isSettingMenu = false;
        ArrayList<ListItemModel> listItemArrayList = new ArrayList<ListItemModel>();
        listItemArrayList.add(new ListItemModel("Use Camera", R.drawable.sdk_camera_btn));
        listItemArrayList.add(new ListItemModel("Gallery", R.drawable.sdk_gallery_btn1));
        listItemArrayList.add(new ListItemModel("My Drawings", R.drawable.sdk_drrawing_btn));
        listItemArrayList.add(new ListItemModel("Papers", R.drawable.sdk_paper_btn));
        listItemArrayList.add(new ListItemModel("Color", R.drawable.sdk_solid_btn));
        // The list order defines the positions handled below: 0 camera, 1 gallery, 2 saved
        // drawings, 3 papers, 4 colour. Reordering the items requires changing the switch too.
        new CustomDialog().ListDialog(MainActivity.this, "Change Background", listItemArrayList,new CustomDialog.onSelectItem() {

            @Override
            public void returnItemPos(int pos) {
                switch (pos) {
                    case 0: {
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            // resolveActivity returns null when no app handles the intent;
                            // checking it avoids an ActivityNotFoundException and shows a toast
                            // instead.
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.error_no_camera_app_found), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            getIntent.setType("image/*");

                            Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickIntent.setType("image/*");

                            // The chooser offers ACTION_GET_CONTENT apps and adds the MediaStore
                            // ACTION_PICK intent as an extra option, so both routes return under
                            // the same gallery request code.
                            Intent chooserIntent = Intent.createChooser(getIntent, getString(R.string.select_image));
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { pickIntent });

                            if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(chooserIntent, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
                            } else {
                                Toast.makeText(MainActivity.this, getString(R.string.error_no_gallery_app_found), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            allFiles = ProjectUtil.listSavedDrawings();
                            // The grid opens only when at least one saved drawing exists;
                            // otherwise a toast is shown and nothing is launched.
                            if(allFiles != null && allFiles.length > 0) {
                                Intent i = new Intent(MainActivity.this, ClipArtGridActivity.class);
                                i.putExtra("imageList", allFiles);
                                i.putExtra("imageSource", "sd");
                                startActivityForResult(i, MY_IMAGE_ACTIVITY_REQUEST_CODE);
                            } else {
                                Toast.makeText(mContext,"No saved images!",Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        try {
                            // The asset list is refreshed just before launching, so the paper
                            // result indexes the same array that was shown.
                            papersImageList = Util.listAssetFiles("papersbg", mContext);
                            Intent i = new Intent(MainActivity.this, ClipArtGridActivity.class);
                            i.putExtra("imageList", papersImageList);
                            i.putExtra("imageSource", "assets");
                            startActivityForResult(i, PAPER_IMAGE_ACTIVITY_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 4: {
                        try {
                            ColorPickerDialog1.show(MainActivity.this, "", "", new ColorPickerDialog1.OnColorChangedListener() {
                                @Override
                                public void onColorChanged(int value) {
                                    // A normal swatch fills the canvas with that colour without
                                    // saving it. The home_texture swatch opens the full picker
                                    // seeded with green, whose OK result does the same fill.
                                    if (value == getResources().getColor(R.color.home_texture)) {
                                        colorPickerMethodBg(Color.GREEN);
                                    } else {
                                        myDraw.solidFill(value);
                                    }
                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }

            }
        });
    }

    /**
     * Each block handles one request code. Most ignore non-OK results; the picture-picker result
     * shows an error toast for any non-OK result, including a cancel.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                Uri uri = intent.getData();
                BitmapFactory.Options options;
                Bitmap bitmap;

                try {

                    // read the bounds first, then decode a down-sampled bitmap fitting the window size
                    options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The first decode consumes the stream, so the full decode below opens a fresh
                    // one from the same Uri. Each stream is closed after its decode.
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        BitmapFactory.decodeStream(in, null, options);
                    }
                    // The bounds pass gives the image size without allocating pixels. The sample
                    // size computed from it against 1200 x 1200 makes the second pass decode a
                    // reduced bitmap rather than the full photo.
                    options.inSampleSize = Image.calculateInSampleSize(options, windowWidth, windowHeight);

                    options.inJustDecodeBounds = false;
                    try (InputStream in = getContentResolver().openInputStream(uri)) {
                        bitmap = BitmapFactory.decodeStream(in, null, options);
                    }
                    BitmapDrawable bg = new BitmapDrawable(getResources(), bitmap);

                    myDraw.setBackgroundDrawable(bg);
                    // The background is installed first, then the strokes are cleared, so the new
                    // image starts as a blank page.
                    myDraw.clear();



                    // Only a pick started from the settings drawer is saved as the default. A
                    // failure here is only logged, because the background is already shown.
                    if(isSettingMenu){
                        try {
                            myDraw.settingImage();
                            setChooseBackGround();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {

                    e.printStackTrace();
                    Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                }

            }
        }

        if (requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                // ACTION_IMAGE_CAPTURE without an output Uri returns a small bitmap in the "data"
                // extra. Marking it 160 dpi makes the Resources-based BitmapDrawable scale it by
                // screen density; on a 480 dpi screen it is drawn three times larger.
                Bitmap photo = (Bitmap) intent.getExtras().get("data");
                photo.setDensity(DisplayMetrics.DENSITY_DEFAULT);
                @SuppressWarnings("deprecation")
                BitmapDrawable bg = new BitmapDrawable(getResources(), photo);
                myDraw.setBackgroundDrawable(bg);
                if(isSettingMenu){
                    try {
                        myDraw.settingImage();
                        setChooseBackGround();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }

            }
        }
        // First stage of emotion clip art: the chosen row is kept in clipIndex, and that row's
        // file names open a second grid through an implicit action string.
        if(requestCode == CLIP_IMAGE_INDEX_ACTIVITY_REQUEST_CODE){
            if(resultCode == RESULT_OK) {
                int pos = intent.getExtras().getInt("position");
                String[] allImage = Global.emotions[pos];
                clipIndex = pos;
                Intent clipArt = new Intent("air.fourdWhiteboard.debug.ClipArtGrid");
                clipArt.putExtra("imageList", allImage);
                clipArt.putExtra("imageSource", "assets");
                startActivityForResult(clipArt, CLIP_IMAGE_ACTIVITY_REQUEST_CODE);
            }
        }
        // Second stage: row clipIndex and the returned column give the asset file name, which is
        // decoded and placed as a pending overlay with its accept/cancel bar shown.
        if (requestCode == CLIP_IMAGE_ACTIVITY_REQUEST_CODE) {
            if (resultCode == RESULT_OK) {
                int pos = intent.getExtras().getInt("position");
                String fileName = Global.emotions[clipIndex][pos];
                Bitmap bitmap = Util.getBitmapFromAsset(mContext, fileName);
                myDraw.addClipArt(bitmap);
                extraBtnsLayout.setVisibility(View.VISIBLE);
            }
        }
        // The picture picker returns a file path in the "result" extra. A missing extra, a missing
        // file or any non-OK result (a cancel included) ends in the same error toast.
        if(requestCode == CLIP_ART_FROM_PICASA_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                String filePath = intent.getStringExtra("result");
                if(null != filePath) {
                    File file = new File(filePath);
                    if(file.exists()) {
                        Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                        myDraw.addClipArt(bitmap);
                        extraBtnsLayout.setVisibility(View.VISIBLE);
                    } else {
                        Toast.makeText(this, "Some error occured in getting selected image", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, "Some error occured in getting selected image", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Some error occured in getting selected image", Toast.LENGTH_SHORT).show();
            }
        }
        if(requestCode == MY_IMAGE_ACTIVITY_REQUEST_CODE){
            if(resultCode == RESULT_OK){
                int pos = intent.getExtras().getInt("position");
                // allFiles can be null here if the activity was recreated while the grid was open,
                // so the list is rebuilt before indexing it with pos.
                if(allFiles == null || allFiles.length <= 0) {
                    allFiles = ProjectUtil.listSavedDrawings();
                }
                if(allFiles == null || allFiles.length <= 0) {
                    Toast.makeText(mContext,"Failed to load image",Toast.LENGTH_SHORT).show();
                } else {
                    Bitmap bmp = BitmapFactory.decodeFile(allFiles[pos]);
                    @SuppressWarnings("deprecation")
                    BitmapDrawable bg = new BitmapDrawable(getResources(), bmp);
                    myDraw.setBackgroundDrawable(bg);
                    myDraw.clear();
                    if(isSettingMenu){
                        try {
                            myDraw.settingImage();
                            setChooseBackGround();
                        } catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        if(requestCode == PAPER_IMAGE_ACTIVITY_REQUEST_CODE){
            if(resultCode == RESULT_OK) {
                int pos = intent.getExtras().getInt("position");
                String fileName = papersImageList[pos];
                Bitmap bitmap = Util.getBitmapFromAsset(mContext, fileName);
                // This older constructor takes no Resources, so the paper bitmap is not
                // density-scaled the way the gallery and camera backgrounds are.
                @SuppressWarnings("deprecation")
                BitmapDrawable bg = new BitmapDrawable( bitmap );
                myDraw.setBackgroundDrawable(bg);
                myDraw.clear();

                if(isSettingMenu){
                    try {
                        myDraw.settingImage();
                        setChooseBackGround();
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }
        if(requestCode == GALLERY_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART) {
            if(resultCode == RESULT_OK) {
                // The cropping activity hands its bitmap over through the static
                // Global.CroppedGlobalBitmap. Here it is scaled to the two dimension resources
                // before being placed. The static is cleared afterwards so a later result cannot
                // reuse the same bitmap.
                if(null != Global.CroppedGlobalBitmap) {
                    try {
                        Bitmap resizeBitmap = Util.scaleBitmap(Global.CroppedGlobalBitmap, (int) getResources().getDimension(R.dimen.cropped_global_bitmap_height), (int) getResources().getDimension(R.dimen.cropped_global_bitmap_width));
                        myDraw.addClipArt(resizeBitmap);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    extraBtnsLayout.setVisibility(View.VISIBLE);
                    Global.CroppedGlobalBitmap = null;
                }
            }
        }
        // Camera clip art uses the cropped bitmap as it is, without the scaling applied to gallery
        // clip art, and clears the static the same way.
        if(requestCode == CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART) {
            if(resultCode == RESULT_OK) {
                if(null != Global.CroppedGlobalBitmap) {
                    myDraw.addClipArt(Global.CroppedGlobalBitmap);
                    extraBtnsLayout.setVisibility(View.VISIBLE);
                    Global.CroppedGlobalBitmap = null;
                }
            }
        }
        // A successful login skips the token check and uploads at once. A successful
        // WelcomeActivity result re-enters upload() so every check runs again.
        if(requestCode == LOGIN_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                uploadImage();
            }
        } if(requestCode == TOKEN_REQUEST_CODE) {
            if(resultCode == RESULT_OK) {
                upload();
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Activity start and stop are reported in matching pairs so analytics can time the
        // session.
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        GoogleAnalytics.getInstance(this).reportActivityStop(this);
    }

    public void displayInterstitial() {
        // The ad is shown only when it finished loading and the Settings rule allows it; otherwise
        // nothing happens.
        if(interstitial.isLoaded() && Settings.canShowIntrentialAd()) {
            interstitial.show();
        }
    }

    void setUpAd(){
        // create interstitial ads
        interstitial = new InterstitialAd(this);
        // Ad unit id and loading are set only for the free build type. In other builds the
        // interstitial never loads, so displayInterstitial shows nothing.
        if (FlavorSettings.BUILD_TYPE == FlavorSettings.BUILD_TYPE_FREE) {
            interstitial.setAdUnitId(getString(R.string.ad_unit_id_interstitial));
            AdView mAdView = (AdView)findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);
            interstitial.loadAd(adRequest);
        }
        interstitial.setAdListener(new AdListener() {


            @SuppressLint("NewApi")
            @Override
            public void onAdLoaded() {
            }
        });
    }

    /**
     * Back works in priority order: an open sub-palette is collapsed first, then an open tool
     * panel is hidden, and only when both are closed does the exit dialog appear.
     */
    public void backButtonHandler() {
        if (isLineLayoutHidden && isShapeLayoutHidden && isPencilLayoutHidden) {


            if (!isToolBarHidden) {
                hideToolMenu();
            } else {
                final Dialog dialog = new Dialog( this );
                dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
                dialog.closeOptionsMenu();
                dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
                dialog.setContentView( R.layout.exit_dialog );
                TextView txtMessage = (TextView) dialog.findViewById( R.id.txtMessage );
                txtMessage.setTypeface( tf );
                txtMessage.setText( getString( R.string.message_exit_dialog_for_drawing_activity_box ) );

                TextView exitTitle = (TextView) dialog.findViewById( R.id.exit_title );
                exitTitle.setText( getString( R.string.title_exit_dialog_box ) );

                ImageView img = (ImageView) dialog.findViewById( R.id.alertImage );
                img.setImageDrawable( getResources().getDrawable( R.mipmap.ic_launcher ) );
                Button btnYes = (Button) dialog.findViewById( R.id.btn_yes );
                btnYes.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation( buttonClick );
                        Intent homeScreen = new Intent( MainActivity.this, HomeScreenActivity.class );
                        // CLEAR_TOP removes activities above an existing HomeScreenActivity in the
                        // task instead of stacking a new copy on top; this activity is then
                        // finished too.
                        homeScreen.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                        startActivity( homeScreen );
                        displayInterstitial();
                        finish();

                    }
                } );
                Button btnNO = (Button) dialog.findViewById( R.id.btn_no );
                btnNO.setOnClickListener( new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.startAnimation( buttonClick );
                        dialog.dismiss();
                    }
                } );
                dialog.show();
            }
        } else {
            allSubLayoutInVisible();
        }
    }

    void showTextEditor() {
        // The callback supplies the text and its styling. The font resource id becomes a Typeface
        // (the local tf shadows the field), the text is rendered to a bitmap and placed as a
        // pending overlay, and the accept/cancel bar is shown.
        GetFormatedTextDialogAdvance.show(this, "Dev", "OK", new GetFormatedTextDialogAdvance.OnTextChangedListener() {
            @Override
            public void onTextChanged(String text, int color, int fontSize, int fontStyle, String textUnderLine,int fontId) {
                Typeface tf = ResourcesCompat.getFont(MainActivity.this, fontId);
                Bitmap bitmap = Image.textToBitmap(text, fontSize, color, fontStyle, textUnderLine, mContext,tf);
                myDraw.addClipArt(bitmap);
                extraBtnsLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Nothing is cleared until Yes is tapped. Then the strokes are cleared and setInitialBg
     * reapplies the default background.
     */
    public void clearDrawing() {
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.closeOptionsMenu();
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.exit_dialog );
        TextView txtMessage = (TextView) dialog.findViewById( R.id.txtMessage );
        txtMessage.setTypeface( tf );
        txtMessage.setText( getString( R.string.message_confirmation_dialog_for_drawing ) );
        TextView exitTitle = (TextView) dialog.findViewById( R.id.exit_title );
        exitTitle.setText( getString( R.string.delete ) );
        ImageView img = (ImageView) dialog.findViewById( R.id.alertImage );
        img.setImageDrawable( getResources().getDrawable( R.mipmap.ic_launcher ) );
        Button btnYes = (Button) dialog.findViewById( R.id.btn_yes );
        btnYes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( buttonClick );

                myDraw.clear();
                setInitialBg();

                dialog.dismiss();
            }
        } );
        Button btnNO = (Button) dialog.findViewById( R.id.btn_no );
        btnNO.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( buttonClick );
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * Chooses the background in priority order. With the reset flag set, it paints bgColor (white)
     * and redraws. Otherwise, if the colour flag is set, it paints the saved colour. Otherwise it
     * loads the saved image. For example, if reset is false and the colour flag is true, the
     * stored globalBackgroundColor is used.
     */
    public void setInitialBg() {
        if (Settings.globalResetBgCheckBox) {
            myDraw.setBackgroundColor( bgColor );
            myDraw.reDraw();
        } else if (Settings.globalCheckFromColor) {
            myDraw.setBackgroundColor(Settings.globalBackgroundColor);
        } else{
            openSettingImageFromSdCard();
        }
    }


    /**
     * Loads <external storage>/<app name>/.setting/<bg_image_name>. Only the directory's existence
     * is checked. When the directory is missing, or any exception occurs, it falls back to
     * setResetBackGround, which stores the reset choice and paints white.
     */
    void openSettingImageFromSdCard() {
        try {
            String path = null;
            String appName = Util.getAppName(mContext);
            path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator + appName + File.separator + ".setting";
            File file = new File(path);
            if (file.exists()) {
                Bitmap bmp = BitmapFactory.decodeFile(file.getAbsolutePath()
                        + File.separator + getString(R.string.bg_image_name));
                BitmapDrawable bg = new BitmapDrawable(getResources(),bmp);
                myDraw.setBackgroundDrawable(bg);

            } else {
                Toast.makeText(this, "Unable to image loading!",
                        Toast.LENGTH_SHORT).show();
                setResetBackGround();
            }
        } catch (Exception e) {
            e.printStackTrace();
            setResetBackGround();
            Toast.makeText(this, getString(R.string.error_pick_image),
                    Toast.LENGTH_SHORT).show();
        }
    }


    void openUploadImageFromSdCard() {
        try {
            String path = null;
            // Builds the upload file path under <external storage>/<whiteboard>/.upload. Only the
            // directory is checked for existence. When it is missing, uploadImagePath keeps
            // whatever value it had.
            path = Environment.getExternalStorageDirectory().getPath()
                    + File.separator +getString(R.string.whiteboard) + File.separator + ".upload";
            File file = new File(path);
            if (file.exists()) {
                uploadImagePath = file.getAbsolutePath()
                        + File.separator + getString(R.string.whiteboard_upload_image_name);

            } else {
                Toast.makeText(this, "Unable to image loading!",
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The positions match the list order. Items 0 to 2 open the same picture picker with a
     * different type extra and share one request code. Items 3 and 4 open ImageCroppingActivity
     * with a camera or gallery flag and their own request codes.
     */
    public void clipArtMenu() {
        ArrayList<ListItemModel> list = new ArrayList<ListItemModel>();
        list.add(new ListItemModel("Clip Arts", R.drawable.sdk_clip_art_btn));
        list.add(new ListItemModel("Stickers", R.drawable.sdk_sticket_btn));
        list.add(new ListItemModel("Body Makeover", R.drawable.sdk_bodymackover_btn));
        list.add(new ListItemModel("Camera", R.drawable.sdk_camera_btn));
        list.add(new ListItemModel("Gallery", R.drawable.sdk_gallery_btn1));
        new CustomDialog().ListDialog( MainActivity.this, "Add Images", list, new CustomDialog.onSelectItem() {
            @Override
            public void returnItemPos(int pos) {
                switch (pos) {
                    case 0: {
                        try {
                            Intent i = new Intent(MainActivity.this, PicasaMainActivity.class);
                            i.putExtra("EXTRA_STRING_CLIP_ART_TYPE", "Clip Art");
                            startActivityForResult(i, CLIP_ART_FROM_PICASA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            Intent i = new Intent(MainActivity.this, PicasaMainActivity.class);
                            i.putExtra("EXTRA_STRING_CLIP_ART_TYPE", "Stickers");
                            startActivityForResult(i, CLIP_ART_FROM_PICASA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 2: {
                        try {
                            Intent i = new Intent(MainActivity.this, PicasaMainActivity.class);
                            i.putExtra("EXTRA_STRING_CLIP_ART_TYPE", "Body Makeover");
                            startActivityForResult(i, CLIP_ART_FROM_PICASA_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 3: {
                        try {
                            Intent i = new Intent(MainActivity.this, ImageCroppingActivity.class);
                            i.putExtra("cameraIntent", true);
                            startActivityForResult(i, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 4: {
                        try {
                            Intent i = new Intent(MainActivity.this, ImageCroppingActivity.class);
                            i.putExtra("galleryIntent", true);
                            startActivityForResult(i, GALLERY_IMAGE_ACTIVITY_REQUEST_CODE_FOR_CLIP_ART);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this, getString(R.string.error_pick_image), Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * The drawer closes before the dialog appears. The checkboxes start from the stored Settings
     * flags, and tapping a row or its checkbox saves that choice and dismisses the dialog. Only
     * the stored flags change here; onCreate reads the orientation when the activity is created.
     */
    public void openOrientationMenu() {
        drawerLayout.closeDrawers();
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.closeOptionsMenu();
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.orientation_dialog );
        orientationText = (TextView) dialog.findViewById( R.id.orientation_text );
        orientationText.setTypeface( tf );
        deviceOrientationText = (TextView) dialog.findViewById( R.id.device_orientation_text );
        deviceOrientationText.setTypeface( tf );
        askOrientationText = (TextView) dialog.findViewById( R.id.ask_orientation_text );
        askOrientationText.setTypeface( tf );
        deviceOrientationCheckBox = (CheckBox) dialog.findViewById( R.id.device_orientation_checkbox );
        askOrientationCheckBox = (CheckBox) dialog.findViewById( R.id.ask_orientation_checkbox );
        deviceOrientationLayout = (LinearLayout) dialog.findViewById( R.id.device_orientation_layout );
        askOrientationLayout = (LinearLayout) dialog.findViewById( R.id.ask_orientation_layout );
        deviceOrientationCheckBox.setChecked( Settings.globalDeviceOrientationCheckBox );
        askOrientationCheckBox.setChecked( Settings.globalAskOrientationCheckBox );

        // Ask Orientation Check box clicked
        askOrientationCheckBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAskOrientation();
                dialog.dismiss();
            }
        } );
        // Device orientation Check box clicked
        deviceOrientationCheckBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceOrientation();
                dialog.dismiss();
            }
        } );
        // Ask Orientation Layout clicked
        askOrientationLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setAskOrientation();
                dialog.dismiss();
            }
        } );
        // device Orientation Layout clicked
        deviceOrientationLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setDeviceOrientation();
                dialog.dismiss();
            }
        } );
        ImageView cancelButton = (ImageView) dialog.findViewById( R.id.aboutUs_cross_btn );
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        } );

        dialog.show();
    }

    /**
     * Reset applies at once: it saves the flag and repaints. Choose only opens the settings
     * picker, and its flags change when a background actually arrives.
     */
    public void openBackgroundMenu() {

        drawerLayout.closeDrawers();
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.closeOptionsMenu();
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.set_background_dialog );
        backgroundText = (TextView) dialog.findViewById( R.id.backgound_text );
        backgroundText.setTypeface( tf );
        resetBgText = (TextView) dialog.findViewById( R.id.reset_bg_text );
        resetBgText.setTypeface( tf );
        chooseBgText = (TextView) dialog.findViewById( R.id.choose_bg_text );
        chooseBgText.setTypeface( tf );
        resetBgCheckBox = (CheckBox) dialog.findViewById( R.id.reset_bg_checkbox );
        chooseBgCheckBox = (CheckBox) dialog.findViewById( R.id.choose_bg_checkbox );
        resetBgCheckBox.setChecked( Settings.globalResetBgCheckBox );
        chooseBgCheckBox.setChecked( Settings.globalChooseBgCheckBox );
        resetBgLayout = (LinearLayout) dialog.findViewById( R.id.reset_bg_layout );
        chooseBgLayout = (LinearLayout) dialog.findViewById( R.id.choose_bg_layout );
        // Reset Background Check box clicked
        resetBgCheckBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResetBackGround();
                dialog.dismiss();
            }
        } );
        // Choose Background Check box clicked
        chooseBgCheckBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBackGround();
                dialog.dismiss();
            }
        } );
        // Reset Background Layout clicked
        resetBgLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResetBackGround();
                dialog.dismiss();
            }
        } );
        // Choose Background Layout clicked
        chooseBgLayout.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseBackGround();
                dialog.dismiss();
            }
        } );
        ImageView cancelButton = (ImageView) dialog.findViewById( R.id.aboutUs_cross_btn );
        cancelButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                dialog.dismiss();
            }
        } );
        dialog.show();
    }

    /**
     * The two orientation flags are written as an exclusive pair, so exactly one of them ends up
     * true in memory and in preferences.
     */
    void setAskOrientation() {
        Settings.globalAskOrientationCheckBox = true;
        editor.putBoolean("globalAskOrientationCheckBox", true );
        Settings.globalDeviceOrientationCheckBox = false;
        editor.putBoolean("globalDeviceOrientationCheckBox", false);
        editor.commit();
    }

    /**
     * Mirror of setAskOrientation with the pair swapped.
     */
    void setDeviceOrientation() {
        Settings.globalAskOrientationCheckBox = false;
        editor.putBoolean("globalAskOrientationCheckBox", false );
        Settings.globalDeviceOrientationCheckBox = true;
        editor.putBoolean("globalDeviceOrientationCheckBox", true);
        editor.commit();

    }

    /**
     * Sets reset as the only active background option and commits, then setInitialBg takes its
     * first branch and paints white. globalCheckFromColor is left as it is, but the reset branch
     * wins over it in setInitialBg.
     */
    void setResetBackGround() {
        Settings.globalDrawingBgCheckBox = false;
        editor.putBoolean("globalDrawingBgCheckBox", false);
        Settings.globalResetBgCheckBox = true;
        editor.putBoolean("globalResetBgCheckBox", true );
        Settings.globalChooseBgCheckBox = false;
        editor.putBoolean("globalChooseBgCheckBox", false);
        editor.commit();
        setInitialBg();
    }

    void chooseBackGround() {
        // Only the picker opens here; the choose flags are written later by setChooseBackGround or
        // the colour handlers, once a background is delivered.
        showOpenImageOptionsForSetting();
    }

    /**
     * Clearing the colour flag as well makes the next setInitialBg, with reset off, take the
     * saved-image branch.
     */
    void setChooseBackGround(){
        Settings.globalCheckFromColor = false;
        editor.putBoolean("globalCheckFromColor", false);
        Settings.globalDrawingBgCheckBox = false;
        editor.putBoolean("globalDrawingBgCheckBox", false);
        Settings.globalResetBgCheckBox = false;
        editor.putBoolean("globalResetBgCheckBox", false);
        Settings.globalChooseBgCheckBox = true;
        editor.putBoolean("globalChooseBgCheckBox", true );
        editor.commit();
    }

    public void showOpenImageOptionsForSetting() {
        // Marks the coming pick as a new default, so onActivityResult calls settingImage and
        // setChooseBackGround once a result arrives.
        isSettingMenu = true;
        ArrayList<ListItemModel> listItemArrayList = new ArrayList<ListItemModel>();
        listItemArrayList.add(new ListItemModel("Use Camera", R.drawable.sdk_camera_btn));
        listItemArrayList.add(new ListItemModel("Gallery", R.drawable.sdk_gallery_btn1));
        listItemArrayList.add(new ListItemModel("My Drawings", R.drawable.sdk_drrawing_btn));
        listItemArrayList.add(new ListItemModel("Papers", R.drawable.sdk_paper_btn));
        listItemArrayList.add(new ListItemModel("Color", R.drawable.sdk_solid_btn));
        new CustomDialog().ListDialog(MainActivity.this, "Change Background", listItemArrayList,new CustomDialog.onSelectItem() {
            @Override
            public void returnItemPos(int pos) {
                switch (pos) {
                    case 0: {
                        // Whether the default background comes from a colour is recorded only when
                        // the image or colour arrives, so a cancelled pick leaves it as it was.
                        try {
                            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            if (cameraIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(cameraIntent, CAPTURE_IMAGE_ACTIVITY_REQUEST_CODE);
                            } else {
                                Toast.makeText(MainActivity.this,getString(R.string.error_no_camera_app_found),Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this,getString(R.string.error_pick_image),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 1: {
                        try {
                            Intent getIntent = new Intent(Intent.ACTION_GET_CONTENT);
                            getIntent.setType("image/*");
                            Intent pickIntent = new Intent(Intent.ACTION_PICK,MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            pickIntent.setType("image/*");
                            Intent chooserIntent = Intent.createChooser(getIntent, getString(R.string.select_image));
                            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{pickIntent});
                            if (chooserIntent.resolveActivity(getPackageManager()) != null) {
                                startActivityForResult(chooserIntent,GALLERY_IMAGE_ACTIVITY_REQUEST_CODE);
                            } else {
                                Toast.makeText(MainActivity.this,getString(R.string.error_no_gallery_app_found),Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this,getString(R.string.error_pick_image),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 2: {
                        try {

                            Util.getAppName(mContext);
                            // Here the saved-drawings list is built directly from the save
                            // directory, prefixing each name with the directory's absolute path.
                            // An existing but empty directory still opens the grid with an empty
                            // list.
                            String path = StorageConstants.SAVE_IMAGE_DIR_PATH_FULL;
                            File f = new File(path);
                            if (!f.exists()) {
                                Toast.makeText(MainActivity.this,
                                        "No saved images!", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                allFiles = f.list();
                                for (int i = 0; i < allFiles.length; i++) {
                                    allFiles[i] = f.getAbsolutePath()
                                            + File.separator + allFiles[i];
                                }
                                Intent i = new Intent(MainActivity.this,
                                        ClipArtGridActivity.class);
                                i.putExtra("imageList", allFiles);
                                i.putExtra("imageSource", "sd");
                                startActivityForResult(i,
                                        MY_IMAGE_ACTIVITY_REQUEST_CODE);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    }
                    case 3: {
                        try {
                            Intent i = new Intent(MainActivity.this,ClipArtGridActivity.class);
                            // Passes papersImageList as it currently is: the initial Settings
                            // list, or the last asset listing made by the plain picker.
                            i.putExtra("imageList", papersImageList);
                            i.putExtra("imageSource", "assets");
                            startActivityForResult(i,PAPER_IMAGE_ACTIVITY_REQUEST_CODE);
                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this,getString(R.string.error_pick_image),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    case 4: {
                        try {
                            ColorPickerDialog1.show(MainActivity.this, "", "", new ColorPickerDialog1.OnColorChangedListener() {
                                @Override
                                public void onColorChanged(int value) {
                                    if (value == getResources().getColor(R.color.home_texture)) {
                                        colorPickerMethodForSetBg(Color.GREEN);
                                    } else {
                                        // A picked colour becomes the saved default. The colour is
                                        // stored, the colour and choose flags are set, the reset
                                        // and drawing flags are cleared, everything is committed,
                                        // and the canvas is filled.
                                        Settings.globalBackgroundColor = value;
                                        editor.putInt("globalBackgroundColor",Settings.globalBackgroundColor);
                                        Settings.globalCheckFromColor = true;
                                        editor.putBoolean("globalCheckFromColor", true);
                                        Settings.globalDrawingBgCheckBox = false;
                                        editor.putBoolean("globalDrawingBgCheckBox", false);
                                        Settings.globalResetBgCheckBox = false;
                                        editor.putBoolean("globalResetBgCheckBox", false);
                                        Settings.globalChooseBgCheckBox = true;
                                        editor.putBoolean("globalChooseBgCheckBox",true);
                                        editor.commit();
                                        myDraw.solidFill(Settings.globalBackgroundColor);

                                    }

                                }
                            });

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(MainActivity.this,getString(R.string.error_pick_image),Toast.LENGTH_SHORT).show();
                        }
                        break;
                    }
                    default: {
                        break;
                    }
                }
            }
        });
    }

    /**
     * Upload gate in order: offline shows the retry dialog. No stored auth token opens
     * WelcomeActivity, whose result re-enters here. A token without a logged-in session opens
     * LoginActivity, whose result uploads directly. A logged-in session uploads now.
     */
    public void upload() {
        if (ConnectionManager.isConnectedToInternet(mContext)) {
            SessionManager sessionManager = new SessionManager(mContext);
            if (sessionManager.getAuthToken().isEmpty() || sessionManager.getAuthToken().equalsIgnoreCase("")) {
                Intent intent = new Intent(this, WelcomeActivity.class);
                intent.putExtra("FromActivity", getString(R.string.main_activity));
                startActivityForResult(intent, TOKEN_REQUEST_CODE);
            } else {
                if (sessionManager.getLoginStatus()) {
                    uploadImage();
                } else {
                    Intent loginIntent = new Intent(this, LoginActivity.class);
                    loginIntent.putExtra("FromActivity", getString(R.string.main_activity));
                    startActivityForResult(loginIntent, LOGIN_REQUEST_CODE);
                }
            }
        } else {
            messageDialog();
        }
    }

    public void uploadImage() {
        // The canvas export runs first, then the upload path is resolved. If the .upload directory
        // is missing and uploadImagePath was never set, nothing is sent; any exception is only
        // logged.
        try {
            myDraw.uploadImage();
            openUploadImageFromSdCard();
            if(uploadImagePath != null){
                uploadImage(uploadImagePath );
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * The dialog cannot be dismissed by Back or an outside tap. Try Again calls upload() again,
     * which reopens this dialog if the device is still offline.
     */
    private void messageDialog() {
        final Dialog dialogbox = new Dialog(this);
        dialogbox.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogbox.closeOptionsMenu();
        dialogbox.setCancelable(false);
        dialogbox.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialogbox.setContentView(R.layout.photowall_alert_dialog_box);
        TextView txtTile = (TextView) dialogbox.findViewById(R.id.txtTitle);
        TextView txtmsg = (TextView) dialogbox.findViewById(R.id.txtMessage);
        txtmsg.setText(getString(R.string.netconnection));
        ImageView img = (ImageView) dialogbox.findViewById(R.id.alertImage);
        img.setImageDrawable(getResources().getDrawable(R.mipmap.ic_launcher));
        Button btnYes = (Button) dialogbox.findViewById(R.id.btn_yes);
        btnYes.setText(getString( R.string.try_again));
        btnYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upload();
                dialogbox.dismiss();
            }
        });
        Button btnNO = (Button) dialogbox.findViewById(R.id.btn_no);
        btnNO.setText(getString( R.string.cancel));
        btnNO.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogbox.dismiss();
            }
        });
        dialogbox.show();
    }
    public void uploadImage(String uploadImagePath) {
        // Connectivity is checked again because this is also reached directly from the login
        // result. The file goes as multipart field "userfile" with type image/jpeg, authorised by
        // the session's login API key. Retrofit on Android runs these callbacks on the main
        // thread, so toasts and dialogs can be used here.
        if(ConnectionManager.isConnectedToInternet(mContext)) {
            showProgressDialog("Please wait...");
            File file = new File(uploadImagePath);
            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg"), file);
            MultipartBody.Part body = MultipartBody.Part.createFormData("userfile", file.getName(), requestBody);
            SessionManager sessionManager = new SessionManager(mContext);
            WhiteBoardApplication.getInstance().getApiInterface().uploadImage(sessionManager.getLoginApiKey(), body).enqueue(new Callback<GetUploadImageTaskResponse>() {
                @Override
                public void onResponse(Call<GetUploadImageTaskResponse> call, Response<GetUploadImageTaskResponse> response) {
                    dismissProgressDialog();
                    // Success requires a 2xx status and a parsed body; the returned image is then
                    // stored through the image repository. Anything else shows the generic error.
                    if (response.isSuccessful() && response.body() != null) {
                        WhiteBoardApplication.getInstance().getImageRepository().uploadImages(response.body().getImage());
                        Toast.makeText(getApplicationContext(), "" + getString( R.string.upload_successfully), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<GetUploadImageTaskResponse> call, Throwable t) {
                    dismissProgressDialog();
                    Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                    LogUtil.d(TAG, "Request Failed: " + call.request().url());
                    // An IOException means the request failed at the transport level, so a network
                    // hint is shown; other throwables are logged with their stack trace.
                    if (t instanceof IOException) {
                        LogUtil.d(TAG, "Network error");
                        Toast.makeText(getApplicationContext(), "Network error, check your internet connection", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(getApplicationContext(), "Some error occurred ,please try again later ", Toast.LENGTH_SHORT).show();
                       t.printStackTrace();
                    }
                }
            });
        }else{messageDialog();}
    }
    /**
     * Hides all three palettes and sets all three flags together, which keeps backButtonHandler's
     * "nothing open" test true after any call.
     */
    public void allSubLayoutInVisible() {

        lineLayout.setVisibility( View.GONE );
        pencilLayout.setVisibility( View.GONE );
        shapeLayout.setVisibility( View.GONE );
        isLineLayoutHidden = true;
        isShapeLayoutHidden = true;
        isPencilLayoutHidden = true;
    }

    /**
     * Each of the six highlight methods paints its own slot green and clears the other five, so at
     * most one tool slot is highlighted at a time.
     */
    public void setPencilLayoutBg() {
        pencilLayoutBg.setBackgroundColor( getResources().getColor( R.color.Green ) );
        eraserLayoutBg.setBackgroundDrawable( null );
        lineLayoutBg.setBackgroundDrawable( null );
        shapeLayoutBg.setBackgroundDrawable( null );
        textEditorBg.setBackgroundDrawable( null );
        clipArtBg.setBackgroundDrawable( null );
    }

    public void setEraserLayoutBg() {
        eraserLayoutBg.setBackgroundColor( getResources().getColor( R.color.Green ) );
        pencilLayoutBg.setBackgroundDrawable( null );
        lineLayoutBg.setBackgroundDrawable( null );
        shapeLayoutBg.setBackgroundDrawable( null );
        textEditorBg.setBackgroundDrawable( null );
        clipArtBg.setBackgroundDrawable( null );
    }

    public void setLineLayoutBg() {
        lineLayoutBg.setBackgroundColor( getResources().getColor( R.color.Green ) );
        eraserLayoutBg.setBackgroundDrawable( null );
        pencilLayoutBg.setBackgroundDrawable( null );
        shapeLayoutBg.setBackgroundDrawable( null );
        textEditorBg.setBackgroundDrawable( null );
        clipArtBg.setBackgroundDrawable( null );
    }

    public void setShapeLayoutBg() {
        shapeLayoutBg.setBackgroundColor( getResources().getColor( R.color.Green ) );
        eraserLayoutBg.setBackgroundDrawable( null );
        lineLayoutBg.setBackgroundDrawable( null );
        pencilLayoutBg.setBackgroundDrawable( null );
        textEditorBg.setBackgroundDrawable( null );
        clipArtBg.setBackgroundDrawable( null );
    }

    public void setTextEditorLayoutBg() {

        textEditorBg.setBackgroundColor( getResources().getColor( R.color.Green ) );
        eraserLayoutBg.setBackgroundDrawable( null );
        lineLayoutBg.setBackgroundDrawable( null );
        pencilLayoutBg.setBackgroundDrawable( null );
        shapeLayoutBg.setBackgroundDrawable( null );
        clipArtBg.setBackgroundDrawable( null );
    }

    public void setClipArtLayoutBg() {

        clipArtBg.setBackgroundColor( getResources().getColor( R.color.Green ) );
        eraserLayoutBg.setBackgroundDrawable( null );
        lineLayoutBg.setBackgroundDrawable( null );
        pencilLayoutBg.setBackgroundDrawable( null );
        textEditorBg.setBackgroundDrawable( null );
        shapeLayoutBg.setBackgroundDrawable( null );
    }

    /**
     * Initially the shape selector restores an outline circle.
     */
    String shapeMode = "circle";
    String strokeMode = "blank";

    /**
     * The mode values are the same strings passed to Draw.setMode, so myDraw.mode can be compared
     * directly with shapeMode and lineMode in setCurrentMode. The stroke values are only compared
     * within this class.
     */
    final String
            LINE_MODE_LINE = "line",
            LINE_MODE_POLY_LINE = "polyline",
    SHAPE_MODE_CIRCLE = "circle",
            SHAPE_MODE_OVAL = "oval",
    SHAPE_MODE_RECTANGLE = "rect",
            SHAPE_MODE_ROUNDED_RECTANGLE = "roundRect",
    SHAPE_MODE_SQUARE = "square",
            STROKE_MODE_BLANK = "blank",
            STROKE_MODE_FILL = "fill";

    String lineMode = LINE_MODE_LINE;

    /**
     * Opens the full colour picker at the given colour; OK sets the pen colour and Cancel changes
     * nothing.
     */
    void colorPickerMethod(int value) {
        dialog = new AmbilWarnaDialog(MainActivity.this, value, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        myDraw.setColor(color);

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();
    }

    /**
     * OK stores the colour as the default background with the same flag changes as the settings
     * colour swatch, commits, then fills the canvas.
     */
    void colorPickerMethodForSetBg(int value) {
        dialog = new AmbilWarnaDialog(MainActivity.this, value, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {
                        Settings.globalBackgroundColor = color;
                        editor.putInt("globalBackgroundColor",color);
                        Settings.globalCheckFromColor = true;
                        editor.putBoolean("globalCheckFromColor", true);
                        Settings.globalDrawingBgCheckBox = false;
                        editor.putBoolean("globalDrawingBgCheckBox", false);
                        Settings.globalResetBgCheckBox = false;
                        editor.putBoolean("globalResetBgCheckBox", false);
                        Settings.globalChooseBgCheckBox = true;
                        editor.putBoolean("globalChooseBgCheckBox", true);
                        editor.commit();
                        myDraw.solidFill(color);
                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();
    }

    /**
     * OK only fills the canvas; nothing is saved, so the next setInitialBg uses the stored default
     * again.
     */
    void colorPickerMethodBg(int value) {
        dialog = new AmbilWarnaDialog(MainActivity.this, value, new AmbilWarnaDialog.OnAmbilWarnaListener() {
                    @Override
                    public void onOk(AmbilWarnaDialog dialog, int color) {

                        myDraw.solidFill(color);

                    }

                    @Override
                    public void onCancel(AmbilWarnaDialog dialog) {
                    }
                });
        dialog.show();
    }
    /**
     * Confirmation before uploading; Yes starts the upload() gate and closes the dialog.
     */
    public void uploadDialogue(){
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.closeOptionsMenu();
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.upload_dialog );
        TextView txtMessage = (TextView) dialog.findViewById( R.id.txtMessage );
        txtMessage.setTypeface( tf );
        txtMessage.setText( getString( R.string.message_confirmation_dialog_for_upload ) );

        TextView exitTitle = (TextView) dialog.findViewById( R.id.exit_title );
        exitTitle.setText( getString( R.string.title_confirmation_dialog_for_upload ) );

        ImageView img = (ImageView) dialog.findViewById( R.id.alertImage );
        img.setImageDrawable( getResources().getDrawable( R.mipmap.ic_launcher ) );
        Button btnYes = (Button) dialog.findViewById( R.id.btn_yes );
        btnYes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( buttonClick );
                upload();
                dialog.dismiss();
            }
        } );
        Button btnNO = (Button) dialog.findViewById( R.id.btn_no );
        btnNO.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( buttonClick );
                dialog.dismiss();
            }
        } );
        dialog.show();
    }
    /**
     * Runs on every canvas touch. If the mode is clipArt, eraser, the remembered shape or the
     * remembered line tool, it is reapplied with its highlight and icon; any other mode is forced
     * back to pen. Example: with mode "clipArt", the outer test passes but no inner branch
     * matches, so the overlay stays editable. With mode "pen", the else branch just sets pen
     * again.
     */
    public void setCurrentMode(){

        if (myDraw.mode.equals("clipArt") || myDraw.mode.equals("eraser") || myDraw.mode.equals(shapeMode) || myDraw.mode.equals(lineMode)) {

            if (myDraw.mode.equals("eraser")) {
                setEraserLayoutBg();
                myDraw.setMode("eraser");
                myDraw.setStyle(Paint.Style.STROKE);
            } else if (myDraw.mode.equals(shapeMode)) {
                setShapeLayoutBg();
                myDraw.setMode(shapeMode);
                if (strokeMode.equals(STROKE_MODE_BLANK)) {
                    myDraw.setStyle(Paint.Style.STROKE);
                } else {
                    myDraw.setStyle(Paint.Style.FILL);
                }

                // Oval has no branch here, so its icon stays the one set by the oval buttons.
                if (shapeMode.equals(SHAPE_MODE_CIRCLE)) {
                    if (strokeMode.equals(STROKE_MODE_BLANK)) {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_circle_btn));
                    } else {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_circle_fill_btn));
                    }

                } else if (shapeMode.equals(SHAPE_MODE_RECTANGLE)) {
                    if (strokeMode.equals(STROKE_MODE_BLANK)) {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_rect_btn));
                    } else {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_rect_fill_btn));
                    }

                } else if (shapeMode.equals(SHAPE_MODE_ROUNDED_RECTANGLE)) {
                    if (strokeMode.equals(STROKE_MODE_BLANK)) {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_roundrect_btn));
                    } else {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_roundrect_fill_btn));
                    }

                } else if (shapeMode.equals(SHAPE_MODE_SQUARE)) {
                    if (strokeMode.equals(STROKE_MODE_BLANK)) {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_square_btn));
                    } else {
                        btnSelectedShapes.setImageDrawable(getResources().getDrawable(R.drawable.sdk_square_fill_btn));
                    }

                }
            } else if (myDraw.mode.equals(lineMode)) {
                setLineLayoutBg();
                myDraw.setMode(lineMode);
                myDraw.setStyle(Paint.Style.STROKE);
                if (lineMode.equals(LINE_MODE_LINE)) {
                    btnSelectedLine.setImageDrawable(getResources().getDrawable(R.drawable.sdk_line_btn));
                } else {
                    btnSelectedLine.setImageDrawable(getResources().getDrawable(R.drawable.sdk_polyline_btn));
                }

            }
        } else {
            setPencilLayoutBg();
            myDraw.setMode("pen");
            myDraw.setStyle(Paint.Style.STROKE);
        }
    }
    public void checkUpdateDialogue(){
        final Dialog dialog = new Dialog( this );
        dialog.requestWindowFeature( Window.FEATURE_NO_TITLE );
        dialog.getWindow().setBackgroundDrawable( new ColorDrawable( Color.TRANSPARENT ) );
        dialog.setContentView( R.layout.exit_dialog );
        TextView txtMessage = (TextView) dialog.findViewById( R.id.txtMessage );
        txtMessage.setTypeface( tf );
        // Needs appDetailRepository to be set beforehand; the upload button assigns it just before
        // calling this. The message wraps the minimum app version between two resource strings.
        txtMessage.setText(getString( R.string.msg_mend_update_app_before_version)+ " " + appDetailRepository.getAppDetailData().getApp_min_version() + " " + getString(R.string.msg_mend_update_app_after_version));
        ImageView img = (ImageView) dialog.findViewById( R.id.alertImage );
        img.setVisibility(View.GONE);
        Button btnYes = (Button) dialog.findViewById( R.id.btn_yes );
        btnYes.setText(getString( R.string.update));
        btnYes.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( buttonClick );
                // Opens the store page for this build before dismissing the prompt.
                updateAppFromMarket();
                dialog.dismiss();

            }
        } );
        Button btnNO = (Button) dialog.findViewById( R.id.btn_no );
        btnNO.setText(getString( R.string.text_continue));
        // Continue closes the prompt. After an optional update the upload goes on; a mandatory one
        // still blocks it.
        btnNO.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.startAnimation( buttonClick );
                dialog.dismiss();
                if (Global.MinimumVersion.equals(getString(R.string.update_optional))) {
                    uploadDialogue();
                }
            }
        } );
        dialog.show();
    }
    /**
     * Picks a store or download page from FlavorSettings.PLATFORM, with one page per known
     * platform string. An unmatched platform opens nothing.
     */
    public void updateAppFromMarket() {
        if (FlavorSettings.PLATFORM.equals("Free_Amazon")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/4DSoftTech-Whiteboard-Draw-Paint-Doodle/dp/B007XY16DQ?ie=UTF8&keywords=4dsofttech&qid=1455696311&ref_=sr_1_1&s=mobile-apps&sr=1-1")));
        } else if (FlavorSettings.PLATFORM.equals("Free_Google")) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=air.fourdWhiteboard.debug")));
        }else if(FlavorSettings.PLATFORM.equals("Free_Other")){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-vendor.example/m/WhiteBoard.html")));
        }else if(FlavorSettings.PLATFORM.equals("Pro_Google")){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.miteren.whiteboardpro")));
        }else if(FlavorSettings.PLATFORM.equals("Pro_Amazon")){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.amazon.com/Whiteboard-Draw-Paint-Doodle-pro/dp/B00G7HAH9Y?ie=UTF8&dpID=91DXgznprhL&dpSrc=sims&preST=_AC_UL160_SR160%2C160_&refRID=0QW5GG9GRCPGFXYQ4Y9M&ref_=pd_sim_405_2")));
        }else if(FlavorSettings.PLATFORM.equals("Pro_Other")){

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://app-vendor.example/m/WhiteBoardPro.html")));
        }
    }

}
