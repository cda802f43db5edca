/*
 * Shows a dialog offering the paid version of the app, named through Util.getAppName. OK opens
 * uriString with an ACTION_VIEW intent, and Cancel just closes the dialog.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.utill.Util;

public class PurchaseDialog {
    static AlertDialog dialog;
    static AlertDialog.Builder alert;
    public static void show(final Activity activity, final String uriString) {
        alert = new AlertDialog.Builder(activity);
        alert.setTitle("Remove Ads");
        alert.setIcon(R.drawable.icon);
        alert.setMessage("Upgrade to Premium!\nIf you want to get rid of ads please consider purchasing premium version of " + Util.getAppName(activity) +"\nWill you like to purchase Pro version now");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                //Open the given purchase link
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriString));
                activity.startActivity(intent);
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });

        // Kept in a static field, so each call replaces the reference held by the previous one.
        dialog = alert.show();
    }
}
