/*
 * Shows an AlertDialog with the given title and message holding ten number buttons; a press
 * reports that button's tag string to the listener and closes the dialog. The listener and the
 * dialog are kept in static fields, so a later show() replaces both.
 */
package com.miteren.whiteboard.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.InflateException;
import android.view.View;
import android.widget.Button;

import com.miteren.whiteboard.R;

public class NumberDialog {
    static String tag = "NumberDialog";
    static AlertDialog.Builder alert;
    /**
     * Assigned by show() after the buttons get their listener; clicks arrive only once the dialog
     * is shown, so it is set by the time dismiss() needs it.
     */
    static AlertDialog dialog;

    private static OnTextChangedListener mListener;

    public interface OnTextChangedListener{
        void onTextChanged(String text);
    }

    public static void  show(final Activity activity, String title, String message, OnTextChangedListener listener){
        mListener= listener;

        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each button must carry a tag, since a null tag makes this throw; the tag text is
                // what the listener receives, whatever the button displays.
                String text = v.getTag().toString();
                mListener.onTextChanged(text);
                // Dismisses the dialog stored by the latest show().
                dialog.dismiss();
            }
        };

        View dialogView = null;
        Button num1 = null, num2 = null, num3 = null, num4 = null, num5 = null, num6 = null, num7 = null, num8 = null, num9 = null, num10 = null;

        try {

            dialogView = activity.getLayoutInflater().inflate(R.layout.number, null);

            num1 = (Button) dialogView.findViewById(R.id.num1);
            num2 = (Button) dialogView.findViewById(R.id.num2);
            num3 = (Button) dialogView.findViewById(R.id.num3);
            num4 = (Button) dialogView.findViewById(R.id.num4);
            num5 = (Button) dialogView.findViewById(R.id.num5);
            num6 = (Button) dialogView.findViewById(R.id.num6);
            num7 = (Button) dialogView.findViewById(R.id.num7);
            num8 = (Button) dialogView.findViewById(R.id.num8);
            num9 = (Button) dialogView.findViewById(R.id.num9);
            num10 = (Button) dialogView.findViewById(R.id.num10);

        }catch (InflateException e) {
            // detached stand-ins so the setup below can still run
            dialogView = new View(activity);

            // All ten slots hold one Button, so attaching the listener ten times has the same
            // effect as once.
            num1 = new Button(activity);
            num2 = num1;
            num3 = num1;
            num4 = num1;
            num5 = num1;
            num6 = num1;
            num7 = num1;
            num8 = num1;
            num9 = num1;
            num10 = num1;

        }

        num1.setOnClickListener(clickListener);
        num2.setOnClickListener(clickListener);
        num3.setOnClickListener(clickListener);
        num4.setOnClickListener(clickListener);
        num5.setOnClickListener(clickListener);
        num6.setOnClickListener(clickListener);
        num7.setOnClickListener(clickListener);
        num8.setOnClickListener(clickListener);
        num9.setOnClickListener(clickListener);
        num10.setOnClickListener(clickListener);


        alert = new AlertDialog.Builder(activity);
        alert.setTitle(title);
        alert.setMessage(message);
        alert.setView(dialogView);
        // Calling show() on the builder creates and shows the dialog in one step and returns it,
        // which is what the click handler later dismisses.
        dialog = alert.show();
    }
}
