/*
 * Robolectric tests of the doodle screen, drawn with native graphics so the tests can read real
 * pixels. They use the shared drag and pixel helpers to check brush colour, sizes, the eraser,
 * undo/redo, clearing, and hiding the tools. They also cover backgrounds from camera, gallery or
 * saved drawings, saving to the drawings folder, the upload flow through the welcome and login
 * screens against a local server, and the exit dialog. The server starts and its URL is set when
 * the class loads, before any field initializer builds the activity. Each test gets its own
 * activity and drawing view, and the click and answer helpers idle the main looper after every
 * tap.
 */
package com.miteren.whiteboard.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.miteren.fdsdk.drawing.DrawViewDoodle;
import com.miteren.photowalllibrary.LoginActivity;
import com.miteren.photowalllibrary.WelcomeActivity;
import com.miteren.photowalllibrary.dataModule.AppDetail;
import com.miteren.photowalllibrary.repository.ImageRepository;
import com.miteren.photowalllibrary.session.SessionManager;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.StorageConstants;
import com.miteren.whiteboard.util.ProjectUtil;

import org.junit.AfterClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.List;

import server.LocalServer;

import static com.miteren.fdsdk.drawing.DrawTest.drag;
import static com.miteren.fdsdk.drawing.DrawTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DoodleDeskActivityTest {

    private static final LocalServer server = LocalServer.start();

    static {
        // A static initializer runs before the instance field below builds the activity, so the
        // property is already set at that point.
        System.setProperty(WhiteBoardApplication.SERVER_SETTING, server.url());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private final DoodleDeskActivity activity = Robolectric.buildActivity(DoodleDeskActivity.class).setup().get();
    /**
     * The drawing view that every drag goes to and every pixel is read from.
     */
    private final DrawViewDoodle doodle = activity.findViewById(R.id.mDrawViewDoodle);

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idling after the click lets any work it posted finish before the test asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void answer(int buttonId) {
        // Uses the most recently shown dialog, which is the one the previous click opened.
        ShadowDialog.getLatestDialog().findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static Bitmap solid(int color) {
        // A small bitmap filled with one colour, so the background check only needs the colour of
        // a single pixel.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Picks a row of the background list and answers the screen it starts with data. */
    private Intent background(int row, int color, java.util.function.Function<Intent, Intent> reply) {
        click(R.id.cameraDoodle);
        ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.doodle_item_lv);
        // getView builds a row view to pass along with the click; row 0 is the camera, row 1 the
        // gallery and row 2 the saved drawings, as the test below uses them.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        // The reply is built from the started intent, because the saved-drawing case needs that
        // intent's imageList to choose a position.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, reply.apply(started.intent));
        // The pixel at (200,300) must match the chosen image's colour once the result has been
        // handled.
        assertEquals(color, pixel(doodle, 200, 300));
        return started.intent;
    }

    @Test
    public void aStrokeDrawsInTheBrushColour() {
        drag(doodle, 100, 300, 250, 300);
        // With no colour chosen, the test expects strokes to be blue.
        assertEquals(Color.BLUE, pixel(doodle, 175, 300));
    }

    @Test
    public void coloursComeFromThePaletteAndTheFullPicker() {
        click(R.id.colorDoodle);
        assertEquals(R.drawable.colorpltslct_btn, icon(R.id.selectModeImage));
        // The third palette button is expected to give red.
        answer(com.miteren.fdsdk.R.id.sdk_color_btn3);
        drag(doodle, 100, 200, 250, 200);
        assertEquals(Color.RED, pixel(doodle, 175, 200));
        click(R.id.colorDoodle);
        answer(com.miteren.fdsdk.R.id.moreColor);
        // Accepting the full picker without changing anything is expected to give green.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        drag(doodle, 100, 300, 250, 300);
        assertEquals(Color.GREEN, pixel(doodle, 175, 300));
    }

    @Test
    public void brushAndEraserTakeEachOfTheFourSizes() {
        // Each row holds a size button, that size's dimension, and the y of its own stroke; the
        // different y values (120, 180, 250, 360) keep the strokes apart.
        int[][] sizes = {{R.id.size_10, R.dimen.eraser_size10, 120}, {R.id.size_20, R.dimen.eraser_size20, 180},
                {R.id.size_30, R.dimen.eraser_size30, 250}, {R.id.size_50, R.dimen.eraser_size50, 360}};
        View panel = activity.findViewById(R.id.eraserSize_Layout);
        for (int[] size : sizes) {
            click(R.id.brushDoodle);
            assertEquals(View.VISIBLE, panel.getVisibility());
            assertEquals(R.drawable.brushslct_btn, icon(R.id.selectModeImage));
            click(size[0]);
            assertEquals(View.INVISIBLE, panel.getVisibility());
            // half is half the stroke width in pixels; for example, a 20 px dimension gives half
            // 10, so 7 px below the line must be blue and 13 px below must still be white.
            int half = (int) activity.getResources().getDimension(size[1]) / 2, y = size[2];
            drag(doodle, 120, y, 300, y);
            assertEquals(Color.BLUE, pixel(doodle, 210, y + half - 3));
            assertEquals(Color.WHITE, pixel(doodle, 210, y + half + 3));
        }
        click(R.id.eraserDoodle);
        assertEquals(R.drawable.erasorslct_btn, icon(R.id.selectModeImage));
        assertEquals(DrawViewDoodle.DRAWING_MODE_ERASER, doodle.DRAWING_MODE);
        click(R.id.size_20);
        // A vertical eraser stroke across the 360 line; at size 20 the pixel 15 px to the side
        // must stay blue.
        drag(doodle, 210, 320, 210, 400);
        assertEquals(Color.WHITE, pixel(doodle, 210, 360));
        assertEquals(Color.BLUE, pixel(doodle, 225, 360));
    }

    @Test
    public void undoTakesBackTheLastStrokeAndRedoRestoresIt() {
        drag(doodle, 100, 150, 250, 150);
        click(R.id.undoDoodle);
        // Undo with only one stroke shows this toast and leaves the stroke; after a second stroke,
        // undo removes only that second stroke.
        assertEquals("Can not undo", ShadowToast.getTextOfLatestToast());
        drag(doodle, 100, 250, 250, 250);
        click(R.id.undoDoodle);
        assertEquals(Color.WHITE, pixel(doodle, 175, 250));
        assertEquals(Color.BLUE, pixel(doodle, 175, 150));
        click(R.id.redoDoodle);
        assertEquals(Color.BLUE, pixel(doodle, 175, 250));
    }

    @Test
    public void deleteClearsOnlyWhenConfirmed() {
        drag(doodle, 100, 300, 250, 300);
        click(R.id.deleteDoodle);
        // Cancelling the delete dialog keeps the drawing, and only confirming clears it to white.
        answer(R.id.btn_no);
        assertEquals(Color.BLUE, pixel(doodle, 175, 300));
        click(R.id.deleteDoodle);
        answer(R.id.btn_yes);
        assertEquals(Color.WHITE, pixel(doodle, 175, 300));
    }

    @Test
    public void expandHidesTheToolsAndCollapseBringsThemBack() {
        click(R.id.expandDoodle);
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.topTool).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.leftTool).getVisibility());
        // While the tools are hidden the toggle shows the expand icon, and it shows collapse once
        // they are back.
        assertEquals(R.drawable.expand_btn, icon(R.id.expandImage));
        click(R.id.expandDoodle);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.topTool).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.leftTool).getVisibility());
        assertEquals(R.drawable.collapse_btn, icon(R.id.expandImage));
    }

    @Test
    public void backgroundComesFromCameraGalleryOrASavedDrawing() throws Exception {
        Intent camera = background(0, Color.GREEN, i -> new Intent().putExtra("data", solid(Color.GREEN)));
        // The camera row starts an image capture, and its result carries the bitmap in the "data"
        // extra.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File picked = new File(activity.getCacheDir(), "picked.png");
        solid(Color.RED).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picked));
        // The gallery row takes the picked image as a file URI in the result data.
        background(1, Color.RED, i -> new Intent().setData(Uri.fromFile(picked)));
        File saved = new File(StorageConstants.SAVE_IMAGE_DIR_PATH_FULL, "saved.png");
        saved.getParentFile().mkdirs();
        solid(Color.YELLOW).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(saved));
        // The saved-drawing row opens the grid with a list of paths, and the reply gives the index
        // of the saved file in that list.
        Intent grid = background(2, Color.YELLOW, i -> new Intent().putExtra("position",
                Arrays.asList(i.getStringArrayExtra("imageList")).indexOf(saved.getAbsolutePath())));
        assertEquals(ClipArtGridActivity.class.getName(), grid.getComponent().getClassName());
        assertEquals("sd", grid.getStringExtra("imageSource"));
    }

    @Test
    public void saveWritesTheDrawingToTheSavedDrawingsFolder() {
        // The listing may be null when no drawings are saved yet, so the earlier files are removed
        // only when there are some.
        String[] before = ProjectUtil.listSavedDrawings();
        drag(doodle, 100, 300, 250, 300);
        click(R.id.saveDoodle);
        List<String> after = new java.util.ArrayList<>(Arrays.asList(ProjectUtil.listSavedDrawings()));
        if (before != null) {
            after.removeAll(Arrays.asList(before));
        }
        // Exactly one new file must appear after a single save.
        assertEquals(1, after.size());
        int p = BitmapFactory.decodeFile(after.get(0)).getPixel(175, 300);
        // The thresholds allow for drift in the decoded image: the stroke must read as strongly
        // blue and the untouched area as near white.
        assertTrue(Color.blue(p) > 200 && Color.red(p) < 60);
        int blank = BitmapFactory.decodeFile(after.get(0)).getPixel(175, 100);
        assertTrue(Color.red(blank) > 240 && Color.green(blank) > 240 && Color.blue(blank) > 240);
        // The toast text only has to start with this message.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Drawing Save Successfully"));
    }

    @Test
    public void uploadAsksForTheTokenAndTheLoginThenSendsTheDrawing() throws Exception {
        // after an optional update, Continue goes on to the upload prompt
        AppDetail detail = new AppDetail();
        detail.setApp_min_version("8.0.0");
        WhiteBoardApplication.getInstance().getAppDetailRepository().updateRepository(detail);
        // With an optional update, the upload button shows the update dialog first; No goes on to
        // the upload prompt, and the second No closes it.
        Global.MinimumVersion = activity.getString(R.string.update_optional);
        click(R.id.uploadDoodle);
        answer(R.id.btn_no);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        answer(R.id.btn_no);
        // After this the update dialog is skipped, so the upload goes straight to its prompt.
        Global.MinimumVersion = activity.getString(R.string.update_already);
        SessionManager session = new SessionManager(activity);
        drag(doodle, 100, 300, 250, 300);
        click(R.id.uploadDoodle);
        answer(R.id.btn_yes);
        IntentForResult welcome = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(WelcomeActivity.class.getName(), welcome.intent.getComponent().getClassName());
        assertEquals(activity.getString(R.string.doodle_activity), welcome.intent.getStringExtra("FromActivity"));
        // A token set before the welcome result lets the activity go on to the login screen.
        session.setAuthToken(server.appAuthToken());
        shadowOf(activity).receiveResult(welcome.intent, Activity.RESULT_OK, null);
        IntentForResult login = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        int user = server.addUser("ann@example.com", "secret1", "Ann");
        // Marking the session logged in with the new user's API key before the login result is
        // what lets the upload start.
        session.setLoginStatus(true);
        session.setLoginAPiKey(server.apiKey(user));
        shadowOf(activity).receiveResult(login.intent, Activity.RESULT_OK, null);
        String done = activity.getString(R.string.upload_successfully);
        // Polls up to 100 times at 50 ms, about five seconds, for the success toast while the
        // upload runs off the main thread.
        for (int i = 0; i < 100 && !done.equals(ShadowToast.getTextOfLatestToast()); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(done, ShadowToast.getTextOfLatestToast());
        // The uploaded drawing must then be the only image listed for the new user.
        assertEquals(1, ImageRepository.getInstance(activity).getUserImages(user).size());
    }

    @Test
    public void backAndHomeAskBeforeLeaving() {
        activity.onBackPressed();
        assertEquals(activity.getString(R.string.title_exit_dialog_box),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.exit_title)).getText().toString());
        assertEquals(activity.getString(R.string.cancel),
                ((android.widget.TextView) ShadowDialog.getLatestDialog().findViewById(R.id.btn_no)).getText().toString());
        answer(R.id.btn_no);
        assertFalse(activity.isFinishing());
        click(R.id.homeDoodle);
        // The home button opens the same exit dialog, and confirming it finishes the activity.
        answer(R.id.btn_yes);
        assertTrue(activity.isFinishing());
    }
}
