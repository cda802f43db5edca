/*
 * Robolectric tests of the collage grid picker. Each section header toggles its section and
 * switches its plus/minus icon, tapping a collage returns that collage's grid number as an OK
 * result, and back asks for confirmation before finishing with a cancelled result.
 */
package com.miteren.whiteboard.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.miteren.whiteboard.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CollageGridSelectionActivityTest {

    /**
     * A field initializer runs once per test instance, so each test starts with a freshly set-up
     * activity.
     */
    private final CollageGridSelectionActivity activity =
            Robolectric.buildActivity(CollageGridSelectionActivity.class).setup().get();

    private int icon(int id) {
        // Reads the drawable resource the icon was inflated from, which is how the tests tell plus
        // from minus.
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void eachHeaderOpensAndClosesItsSection() {
        for (int id : new int[]{R.id.grid_1_img, R.id.grid_3_img, R.id.grid_4_img, R.id.grid_5_img, R.id.grid_6_img}) {
            // The header is the icon's parent view, and its tag holds the name of the id of the
            // section it controls.
            View header = (View) activity.findViewById(id).getParent();
            View section = activity.findViewById(activity.getResources().getIdentifier(
                    (String) header.getTag(), "id", activity.getPackageName()));
            header.performClick();
            assertTrue(section.isShown());
            assertEquals(R.drawable.sdk_minus_btn, icon(id));
            header.performClick();
            assertFalse(section.isShown());
            assertEquals(R.drawable.sdk_plus_btn, icon(id));
        }
    }

    @Test
    public void aTappedCollageReturnsItsGridNumber() {
        ((View) activity.findViewById(R.id.grid_3_img).getParent()).performClick();
        // The collage view's tag is the same string that comes back as grid_no.
        activity.getWindow().getDecorView().findViewWithTag("3_2").performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("3_2", shadowOf(activity).getResultIntent().getStringExtra("grid_no"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksBeforeLeaving() {
        activity.onBackPressed();
        android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertFalse(activity.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs any work the button click posted before the test checks whether the activity
        // is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
        // Confirming back leaves the result as cancelled, with no grid number.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
    }
}
