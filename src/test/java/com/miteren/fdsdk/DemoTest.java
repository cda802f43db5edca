/*
 * Runs the demo screen end to end under Robolectric. A drag on its drawing view leaves paint. Each
 * picker button launches BrushActivity, whose chosen tile comes back as an activity result that
 * changes the view's brush type or effect.
 */
package com.miteren.fdsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.widget.GridView;

import com.miteren.fdsdk.drawing.Draw;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import static com.miteren.fdsdk.drawing.DrawTest.drag;
import static com.miteren.fdsdk.drawing.DrawTest.pixel;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode makes the canvas really render, and the pixel read depends on that.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DemoTest {

    /** Taps the demo's button, picks a tile in BrushActivity and hands the result back. */
    private void pick(MainActivity demo, int button, String requestType, int position) {
        demo.findViewById(button).performClick();
        // The tap only records the started intent, so the test checks its requestType and then
        // launches BrushActivity with that same intent itself.
        Intent request = shadowOf(demo).getNextStartedActivity();
        assertEquals(requestType, request.getStringExtra("requestType"));
        BrushActivity brushes = Robolectric.buildActivity(BrushActivity.class, request).setup().get();
        GridView grid = brushes.findViewById(R.id.gridView1);
        grid.performItemClick(grid, position, position);
        ShadowActivity shadow = shadowOf(brushes);
        // Delivers the picker's result code and intent to the demo, as the system would when the
        // picker returns.
        shadowOf(demo).receiveResult(request, shadow.getResultCode(), shadow.getResultIntent());
    }

    @Test
    public void drawsAndAppliesThePickedBrushTypeAndEffect() {
        MainActivity demo = Robolectric.buildActivity(MainActivity.class).setup().get();
        Draw draw = demo.findViewById(R.id.drawView);
        // Laid out to 300 by 300 so that the drag from x 20 to 280 along y 100 lies inside the
        // view.
        draw.layout(0, 0, 300, 300);
        draw.setColor(Color.RED);
        drag(draw, 20, 100, 280, 100);
        assertNotEquals(Color.WHITE, pixel(draw, 150, 100));

        pick(demo, R.id.button1, "brushType", 3);
        assertEquals(3, draw.getBrushType());
        pick(demo, R.id.button2, "brushEffect", 2);
        assertEquals(2, draw.getBrushEffect());
    }
}
