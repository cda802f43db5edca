/*
 * Routes each home button to its screen through onClick; the whiteboard path first settles a
 * screen orientation from the Settings flags and hands it to Global before MainActivity starts,
 * and the collage choice comes back through onActivityResult into Global.collageGridNo. A launch
 * marked as from a notification also starts NotificationActivity at once, on top of this screen.
 */
package com.miteren.whiteboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import com.miteren.photowalllibrary.ChoiceActivity;
import com.miteren.photowalllibrary.NotificationActivity;
import com.miteren.photowalllibrary.WelcomeActivity;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.model.ListItemModel;
import com.miteren.whiteboard.setting.Global;
import com.miteren.whiteboard.setting.Settings;
import com.miteren.whiteboard.widget.CustomDialog;

import java.util.ArrayList;

/**
 * The hub the splash opens: the whiteboard, the doodle desk, the collage grid choice, the photo
 * wall and its upload/browse choice. Opened from a push ("fromActivity" = "Notification") it hands
 * the push on to NotificationActivity.
 */
public class HomeScreenActivity extends Activity implements View.OnClickListener {

    /**
     * Request code of the collage grid choice; onActivityResult only takes results that carry it.
     */
    static final int COLLAGE_GRID_REQUEST_CODE = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_screen);
        findViewById(R.id.home_whiteboard).setOnClickListener(this);
        findViewById(R.id.home_doodle_desk).setOnClickListener(this);
        findViewById(R.id.home_collage).setOnClickListener(this);
        findViewById(R.id.home_photo_wall).setOnClickListener(this);
        findViewById(R.id.home_choice).setOnClickListener(this);

        if ("Notification".equals(getIntent().getStringExtra("fromActivity"))) {
            // The push puts its type under "notification_type"; NotificationActivity reads
            // "notificationType".
            Intent intent = new Intent(this, NotificationActivity.class);
            // All the push's extras are copied first, so NotificationActivity sees every key the
            // push carried plus the renamed type.
            intent.putExtras(getIntent());
            intent.putExtra("notificationType", getIntent().getStringExtra("notification_type"));
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.home_whiteboard) {
            openWhiteBoard();
        } else if (id == R.id.home_doodle_desk) {
            startActivity(new Intent(this, DoodleDeskActivity.class));
        } else if (id == R.id.home_collage) {
            startActivityForResult(new Intent(this, CollageGridSelectionActivity.class), COLLAGE_GRID_REQUEST_CODE);
        } else if (id == R.id.home_photo_wall) {
            startActivity(new Intent(this, WelcomeActivity.class));
        } else if (id == R.id.home_choice) {
            startActivity(new Intent(this, ChoiceActivity.class));
        }
    }

    /** Applies the stored orientation choice, asking for it when so set, then opens the whiteboard. */
    void openWhiteBoard() {
        // The ask flag wins over the device flag; with neither set, the stored Global.orientation
        // is used as it is.
        if (Settings.globalAskOrientationCheckBox) {
            ArrayList<ListItemModel> items = new ArrayList<>();
            items.add(new ListItemModel(getString(R.string.orientation_portrait), R.drawable.orientation_portrait));
            items.add(new ListItemModel(getString(R.string.orientation_landscape), R.drawable.orientation_landscape));
            new CustomDialog().ListDialog(this, getString(R.string.orientation_title), items, new CustomDialog.onSelectItem() {
                @Override
                public void returnItemPos(int pos) {
                    // Portrait was added first, so position 0 means portrait and any other
                    // position landscape.
                    startWhiteBoard(pos == 0 ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            });
        } else if (Settings.globalDeviceOrientationCheckBox) {
            // The current configuration decides; any orientation other than landscape, such as an
            // undefined one, opens in portrait.
            boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
            startWhiteBoard(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            startWhiteBoard(Global.orientation);
        }
    }

    void startWhiteBoard(int orientation) {
        // setView gets the orientation before MainActivity is started.
        new Global(this).setView(orientation);
        startActivity(new Intent(this, MainActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled choice or one without data leaves the previous Global.collageGridNo; a
        // RESULT_OK without a "grid_no" extra stores null.
        if (requestCode == COLLAGE_GRID_REQUEST_CODE && resultCode == RESULT_OK && data != null) {
            Global.collageGridNo = data.getStringExtra("grid_no");
        }
    }
}
