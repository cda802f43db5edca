/*
 * Drives the whiteboard's MainActivity under Robolectric with native graphics. Each test taps its
 * buttons and dialogs, answers the activities it starts with made-up results, then reads pixels,
 * the Draw view's mode, shared preferences and toasts to check the outcome. One LocalServer runs
 * for the whole class and is handed to the app through a system property. setUp resets shared
 * static settings and builds a fresh activity before every test. The helpers chain together: click
 * or pick taps and idles the main looper, pick returns the intent the screen started, answer feeds
 * a result back, and tapFirst runs a picker to produce that result.
 */
package com.miteren.whiteboard.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.miteren.fdsdk.drawing.Draw;
import com.miteren.fdsdk.drawing.DrawTest;
import com.miteren.fdsdk.image.Image;
import com.miteren.imagefrompicasa.PicasaMainActivity;
import com.miteren.photowalllibrary.dataModule.AppDetail;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.model.ImageAsset;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.miteren.whiteboard.setting.StorageConstants;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.io.FileOutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import server.LocalServer;

import static com.miteren.whiteboard.activity.WhiteboardToolsTest.clickInDialog;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Backgrounds, clip art, text, save/share/upload and the settings of the whiteboard screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardContentTest {

    /**
     * Shared by every test in the class; it is started before any test builds the activity and
     * stopped after the last one.
     */
    static LocalServer server;
    MainActivity activity;
    Draw draw;

    @BeforeClass
    public static void startServer() {
        server = LocalServer.start();
        // Publishes the server's URL under the app's server setting key so the app's calls reach
        // the local server.
        System.setProperty(WhiteBoardApplication.SERVER_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
        // Clearing the property keeps the URL from leaking into test classes that run later in the
        // same JVM.
        System.clearProperty(WhiteBoardApplication.SERVER_SETTING);
    }

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps the first test's storage roots; each test has its own
        Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        // sCache is a private static map, so it is reached by reflection and read with a null
        // target.
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
        // Settings holds static fields that outlive a single test, and some tests change these
        // two, so they are put back before the activity is built.
        Settings.globalResetBgCheckBox = true;
        Settings.globalCheckFromColor = false;
        // Registers a stand-by activity for the camera-capture and chooser actions in the shadow
        // package manager so intents with these actions resolve to something.
        for (String action : new String[]{MediaStore.ACTION_IMAGE_CAPTURE, Intent.ACTION_CHOOSER}) {
            ComponentName app = new ComponentName("other.app", action);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
            IntentFilter filter = new IntentFilter(action);
            // Implicit intents are resolved with CATEGORY_DEFAULT added, so a filter without it
            // would not match.
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
        }
        start();
    }

    /**
     * Builds MainActivity through create, start and resume, then replaces both fields; tests call
     * it again to check what a new screen reads from stored settings.
     */
    void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        draw = activity.findViewById(R.id.drawLayout);
    }

    void click(int id) {
        // Posted work such as dialog display only runs once the paused main looper is idled, so
        // every click is followed by idle().
        activity.findViewById(id).performClick();
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** taps row pos of the open list dialog and answers the activity the screen started */
    Intent pick(int pos) {
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.item_lv);
        // Assumes row pos is a laid-out child of the list; getChildAt returns null for a row that
        // is not shown.
        list.performItemClick(list.getChildAt(pos), pos, pos);
        idle();
        // getNextStartedActivity removes the intent it returns, so each started activity can be
        // taken only once.
        return shadowOf(activity).getNextStartedActivity();
    }

    void answer(Intent started, Intent result) {
        // receiveResult matches the started intent to its request code and delivers RESULT_OK with
        // the given data to onActivityResult.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, result);
        idle();
    }

    /** runs a started picker and returns its result after a tap on the first cell */
    static Intent tapFirst(Class<? extends Activity> picker, Intent started) {
        // The picker is built from the intent the screen started, so extras such as imageSource
        // reach it.
        Activity a = Robolectric.buildActivity(picker, started).setup().get();
        AdapterView<?> grid = a.findViewById(R.id.grid_view);
        // The grid's adapter is filled in the background, so this polls up to 100 times with a 50
        // ms sleep (about 5 s) and idles between tries.
        for (int i = 0; i < 100 && grid.getAdapter() == null; i++) {
            idle();
            try { Thread.sleep(50); } catch (InterruptedException ignored) { }
        }
        // Clicking position 0 with a null view is enough for the picker's item listener, which
        // only needs the position.
        grid.performItemClick(null, 0, 0);
        // The picker must finish itself with RESULT_OK; its result intent is what the caller hands
        // to answer().
        assertTrue(a.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        return shadowOf(a).getResultIntent();
    }

    static Bitmap solid(int color) {
        // A small 60×40 ARGB bitmap filled with one colour, so any pixel read back should carry
        // that colour.
        Bitmap b = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        return b;
    }

    /** the JPG files the app writes keep a colour only nearly */
    static void assertNear(int expected, int actual) {
        // Compares each 8-bit channel at shifts 0, 8, 16 and 24; every channel must differ by less
        // than 12. For example, expected blue 0xFF0000FF and actual 0xFF0506F8 give differences 7,
        // 6, 5 and 0, which passes.
        for (int shift = 0; shift < 32; shift += 8) {
            assertTrue(Integer.toHexString(actual), Math.abs((expected >> shift & 0xff) - (actual >> shift & 0xff)) < 12);
        }
    }

    static Intent cameraResult(int color) {
        // A camera capture without an output file returns its picture as a bitmap in the "data"
        // extra, which this imitates.
        return new Intent().putExtra("data", solid(color));
    }

    @Test
    public void backgroundsFromCameraGalleryDrawingsPapersAndColour() throws Exception {
        // Row 0 of the background dialog is the camera; the green bitmap it returns becomes the
        // canvas background.
        click(R.id.btnGallery);
        answer(pick(0), cameraResult(Color.GREEN));
        assertEquals(Color.GREEN, DrawTest.pixel(draw, 100, 100));

        File picture = new File(activity.getCacheDir(), "picked.png");
        // The picked file is stored as JPG, so its colour only comes back nearly and assertNear is
        // used.
        Image.saveBitmapAsJPG(solid(Color.BLUE), picture);
        click(R.id.btnGallery);
        answer(pick(1), new Intent().setData(Uri.fromFile(picture)));
        assertNear(Color.BLUE, DrawTest.pixel(draw, 100, 100));

        click(R.id.btnGallery);
        // Row 3 lists papers from the app's assets, which the picker learns from the imageSource
        // extra.
        Intent papers = pick(3);
        assertEquals("assets", papers.getStringExtra("imageSource"));
        answer(papers, tapFirst(ClipArtGridActivity.class, papers));
        assertEquals(320, ((BitmapDrawable) draw.getBackground()).getBitmap().getWidth());

        // Saving first gives the drawings picker (row 2, source "sd") a saved drawing to show in
        // its first cell.
        click(R.id.btnSave);
        click(R.id.btnGallery);
        Intent drawings = pick(2);
        assertEquals("sd", drawings.getStringExtra("imageSource"));
        answer(drawings, tapFirst(ClipArtGridActivity.class, drawings));
        // A saved drawing has the canvas's width, so that width comes back as the background's
        // width.
        assertEquals(draw.getWidth(), ((BitmapDrawable) draw.getBackground()).getBitmap().getWidth());

        click(R.id.btnGallery);
        // Row 4 opens the colour palette; its third button gives red.
        pick(4);
        clickInDialog(com.miteren.fdsdk.R.id.sdk_color_btn3);
        assertEquals(Color.RED, DrawTest.pixel(draw, 100, 100));
    }

    @Test
    public void settingsDrawerBackgroundBecomesTheDefaultAndResets() {
        SharedPreferences prefs = activity.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        click(R.id.btnSetting);
        click(R.id.backgroundDrawer);
        // choose_bg_layout opens the same background dialog, but the choice is also written to
        // preferences as the default.
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_bg_layout).performClick();
        idle();
        pick(4);
        clickInDialog(com.miteren.fdsdk.R.id.sdk_color_btn3);
        assertTrue(prefs.getBoolean("globalCheckFromColor", false));
        assertEquals(Color.RED, prefs.getInt("globalBackgroundColor", 0));
        // A rebuilt screen must take the stored red colour as its background.
        start();
        assertEquals(Color.RED, DrawTest.pixel(draw, 100, 100));

        click(R.id.backgroundDrawer);
        ShadowDialog.getLatestDialog().findViewById(R.id.choose_bg_layout).performClick();
        idle();
        Intent papers = pick(3);
        answer(papers, tapFirst(ClipArtGridActivity.class, papers));
        assertTrue(prefs.getBoolean("globalChooseBgCheckBox", false));
        // The colour choice is also held in static Settings, so it is cleared before the rebuild
        // to let the stored paper show instead.
        Settings.globalCheckFromColor = false;
        start();
        assertTrue(draw.getBackground() instanceof BitmapDrawable);

        click(R.id.backgroundDrawer);
        // Reset must record its flag and put the canvas back to white straight away.
        ShadowDialog.getLatestDialog().findViewById(R.id.reset_bg_layout).performClick();
        idle();
        assertTrue(prefs.getBoolean("globalResetBgCheckBox", false));
        assertEquals(Color.WHITE, DrawTest.pixel(draw, 100, 100));
    }

    @Test
    public void clipArtFromDownloadedAssetsAcceptAndCancel() throws Exception {
        File file = new File(activity.getFilesDir(), "clipart/star.png");
        // The clip-art file is a magenta JPG stored under the app's files dir, where the picker
        // will load it from its stored path.
        Image.saveBitmapAsJPG(solid(Color.MAGENTA), file);
        ImageAsset asset = new ImageAsset();
        asset.setImageId(7);
        asset.setImageType("Clip Art");
        asset.setImageCategory("stars");
        asset.setStatus(1);
        asset.setStoragePath(file.getAbsolutePath());
        // The insert runs on its own thread and is joined, so the row exists before the picker
        // queries it.
        Thread insert = new Thread(() -> WhiteBoardApplication.getInstance().getDatabaseHelper().insertOrUpdateImageAsset(asset));
        insert.start();
        insert.join();

        click(R.id.btnClipArt);
        // Row 0 of the clip-art dialog opens the downloaded-asset picker, filtered to the Clip Art
        // type.
        Intent picasa = pick(0);
        assertEquals("Clip Art", picasa.getStringExtra("EXTRA_STRING_CLIP_ART_TYPE"));
        Intent result = tapFirst(PicasaMainActivity.class, picasa);
        assertEquals(file.getAbsolutePath(), result.getStringExtra("result"));

        // Placing clip art switches Draw to clipArt mode and shows the accept/cancel buttons.
        answer(picasa, result);
        assertEquals("clipArt", draw.mode);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.extraBtns).getVisibility());
        click(R.id.btnCancel);
        // Cancel throws the clip art away, so the centre of the canvas stays white.
        assertEquals(Color.WHITE, DrawTest.pixel(draw, draw.getWidth() / 2, draw.getHeight() / 2));
        // The same result is delivered again, since the earlier one was cancelled.
        answer(picasa, result);
        click(R.id.btnAccept);
        assertEquals("pen", draw.mode);
        // Accept pastes the clip art at the centre and returns to the pen; the source was JPG, so
        // the colour is only near.
        assertNear(Color.MAGENTA, DrawTest.pixel(draw, draw.getWidth() / 2, draw.getHeight() / 2));
    }

    @Test
    public void clipArtFromCameraAndGalleryThroughCropping() throws Exception {
        // Permissions are granted up front so the cropping screen can open the camera and gallery
        // without asking.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File picture = new File(activity.getCacheDir(), "gallery.png");
        // Stored as PNG, which is lossless, so the gallery case can be checked with an exact
        // colour.
        try (FileOutputStream out = new FileOutputStream(picture)) {
            solid(Color.MAGENTA).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Row 3 goes through the camera and row 4 through the gallery; both pass through
        // ImageCroppingActivity.
        for (int row = 3; row <= 4; row++) {
            click(R.id.btnClipArt);
            Intent cropping = pick(row);
            ImageCroppingActivity crop = Robolectric.buildActivity(ImageCroppingActivity.class, cropping).setup().get();
            // On start, the cropping screen launches its camera or gallery source; answering that
            // launch gives it a picture to crop.
            Intent source = shadowOf(crop).getNextStartedActivity();
            shadowOf(crop).receiveResult(source, Activity.RESULT_OK, row == 3
                    ? cameraResult(Color.CYAN) : new Intent().setData(Uri.fromFile(picture)));
            // Cropping finishes with RESULT_OK, and that result is handed back to the whiteboard
            // as the clip art.
            crop.findViewById(R.id.crop_button).performClick();
            assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
            answer(cropping, shadowOf(crop).getResultIntent());
            assertEquals("clipArt", draw.mode);
            click(R.id.btnAccept);
            assertEquals(row == 3 ? Color.CYAN : Color.MAGENTA, DrawTest.pixel(draw, draw.getWidth() / 2, draw.getHeight() / 2));
        }
    }

    /** writes "Hi" in the text editor's third colour, pressing the given style buttons, and counts its pixels */
    int text(int... styles) throws Exception {
        click(R.id.btnText);
        android.app.Dialog editor = ShadowDialog.getLatestDialog();
        ((EditText) editor.findViewById(R.id.text_editor_dialog_edit_text)).setText("Hi");
        ((Spinner) editor.findViewById(R.id.text_editor_dialog_font_size)).setSelection(9); // "200"
        idle();
        View ok = editor.findViewById(R.id.btn_yes);
        // Scrolls the OK button into view and asserts it is visible, checking that the dialog
        // keeps it reachable with a 200-size font.
        ok.requestRectangleOnScreen(new android.graphics.Rect(0, 0, ok.getWidth(), ok.getHeight()), true);
        idle();
        assertTrue(ok.getGlobalVisibleRect(new android.graphics.Rect()));
        editor.findViewById(R.id.text_editor_dialog_color_btn3).performClick();
        for (int style : styles) editor.findViewById(style).performClick();
        editor.findViewById(R.id.btn_yes).performClick();
        idle();
        // Draw keeps the rendered text in the private clipArtBitmap until it is accepted or
        // cancelled.
        Bitmap text = (Bitmap) WhiteboardToolsTest.field(draw, "clipArtBitmap");
        assertTrue(text.getHeight() >= 200);
        // The colour button stores its colour as a string tag; parsing it gives the exact ARGB
        // value the text was drawn in.
        int red = Color.parseColor(editor.findViewById(R.id.text_editor_dialog_color_btn3).getTag().toString());
        // Only exact matches are counted, so anti-aliased edge pixels are left out and the count
        // tracks the solid body of the text.
        int count = 0;
        for (int x = 0; x < text.getWidth(); x++)
            for (int y = 0; y < text.getHeight(); y++)
                if (text.getPixel(x, y) == red) count++;
        // Cancel drops the text so the next call starts from a clear canvas.
        click(R.id.btnCancel);
        return count;
    }

    @Test
    public void textComesOutInTheChosenSizeColourStyleAndUnderline() throws Exception {
        int plain = text();
        assertTrue(plain > 0);
        int boldUnderlined = text(R.id.text_editor_boldText, R.id.text_editor_underLineText);
        // Bold plus underline must add more than a quarter of the pixels; for example, a plain
        // count of 400 needs more than 500.
        assertTrue(boldUnderlined > plain * 5 / 4);
        // Pressing the same buttons again gives the plain count back, so the editor keeps the
        // accepted styles and each press toggles them off.
        assertEquals(plain, text(R.id.text_editor_boldText, R.id.text_editor_underLineText));

        // a colour and an underline picked in a cancelled editor are not returned by the next one
        int red = Settings.globalColor;
        click(R.id.btnText);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_editor_dialog_color_btn5).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.text_editor_underLineText).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_no).performClick();
        click(R.id.btnText);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.text_editor_dialog_edit_text)).setText("Hi");
        // The second editor is accepted without touching the colour, so globalColor and the
        // underline must be unchanged from before the cancelled one.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_yes).performClick();
        assertEquals(red, Settings.globalColor);
        assertEquals("normal", Settings.globalTextUnderLine);
    }

    @Test
    public void saveShareAndUpload() throws Exception {
        click(R.id.btnSave);
        String saved = ShadowToast.getTextOfLatestToast();
        // The save toast ends with the file's absolute path, so everything from the first '/' on
        // is taken as the path.
        File file = new File(saved.substring(saved.indexOf('/')));
        assertTrue(file.exists());
        assertEquals(new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL), file.getParentFile());

        click(R.id.btnShare);
        // Share starts a chooser that wraps an ACTION_SEND intent carrying the image as
        // EXTRA_STREAM.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertNotNull(send.getParcelableExtra(Intent.EXTRA_STREAM));

        // after an optional update, Continue goes on to the upload prompt
        String minimum = Global.MinimumVersion;
        AppDetail detail = new AppDetail();
        detail.setApp_min_version("8.0.0");
        WhiteBoardApplication.getInstance().getAppDetailRepository().updateRepository(detail);
        // Marking the update as optional makes upload first show an update prompt, where btn_no
        // means Continue.
        Global.MinimumVersion = activity.getString(R.string.update_optional);
        click(R.id.btnUpload);
        clickInDialog(R.id.btn_no);
        Global.MinimumVersion = minimum;
        assertEquals(activity.getString(R.string.title_confirmation_dialog_for_upload),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_title)).getText().toString());
        clickInDialog(R.id.btn_no);

        server.addUser("ann@example.com", "secret1", "Ann");
        // Logs in against the local server with the app token; the regex pulls apiKey out of the
        // JSON body and prints the body if it is missing.
        String login = new OkHttpClient().newCall(new Request.Builder().url(server.url() + "/v2/user/login")
                .header("Authorization", server.appAuthToken())
                .post(new FormBody.Builder().add("email", "ann@example.com").add("password", "secret1").add("gcmAuthToken", "").build())
                .build()).execute().body().string();
        Matcher key = Pattern.compile("\"apiKey\":\"([^\"]+)\"").matcher(login);
        assertTrue(login, key.find());
        // With token, login flag and API key stored in the session, upload goes straight to the
        // server.
        SessionManager session = new SessionManager(activity);
        session.setAuthToken(server.appAuthToken());
        session.setLoginStatus(true);
        session.setLoginAPiKey(key.group(1));
        click(R.id.btnUpload);
        clickInDialog(R.id.btn_yes);
        // The upload finishes in the background, so this polls for its toast up to 100 times,
        // about 5 s.
        for (int i = 0; i < 100 && !activity.getString(R.string.upload_successfully).equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals(activity.getString(R.string.upload_successfully), ShadowToast.getTextOfLatestToast());

        // An empty auth token sends upload to WelcomeActivity instead of the server.
        session.setAuthToken("");
        click(R.id.btnUpload);
        clickInDialog(R.id.btn_yes);
        assertEquals("com.miteren.photowalllibrary.WelcomeActivity", shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void orientationSettingIsStoredAndBackAsksBeforeLeaving() {
        click(R.id.btnSetting);
        click(R.id.orientationDrawer);
        // The device-orientation row turns on the device flag and turns off the ask-each-time
        // flag.
        ShadowDialog.getLatestDialog().findViewById(R.id.device_orientation_layout).performClick();
        SharedPreferences prefs = activity.getSharedPreferences(MainActivity.MyPREFERENCES, Context.MODE_PRIVATE);
        assertTrue(prefs.getBoolean("globalDeviceOrientationCheckBox", false));
        assertFalse(prefs.getBoolean("globalAskOrientationCheckBox", true));

        click(R.id.btnMenu);
        // The first back press only closes the open menu.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.tool_menu_layout).getVisibility());
        activity.onBackPressed();
        // The second back press asks first; btn_no keeps the screen, and btn_yes finishes it and
        // opens HomeScreenActivity.
        clickInDialog(R.id.btn_no);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        clickInDialog(R.id.btn_yes);
        assertTrue(activity.isFinishing());
        assertEquals(HomeScreenActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
