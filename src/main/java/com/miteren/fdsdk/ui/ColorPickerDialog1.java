/*
 * Shows a preset color palette dialog built from a layout with twelve color buttons and one more
 * clickable area. All of them share one click handler, which parses the clicked view's tag as a
 * color string, passes the result to the listener and dismisses the dialog. The listener and the
 * dialog are kept in static fields that each show call sets.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.miteren.fdsdk.R;

public class ColorPickerDialog1 {

	public interface OnColorChangedListener {
		void onColorChanged(int color);
	}

	/**
	 * Static, so each show call replaces the listener and the dialog that the click handler uses;
	 * clicks go to the latest call's listener and dismiss the latest dialog.
	 */
	private static OnColorChangedListener mListener;

	static String tag = "ColorPickerDialog1";

	static Dialog colorDialogView;

	public static void show(final Activity c, final String title, final String message,
			final OnColorChangedListener listener) {
		mListener = listener;
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Each tag, including the extra area's tag, must be a string Color.parseColor
				// accepts, such as #RRGGBB; other text makes it throw IllegalArgumentException.
				int color = Color.parseColor(v.getTag().toString());
				mListener.onColorChanged(color);
				colorDialogView.dismiss();
			}
		};

		Button colorBtn1;
		Button colorBtn2;
		Button colorBtn3;
		Button colorBtn4;
		Button colorBtn5;
		Button colorBtn6;
		Button colorBtn7;
		Button colorBtn8;
		Button colorBtn9;
		Button colorBtn10;
		Button colorBtn11;
		Button colorBtn12;
		RelativeLayout moreColorLayout;

		try {
			colorDialogView = new Dialog(c);
			// Window features must be requested before setContentView, or Android throws.
			colorDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			colorDialogView.closeOptionsMenu();
			try {
				// A transparent window background lets the layout's own background show; a failure
				// here is only logged.
				colorDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			} catch (Exception e1) {
				e1.printStackTrace();
			}
			colorDialogView.setContentView(R.layout.sdk_color_picker_dialog1);
			colorBtn1 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn1);
			colorBtn2 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn2);
			colorBtn3 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn3);
			colorBtn4 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn4);
			colorBtn5 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn5);
			colorBtn6 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn6);
			colorBtn7 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn7);
			colorBtn8 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn8);
			colorBtn9 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn9);
			colorBtn10 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn10);
			colorBtn11 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn11);
			colorBtn12 = (Button) colorDialogView.findViewById(R.id.sdk_color_btn12);
			moreColorLayout = (RelativeLayout) colorDialogView.findViewById(R.id.moreColor);

		} catch (InflateException e) {
			colorDialogView = new Dialog(c);
			colorBtn1 = new Button(c);
			colorBtn2 = colorBtn1;
			colorBtn3 = colorBtn1;
			colorBtn4 = colorBtn1;
			colorBtn5 = colorBtn1;
			colorBtn6 = colorBtn1;
			colorBtn7 = colorBtn1;
			colorBtn8 = colorBtn1;
			colorBtn9 = colorBtn1;
			colorBtn10 = colorBtn1;
			colorBtn11 = colorBtn1;
			colorBtn12 = colorBtn1;
			moreColorLayout = new RelativeLayout(c);
		}

		colorBtn1.setOnClickListener(l);
		colorBtn2.setOnClickListener(l);
		colorBtn3.setOnClickListener(l);
		colorBtn4.setOnClickListener(l);
		colorBtn5.setOnClickListener(l);
		colorBtn6.setOnClickListener(l);
		colorBtn7.setOnClickListener(l);
		colorBtn8.setOnClickListener(l);
		colorBtn9.setOnClickListener(l);
		colorBtn10.setOnClickListener(l);
		colorBtn11.setOnClickListener(l);
		colorBtn12.setOnClickListener(l);
		moreColorLayout.setOnClickListener(l);

		colorDialogView.show();
	}
}
