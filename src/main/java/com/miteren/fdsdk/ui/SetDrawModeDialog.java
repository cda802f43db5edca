/*
 * Shows a dialog of image buttons, each of which picks a drawing mode and paint style for the
 * given Draw and then closes the dialog. Each listener calls setMode with a string and setStyle
 * with STROKE or FILL. The filled and outline variants of a shape share one mode string and differ
 * only in style. Nothing is returned; the only effect is the change made to myDraw.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageButton;

import com.miteren.fdsdk.R;
import com.miteren.fdsdk.drawing.Draw;

public class SetDrawModeDialog {
    /**
     * @description: Allow the user to choose what drawing mode want to change to
     * @param activity
     * @param myDraw
     */
    public static void show(final Activity activity, final Draw myDraw) {
        // An InflateException from this layout is not caught and reaches the caller.
        View view = activity.getLayoutInflater().inflate(R.layout.sdk_set_draw_mode_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        // The dialog is shown before the listeners are attached so that each listener can capture
        // it and dismiss it. The buttons are looked up in the same inflated view that the shown
        // dialog displays.
        final Dialog dialog = builder.show();

        //Set all the image buttons onclick listeners
        ImageButton btnPen = ((ImageButton)view.findViewById(R.id.sdk_btnPen));
        btnPen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode strings are passed as literals, so their exact spelling, including the
                // casing in roundRect, is the only link between a button and the mode Draw
                // receives.
                myDraw.setMode("pen");
                myDraw.setStyle(Paint.Style.STROKE);
                // Dismissing comes last, so the mode and style are already set on myDraw when the
                // dialog closes.
                dialog.dismiss();
            }
        });
        //Line
        ImageButton btnLine = ((ImageButton)view.findViewById(R.id.sdk_btnLine));
        btnLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("line");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //Poly Line
        ImageButton btnPolyLine = ((ImageButton)view.findViewById(R.id.sdk_btnPolyLine));
        btnPolyLine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("polyline");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //Circle
        ImageButton btnCircle = ((ImageButton)view.findViewById(R.id.sdk_btnCircle));
        btnCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("circle");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //CircleFill
        ImageButton btnCircleFill = ((ImageButton)view.findViewById(R.id.sdk_btnCircleFill));
        btnCircleFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Circle fill reuses the circle mode and differs from the outline circle only by
                // its FILL style.
                myDraw.setMode("circle");
                myDraw.setStyle(Paint.Style.FILL);
                dialog.dismiss();
            }
        });
        //Oval
        ImageButton btnOval = view.findViewById(R.id.sdk_btnOval);
        btnOval.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("oval");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //OvalFill
        ImageButton btnOvalFill = view.findViewById(R.id.sdk_btnOvalFill);
        btnOvalFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same pairing as the circle buttons: oval mode with FILL instead of STROKE.
                myDraw.setMode("oval");
                myDraw.setStyle(Paint.Style.FILL);
                dialog.dismiss();
            }
        });
        //Rectangle
        ImageButton btnRect = view.findViewById(R.id.sdk_btnRect);
        btnRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("rect");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //Rectangle Fill
        ImageButton btnRectFill = view.findViewById(R.id.sdk_btnRectFill);
        btnRectFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("rect");
                myDraw.setStyle(Paint.Style.FILL);
                dialog.dismiss();
            }
        });
        //Eraser
        ImageButton btnEraser = view.findViewById(R.id.sdk_btnEraser);
        btnEraser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("eraser");
                // The eraser sets STROKE like the outline shapes, so choosing it after a filled
                // shape resets the style.
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //RoundRect
        ImageButton btnRoundRect = view.findViewById(R.id.sdk_btnRoundRect);
        btnRoundRect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("roundRect");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //RoundRectFill
        ImageButton btnRoundRectFill = view.findViewById(R.id.sdk_btnRoundRectFill);
        btnRoundRectFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rounded rectangle pair follows the same rule, with one roundRect mode and
                // the style telling outline from fill.
                myDraw.setMode("roundRect");
                myDraw.setStyle(Paint.Style.FILL);
                dialog.dismiss();
            }
        });
        //Square
        ImageButton btnSquare = view.findViewById(R.id.sdk_btnSquare);
        btnSquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The square buttons follow the same pairing: square mode with STROKE here and
                // FILL in the next listener.
                myDraw.setMode("square");
                myDraw.setStyle(Paint.Style.STROKE);
                dialog.dismiss();
            }
        });
        //SquareFill
        ImageButton btnSquareFill = view.findViewById(R.id.sdk_btnSquareFill);
        btnSquareFill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDraw.setMode("square");
                myDraw.setStyle(Paint.Style.FILL);
                dialog.dismiss();
            }
        });
    }
}
