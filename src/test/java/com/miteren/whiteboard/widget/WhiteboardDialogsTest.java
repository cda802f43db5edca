package com.miteren.whiteboard.widget;

import android.app.Activity;
import android.app.Dialog;

import com.miteren.whiteboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardDialogsTest {

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> picked = new ArrayList<>();

    private void tap(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alphabetDialogReportsEachTappedLetter() {
        for (char c = 'a'; c <= 'z'; c++) {
            AlphabetDialog.show(activity, "", "Letters", picked::add);
            tap(String.valueOf(c));
            assertEquals(String.valueOf(Character.toUpperCase(c)), picked.get(c - 'a'));
        }
    }

    @Test
    public void numberDialogReportsEachTappedNumber() {
        for (int n = 1; n <= 10; n++) {
            NumberDialog.show(activity, "Numbers", "", picked::add);
            tap("num" + n);
            assertEquals(String.valueOf(n), picked.get(n - 1));
        }
    }
}
