/*
 * Serves as a base activity that registers a broadcast receiver in onCreate and unregisters it in
 * onDestroy. Subclasses add actions to the filter through onBroadcastRegister and see each intent
 * first in onBroadcastReceived; only intents they leave unhandled reach the built-in connectivity
 * and close-app handling. It also keeps one progress dialog in a field for the show and dismiss
 * helpers, and gives subclasses alert dialogs, keyboard hiding, toasts placed at a view, a
 * version-name lookup and a back-key hook through onKeyBack.
 */
package com.miteren.photowalllibrary.core;

import air.fourdWhiteboard.debug.R;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.miteren.photowalllibrary.setting.AppConstants;

public class BaseActivity extends AppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    private boolean isInFront;
    private int sidAlertMessage; // string id of the alert message
    private ProgressDialog progressDialog;
    /**
     * The base filter holds only CONNECTIVITY_ACTION, so ACTION_CLOSE_APP arrives here only if a
     * subclass adds it in onBroadcastRegister.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String sAction = intent.getAction();
            boolean handled = false;
            // A true result from the subclass skips the default connectivity and close handling.
            handled = onBroadcastReceived(intent);
            if (!handled) {
                if (ConnectivityManager.CONNECTIVITY_ACTION.equals(sAction)) {
                    handleConnectivityChange();
                } else if (AppConstants.ACTION_CLOSE_APP.equals(sAction)) {
                    finish();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initParams();
        initUI();
        // Registration happens in every onCreate, so the unregister call in onDestroy always has a
        // matching registration.
        broadcastRegister();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        broadcastUnregister();
        // Dismissing here keeps a dialog from outliving the destroyed activity's window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    protected void showProgressDialog(int siStringId) {
        showProgressDialog(getString(siStringId));
    }

    protected void showProgressDialogAtBottom(String message) {
        // Creates a new indeterminate dialog on every call and stores it in the field, so
        // dismissProgressDialog closes only the most recent one.
        progressDialog = ProgressDialog.show(this, "", message, true);
        try {
            // getWindow can return null, which the catch absorbs.
            progressDialog.getWindow().setGravity(Gravity.BOTTOM);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog() {
        showProgressDialog(R.string.please_wait);
    }

    protected void showProgressDialog(String message) {
        try {
            // Only the first call creates the dialog; later calls just change its message until
            // dismissProgressDialog clears the field.
            if (progressDialog == null)
                progressDialog = ProgressDialog.show(this, "", message, true);
            else {
                progressDialog.setMessage(message);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Clears the field even when the dialog is not showing, so the next show call builds a
        // fresh one.
        progressDialog = null;
    }

    public void showMsgDialog(int sid) {
        showDialog(getString(sid));
    }

    public void showDialog(String sMessage) {
        // Uses an empty title and an OK button; with a null listener, the button just closes the
        // dialog.
        showDialog("", sMessage, getString(R.string.ok), null);
    }

    public void showMsgDialog(int siMessage, DialogInterface.OnClickListener onClickListener) {
        showDialog(getString(siMessage), onClickListener);
    }

    public void showDialog(String sMessage, DialogInterface.OnClickListener onClickListener) {
        showDialog("", sMessage, getString(R.string.ok), onClickListener);
    }

    public void showDialog(String sTitle, String sMessage, String sPositiveButton, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(sTitle);
        builder.setMessage(sMessage);
        builder.setPositiveButton(sPositiveButton, onClickListener);
        builder.create().show();
    }

    public void showDialog(int siTitle, int siMessage, int siPositiveButton, DialogInterface.OnClickListener positiveOnClickListener, int siNegativeButton, DialogInterface.OnClickListener negativeOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(siTitle));
        builder.setMessage(getString(siMessage));
        builder.setPositiveButton(getString(siPositiveButton), positiveOnClickListener);
        builder.setNegativeButton(getString(siNegativeButton), negativeOnClickListener);
        builder.create().show();
    }

    public void showDialog(String sMessage, int siPositiveButton, DialogInterface.OnClickListener positiveOnClickListener, int siNegativeButton, DialogInterface.OnClickListener negativeOnClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(sMessage);
        builder.setPositiveButton(getString(siPositiveButton), positiveOnClickListener);
        builder.setNegativeButton(getString(siNegativeButton), negativeOnClickListener);
        builder.create().show();
    }

    /**
     * Hide the soft keyboard
     *
     * @param view the view that was focused control
     */
    protected void hiddenSoftKeyboard(View view) {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            // A null view throws here and is caught, so the keyboard stays open.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected boolean onKeyBack() {
        return false;
    }

    /**
     * Defaults to not handling the Enter key.
     */
    protected boolean onKeyEnter() {
        return false;
    }

    /**
     * Retrieve version name from the application package.
     *
     * @return the application version name
     */
    protected String getVersionName() {

        try {
            return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // Returns an empty string if the package is not found.
            return "";
        }
    }

    protected void showToast(View view, String text, int duration) {
        int pos[] = new int[2];
        Toast toast = Toast.makeText(this, text, duration);
        view.getLocationOnScreen(pos);
        // pos[1] is the top of the view on screen, so a view at y = 400 puts the toast 400 pixels
        // below the top of the screen.
        toast.setGravity(Gravity.TOP, 0, pos[1]);
        toast.show();
    }

    protected void showToast(View view, int resId, int duration) {
        int pos[] = new int[2];
        Toast toast = Toast.makeText(this, resId, duration);
        view.getLocationOnScreen(pos);
        toast.setGravity(Gravity.TOP, 0, pos[1]);
        toast.show();
    }

    /*
     * (non-Javadoc)
     *
     * @see android.app.Activity#onKeyUp(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean bHandled = false;

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // A true result from onKeyBack stops the back key from reaching the default handling.
            bHandled = onKeyBack();
        }

        if (!bHandled) {
            bHandled = super.onKeyUp(keyCode, event);
        }

        return bHandled;
    }

    private void initParams() {
        // do nothing
    }

    private void initUI() {
        // do nothing
    }

    private void handleConnectivityChange() {
        // do nothing
    }

    private void broadcastRegister() {
        // Prepare to capture the events from connectivity
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Subclasses add actions to the filter before it is registered; the return value is not
        // read.
        onBroadcastRegister(iFilter);
        registerReceiver(receiver, iFilter);
    }

    private void broadcastUnregister() {
        unregisterReceiver(receiver);
    }

    protected boolean onBroadcastRegister(IntentFilter iFilter) {
        return false;
    }

    /**
     * Return true to stop the default connectivity and close-app handling for this intent.
     */
    protected boolean onBroadcastReceived(Intent intent) {
        // Subclass will handle it
        return false;
    }

}
