/*
 * Shows an alert dialog with one edit text prefilled with initValue, and passes the edited text to
 * a callback when the positive button is pressed. Cancel closes it without calling back.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.InflateException;
import android.view.View;
import android.widget.EditText;

import com.miteren.fdsdk.R;

public class GetTextDialog {
    static AlertDialog.Builder alert;
    /**
     * Static, so a later call to show replaces the listener that an earlier dialog, still open,
     * will call.
     */
    private static OnTextChangedListener mListener;


    public interface OnTextChangedListener {
        void onTextChanged(String s);
    }

    public static void show(final Activity activity, final String title,final String initValue, final String sPosText,OnTextChangedListener listener) {
        mListener = listener;

        View view = null;
        try {
            //Inflate the custom dialog layout
            view = activity.getLayoutInflater().inflate(R.layout.sdk_get_text_dialog, null);
        }catch (InflateException e)
        {
            //Fall back to a plain edit text only
            view = null;
        }
        // If the layout cannot be inflated, a stand-alone edit text is created and used as the
        // whole dialog content.
        final EditText text = view!=null?(EditText)view.findViewById(R.id.sdk_edit_text):new EditText(activity);
        text.setText(initValue);
        // Selecting all the prefilled text lets the first keystroke replace it.
        text.selectAll();
        alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setView(view!=null?view:text);
        alert.setPositiveButton(sPosText, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                mListener.onTextChanged(text.getText().toString());
            }
        });
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                // Canceled.
            }
        });
        alert.show();
    }
}
