/*
 * Opens the app's letter, number and settings-list dialogs on a plain Activity and taps their
 * views. Each test checks the value reported through the callback and that the dialog then closes.
 * tap resolves a view by its id name at runtime, so loops can build names such as "a" or "num3".
 */
package com.miteren.whiteboard.widget;

import android.app.Activity;
import android.app.Dialog;

import android.widget.ListView;

import com.miteren.whiteboard.R;
import com.miteren.whiteboard.model.ListItemModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class WhiteboardDialogsTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity and its own
     * picked list.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    /**
     * Values are appended across loop iterations, so the n-th tap is found at index n-1.
     */
    private final List<String> picked = new ArrayList<>();

    private void tap(String idName) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getIdentifier turns the name into the R id; it returns 0 for an unknown name, and then
        // findViewById finds nothing.
        dialog.findViewById(activity.getResources().getIdentifier(idName, "id", activity.getPackageName())).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void alphabetDialogReportsEachTappedLetter() {
        for (char c = 'a'; c <= 'z'; c++) {
            AlphabetDialog.show(activity, "", "Letters", picked::add);
            tap(String.valueOf(c));
            // Letters come back upper-case; for example, tapping "q" must put "Q" at index 16.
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

    @Test
    public void settingListReportsTheTappedRowAndItsCrossCloses() {
        ArrayList<ListItemModel> rows = new ArrayList<>(Arrays.asList(
                new ListItemModel("Camera", R.drawable.sdk_camera_btn), new ListItemModel("Gallery", R.drawable.sdk_gallery_btn1)));
        List<Integer> rowsPicked = new ArrayList<>();
        new SettingCustomDialog().ListDialog(activity, "Settings", rows, rowsPicked::add, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ListView list = dialog.findViewById(R.id.setting_item_lv);
        // The row view is built from the adapter because the list has not been laid out and has no
        // children yet.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        assertEquals(Arrays.asList(1), rowsPicked);
        assertFalse(dialog.isShowing());
        new SettingCustomDialog().ListDialog(activity, "Settings", rows, rowsPicked::add, null);
        // The cross closes the list without reporting a row.
        tap("setting_cross_btn");
        assertEquals(1, rowsPicked.size());
        // the caller's listener of the cross runs too
        new SettingCustomDialog().ListDialog(activity, "Settings", rows, rowsPicked::add, v -> rowsPicked.add(-1));
        tap("setting_cross_btn");
        assertEquals(Arrays.asList(1, -1), rowsPicked);
    }
}
