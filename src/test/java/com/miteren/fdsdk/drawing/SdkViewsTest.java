/*
 * Checks three SDK views by rendering each into a bitmap: the doodle view's undo and redo history,
 * the plain drawing view's stroke colour, and the brush adapter's sample tiles. laidOut gives each
 * view a fixed 200 by 200 size. Two tests then shrink the height to check that strokes survive a
 * smaller layout.
 */
package com.miteren.fdsdk.drawing;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import static com.miteren.fdsdk.drawing.DrawTest.drag;
import static com.miteren.fdsdk.drawing.DrawTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SdkViewsTest {

    /**
     * JUnit builds one test instance per test, so each test gets a freshly set-up activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private static <T extends View> T laidOut(T view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        return view;
    }

    @Test
    public void doodleUndoRemovesTheNewestStrokeAndANewStrokeEndsRedo() {
        DrawViewDoodle doodle = laidOut(new DrawViewDoodle(activity));
        doodle.resetView();
        doodle.setBrushMode(6);
        doodle.setColor(Color.RED);
        drag(doodle, 20, 50, 180, 50);
        assertTrue(doodle.undo());
        // Alpha 0 shows that the doodle's background is transparent, so an undone stroke leaves
        // nothing behind.
        assertEquals(0, Color.alpha(pixel(doodle, 100, 50)));
        drag(doodle, 20, 150, 180, 150);
        // A new stroke after an undo drops the redo history.
        assertFalse(doodle.isRedoEnable());
        assertTrue(doodle.undo());
        assertEquals(0, Color.alpha(pixel(doodle, 100, 150)));
        assertTrue(doodle.redo());
        assertEquals(Color.RED, pixel(doodle, 100, 150));
        doodle.layout(0, 0, 200, 160); // the soft keyboard takes the bottom
        // After the relayout to 200 by 160, the stroke at y 150 is still inside the view and is
        // still drawn.
        assertEquals(Color.RED, pixel(doodle, 100, 150));
    }

    @Test
    public void drawViewDrawsStrokesInItsColour() {
        DrawView view = laidOut(new DrawView(activity));
        view.setColor(Color.BLUE);
        drag(view, 20, 100, 180, 100);
        assertEquals(Color.BLUE, pixel(view, 100, 100));
        view.layout(0, 0, 200, 160); // the soft keyboard takes the bottom
        assertEquals(Color.BLUE, pixel(view, 100, 100));
    }

    @Test
    public void brushAdapterDrawsOneGreenSamplePerBrush() {
        BrushAdapter adapter = new BrushAdapter(activity);
        GridView grid = new GridView(activity);
        assertEquals(Brush2.BrushTypes.values().length, adapter.getCount());
        ImageView tile = (ImageView) adapter.getView(0, null, grid);
        Bitmap sample = ((BitmapDrawable) tile.getDrawable()).getBitmap();
        assertEquals(200, sample.getWidth());
        // (90,45) falls on the sample stroke, which is pure green with no red.
        assertEquals(0xFF, Color.green(sample.getPixel(90, 45)));
        assertEquals(0, Color.red(sample.getPixel(90, 45)));
    }
}
