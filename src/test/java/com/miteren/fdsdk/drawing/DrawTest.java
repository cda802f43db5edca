/*
 * Checks the Draw view by rendering it into a bitmap and reading single pixels. Each test starts
 * from a 200 by 200 white view with red paint of width 6. drag sends a down event, ten evenly
 * spaced moves and an up event. shape clears the canvas and draws one figure from (50,50) to
 * (150,150), so every mode starts from the same empty canvas.
 */
package com.miteren.fdsdk.drawing;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DrawTest {

    private Activity activity;
    private Draw draw;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        draw = new Draw(activity);
        draw.setBackgroundColor(Color.WHITE);
        draw.setColor(Color.RED);
        draw.setStrokeWidth(6);
        draw.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        draw.layout(0, 0, 200, 200);
    }

    public static void drag(View view, float x1, float y1, float x2, float y2) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE,
                    x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x2, y2, 0));
    }

    public static int pixel(View view, int x, int y) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap.getPixel(x, y);
    }

    private void shape(String mode, Paint.Style style) {
        draw.clear();
        draw.setMode(mode);
        draw.setStyle(style);
        drag(draw, 50, 50, 150, 150);
    }

    @Test
    public void eachModeDrawsItsShapeInTheChosenColourAndStyle() {
        draw.setMode("pen");
        drag(draw, 20, 100, 180, 100);
        assertEquals(Color.RED, pixel(draw, 100, 100));
        // Half the width of 6 reaches only 3 pixels from y 100, so y 110 stays white.
        assertEquals(Color.WHITE, pixel(draw, 100, 110)); // width 6

        for (String mode : new String[]{"rect", "square", "roundRect", "oval"}) {
            shape(mode, Paint.Style.FILL);
            assertEquals(mode, Color.RED, pixel(draw, 100, 100));
            shape(mode, Paint.Style.STROKE);
            assertEquals(mode, Color.WHITE, pixel(draw, 100, 100));
            // y 51 lies within 3 pixels of the top edge at y 50, and for the oval x 100 is its
            // topmost point.
            assertEquals(mode, Color.RED, pixel(draw, 100, 51));
        }
        shape("circle", Paint.Style.FILL);
        assertEquals(Color.RED, pixel(draw, 100, 100));
        // (195,195) is about 205 from (50,50), beyond the radius of about 141, while (100,100) at
        // about 71 lies inside.
        assertEquals(Color.WHITE, pixel(draw, 195, 195)); // radius 141 from (50,50)
        shape("line", Paint.Style.FILL);
        assertEquals(Color.RED, pixel(draw, 100, 100));
        // (100,120) sits about 14 pixels from the diagonal x = y, well past the half-width of 3.
        assertEquals(Color.WHITE, pixel(draw, 100, 120));

        draw.clear();
        draw.setMode("polyline");
        drag(draw, 20, 20, 100, 20);
        draw.setMode("polyline"); // set again on each touch, as the whiteboard screen does
        drag(draw, 180, 180, 100, 180); // goes on from (100,20)
        // (100,100) lies on the segment from the first touch's end (100,20) to the second touch's
        // release (100,180). (140,180) lies on the finger's own path yet stays white, so only that
        // joining segment is drawn.
        assertEquals(Color.RED, pixel(draw, 100, 100));
        assertEquals(Color.WHITE, pixel(draw, 140, 180));
    }

    @Test
    public void eraserUndoRedoClearAndSolidFill() {
        shape("rect", Paint.Style.FILL);
        draw.setMode("eraser");
        draw.setStrokeWidthEraser(20);
        drag(draw, 60, 100, 140, 100);
        assertEquals(Color.WHITE, pixel(draw, 100, 100));
        // The eraser of width 20 reaches 10 pixels from y 100, so y 130 keeps the fill.
        assertEquals(Color.RED, pixel(draw, 100, 130));
        draw.unDo();
        assertEquals(Color.RED, pixel(draw, 100, 100));
        draw.reDo();
        assertEquals(Color.WHITE, pixel(draw, 100, 100));
        draw.clear();
        assertEquals(Color.WHITE, pixel(draw, 100, 130));
        // Clear is itself undoable, and one undo brings the rect back.
        draw.unDo();
        assertEquals(Color.RED, pixel(draw, 100, 130));
        draw.solidFill(Color.BLUE);
        assertEquals(Color.BLUE, pixel(draw, 10, 10));
    }

    @Test
    public void clipArtIsMovedThenBakedInOrCancelled() {
        Bitmap art = Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.GREEN);
        draw.addClipArt(art);
        assertEquals("clipArt", draw.mode);
        // The 20 by 20 art appears centred in the 200 by 200 view, so it covers (100,100).
        assertEquals(Color.GREEN, pixel(draw, 100, 100));
        drag(draw, 100, 100, 140, 100);
        assertEquals(Color.GREEN, pixel(draw, 140, 100));
        // Dragging 40 to the right moves the art to x 130 to 150, so x 100 is no longer covered.
        assertEquals(Color.WHITE, pixel(draw, 100, 100));
        draw.addClipArtDone();
        assertEquals("pen", draw.mode);
        assertEquals(Color.GREEN, pixel(draw, 140, 100));

        draw.addClipArt(art);
        draw.addClipArtCancel();
        assertEquals("pen", draw.mode);
        // The cancelled second copy leaves nothing at the centre, while the baked first copy
        // stays.
        assertEquals(Color.WHITE, pixel(draw, 100, 100));
    }

    private static MotionEvent twoFingers(int action, float x0, float y0, float x1, float y1) {
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        MotionEvent.PointerCoords[] at = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        ids[1].id = 1;
        at[0].x = x0;
        at[0].y = y0;
        at[1].x = x1;
        at[1].y = y1;
        return MotionEvent.obtain(0, 0, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void twoFingersScaleAndTurnTheClipArt() {
        Bitmap art = Bitmap.createBitmap(20, 4, Bitmap.Config.ARGB_8888);
        art.eraseColor(Color.GREEN);
        draw.addClipArt(art);
        draw.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 90, 100, 0));
        // The pointer-down action carries index 1 in its upper bits to show that the second finger
        // went down.
        draw.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 90, 100, 110, 100));
        draw.dispatchTouchEvent(twoFingers(MotionEvent.ACTION_MOVE, 100, 80, 100, 120)); // twice as far, turned a quarter
        assertEquals(Color.GREEN, pixel(draw, 100, 80));
        // Scaled twice and turned a quarter, the 20 by 4 art becomes 8 wide and 40 tall about
        // (100,100), so it reaches y 80. Scaled without turning, it would be 40 wide and would
        // cover (85,100).
        assertEquals(Color.WHITE, pixel(draw, 85, 100));
    }

    @Test
    public void savesUploadsAndSharesTheDrawingWithItsBackground() throws Exception {
        shape("rect", Paint.Style.FILL);
        File dir = new File(Environment.getExternalStorageDirectory(), "drawings");
        Bitmap saved = BitmapFactory.decodeFile(draw.saveImage(dir.getPath()));
        assertEquals(200, saved.getWidth());
        // Ranges instead of exact colours leave room for encoding loss in the saved file.
        assertTrue(Color.red(saved.getPixel(100, 100)) > 200 && Color.green(saved.getPixel(100, 100)) < 50);
        // The corner lies outside the rect, so it shows the white background, whose green channel
        // passes 200.
        assertTrue(Color.green(saved.getPixel(10, 10)) > 200);

        draw.uploadImage();
        assertTrue(new File(Environment.getExternalStorageDirectory(), "Whiteboard/.upload/whiteboard_upload.jpg").isFile());

        draw.shareImage();
        // The share chooser is started from the application, so the test reads it from the
        // application's shadow.
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
    }
}
