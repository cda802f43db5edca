/*
 * Drives each SDK dialog by tapping its views and checks what it hands back to the caller.
 * Callbacks append to the shared picked list, so assertions read results in the order they
 * arrived. click taps a view in the newest dialog and then runs the main looper's queued work,
 * which posted callbacks and dismissals need.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.drawing.Draw;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SdkDialogsTest {

    private Activity activity;
    /**
     * JUnit creates a new instance for each test method, so each test gets a new list.
     */
    private final List<Object> picked = new ArrayList<>();

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private Dialog click(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(id).performClick();
        // Idling the main looper runs anything the click posted, such as a dismissal, before the
        // test asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void colorPickerReportsTheTappedColourOrTheMoreColoursValue() {
        ColorPickerDialog1.show(activity, "Color", "OK", color -> picked.add(color));
        // The first dialog ends with the third colour button, which reports red and closes the
        // dialog.
        assertFalse(click(R.id.sdk_color_btn3).isShowing());
        ColorPickerDialog1.show(activity, "Color", "OK", color -> picked.add(color));
        click(R.id.moreColor);
        assertEquals(Color.RED, picked.get(0));
        // The more-colours button reports the home_texture colour resource.
        assertEquals(activity.getResources().getColor(R.color.home_texture), picked.get(1));
    }

    @Test
    public void drawModeDialogSetsTheModeOfTheTappedButton() {
        Draw draw = new Draw(activity);
        SetDrawModeDialog.show(activity, draw);
        // The round-rect fill button sets mode roundRect and closes the dialog.
        assertFalse(click(R.id.sdk_btnRoundRectFill).isShowing());
        assertEquals("roundRect", draw.mode);
    }

    @Test
    public void brushSizeDialogReportsTheSizeOfTheButton() {
        GetBrushSizeDialog.show(activity, size -> picked.add(size));
        assertFalse(click(R.id.sdk_brush_size_btn30).isShowing());
        assertEquals(30, picked.get(0));
    }

    @Test
    public void textDialogsHandBackTheTextAndItsFormat() {
        GetTextDialog.show(activity, "Title", "start", "OK", s -> picked.add(s));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.sdk_edit_text)).setText("hello");
        // The positive button hands back the edited text, so the initial text start is replaced by
        // hello.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        GetFormatedTextDialog.show(activity, "Title", "OK", (s, color, size, typeface) -> {
            picked.add(s);
            picked.add(color);
            picked.add(size);
            picked.add(typeface);
        });
        // Idling lets the second dialog finish showing before the test looks it up as the newest.
        shadowOf(Looper.getMainLooper()).idle();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(R.id.sdk_get_formated_text_dialog_edit_text)).setText("big");
        dialog.findViewById(R.id.sdk_get_formated_text_dialog_color_btn5).performClick();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("hello", picked.get(0));
        assertEquals("big", picked.get(1));
        assertEquals(Color.BLUE, picked.get(2));
        // The test never sets size 50 or sans serif, so they are the dialog's defaults.
        assertEquals(50, picked.get(3));
        assertEquals(Typeface.SANS_SERIF, picked.get(4));
    }

    @Test
    public void hueRingPicksAColourThatTheCentreConfirms() {
        ColorPickerDialog dialog = new ColorPickerDialog(activity, color -> picked.add(color), Color.RED);
        dialog.show();
        View ring = ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
        ring = ((ViewGroup) ring).getChildAt(0);
        // (100,180) is 80 pixels below the centre. A tap on the ring only chooses a colour, so
        // nothing is reported yet.
        touch(ring, MotionEvent.ACTION_DOWN, 100, 180); // on the ring, straight below the centre
        touch(ring, MotionEvent.ACTION_UP, 100, 180);
        assertTrue(picked.isEmpty());
        // Tapping the centre reports the chosen colour and dismisses the dialog.
        touch(ring, MotionEvent.ACTION_DOWN, 100, 100);
        touch(ring, MotionEvent.ACTION_UP, 100, 100);
        int color = (Integer) picked.get(0); // halfway from magenta to blue
        assertEquals(0, Color.green(color));
        assertEquals(255, Color.blue(color));
        // Red near half of 255, with full blue and no green, is what a midpoint between those two
        // hues gives.
        assertTrue(Color.red(color) > 100 && Color.red(color) < 160);
        assertFalse(dialog.isShowing());
    }

    private static void touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    @Test
    public void purchaseAndEmailOpenTheirIntents() {
        PurchaseDialog.show(activity, "market://details?id=pro");
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("market://details?id=pro", view.getDataString());

        EmailTasks.email(activity, "help@example.com", "a&b", "body");
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        // The address's @ and the subject's & come out percent-encoded, so the & does not split
        // the query.
        assertEquals("mailto:help%40example.com?subject=a%26b&body=body", mail.getDataString());
    }
}
