/*
 * Drives MainActivity's toolbar under Robolectric with native graphics. Each test taps a button or
 * a dialog button, idles the main looper, then checks the Draw view: its public mode, colour and
 * stroke width, its private fields read by reflection, or pixels it has drawn. A fresh activity is
 * built before every test. clickInDialog and field are static so WhiteboardContentTest reuses
 * them.
 */
package com.miteren.whiteboard.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Looper;
import android.view.View;

import com.miteren.fdsdk.drawing.Draw;
import com.miteren.fdsdk.drawing.DrawTest;
import com.miteren.whiteboard.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbar of the whiteboard screen: tools, colours, sizes, undo/redo, delete, the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WhiteboardToolsTest {

    MainActivity activity;
    Draw draw;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        draw = activity.findViewById(R.id.drawLayout);
    }

    void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Acts on the most recent dialog, so it must be called after the click that opened it.
     */
    static void clickInDialog(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Object field(Object o, String name) throws Exception {
        // The field is looked up on Draw itself, so only fields declared in Draw can be read,
        // whatever o's class is.
        Field f = Draw.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    public void eachToolButtonSetsItsModeAndStyle() throws Exception {
        // Each row holds a button id, the mode it must set and the paint style it must set,
        // covering stroke and fill variants of every shape.
        Object[][] tools = {
                {R.id.btnLine, "line", Paint.Style.STROKE}, {R.id.btnPollyLine, "polyline", Paint.Style.STROKE},
                {R.id.btnCirlcle, "circle", Paint.Style.STROKE}, {R.id.btnCirlcleFill, "circle", Paint.Style.FILL},
                {R.id.btnOval, "oval", Paint.Style.STROKE}, {R.id.btnOvalFill, "oval", Paint.Style.FILL},
                {R.id.btnRect, "rect", Paint.Style.STROKE}, {R.id.btnRectFill, "rect", Paint.Style.FILL},
                {R.id.btnRoundRect, "roundRect", Paint.Style.STROKE}, {R.id.btnRoundRectFill, "roundRect", Paint.Style.FILL},
                {R.id.btnSquare, "square", Paint.Style.STROKE}, {R.id.btnSquareFill, "square", Paint.Style.FILL},
                {R.id.btnEraser, "eraser", Paint.Style.STROKE}, {R.id.btnPencil, "pen", Paint.Style.STROKE}};
        for (Object[] tool : tools) {
            click((Integer) tool[0]);
            assertEquals(tool[1], draw.mode);
            // The mode is used as the failure message, so a mismatch names the tool.
            assertEquals(tool[1].toString(), tool[2], field(draw, "style"));
        }
        // the remembered shape and line come back from their buttons, and a touch keeps them
        click(R.id.btnMenu);
        click(R.id.btnSelectedShapes);
        assertTrue(activity.findViewById(R.id.shapeLayout).isShown());
        assertEquals("square", draw.mode);
        assertEquals(Paint.Style.FILL, field(draw, "style"));
        click(R.id.btnMenu);
        click(R.id.btnSelectedLine);
        assertTrue(activity.findViewById(R.id.lineLayout).isShown());
        assertEquals("polyline", draw.mode);
        // Drawing a polyline stroke keeps polyline mode and closes the line submenu.
        DrawTest.drag(draw, 10, 10, 50, 50);
        assertEquals("polyline", draw.mode);
        assertEquals(View.GONE, activity.findViewById(R.id.lineLayout).getVisibility());
    }

    @Test
    public void colourFromThePaletteAndFromTheFullPicker() {
        click(R.id.btnColor);
        // The third palette colour differs from the default black.
        clickInDialog(com.miteren.fdsdk.R.id.sdk_color_btn3);
        int palette = draw.getColor();
        assertNotEquals(Color.BLACK, palette);
        click(R.id.btnColor);
        clickInDialog(com.miteren.fdsdk.R.id.moreColor);
        Dialog picker = ShadowDialog.getLatestDialog();
        ((android.app.AlertDialog) picker).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Color.BLUE, draw.getColor());
    }

    @Test
    public void brushSizeUndoRedoAndDeleteWithConfirmation() {
        click(R.id.btnBrushSize);
        clickInDialog(com.miteren.fdsdk.R.id.sdk_brush_size_btn20);
        assertEquals(20f, draw.getStrokeWidth(), 0f);
        int bg = DrawTest.pixel(draw, 100, 100);
        // A 20-px horizontal drag along y=100 passes over (100, 100) and paints it in the default
        // black.
        DrawTest.drag(draw, 20, 100, 200, 100);
        assertEquals(Color.BLACK, DrawTest.pixel(draw, 100, 100));
        click(R.id.btnUnDo);
        assertEquals(bg, DrawTest.pixel(draw, 100, 100));
        click(R.id.btnReDo);
        assertEquals(Color.BLACK, DrawTest.pixel(draw, 100, 100));
        // Delete asks first; btn_no keeps the stroke and btn_yes clears back to the background.
        click(R.id.btnDelete);
        clickInDialog(R.id.btn_no);
        assertEquals(Color.BLACK, DrawTest.pixel(draw, 100, 100));
        click(R.id.btnDelete);
        clickInDialog(R.id.btn_yes);
        assertEquals(bg, DrawTest.pixel(draw, 100, 100));
    }

    @Test
    public void hideAndShowTheToolMenu() {
        View menu = activity.findViewById(R.id.tool_menu_layout);
        // The tool menu starts hidden; the toggle button flips it, and the menu and close buttons
        // show and hide it.
        assertEquals(View.GONE, menu.getVisibility());
        click(R.id.btnHideShowToolBar);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(R.id.btnHideShowToolBar);
        assertEquals(View.GONE, menu.getVisibility());
        click(R.id.btnMenu);
        assertEquals(View.VISIBLE, menu.getVisibility());
        click(R.id.btnCloseMenu);
        assertEquals(View.GONE, menu.getVisibility());
    }
}
