/*
 * Shows a dialog of ten brush-size image buttons built from a layout and reports the size of the
 * tapped button. All buttons share one click handler, which reads the size from the button's tag,
 * passes it to the listener and dismisses the dialog. The listener and the dialog are static
 * fields that each show call replaces.
 */
package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.miteren.fdsdk.R;

public class GetBrushSizeDialog {

	static Dialog sizeDialogView;
	static String tag = "getBrushSizeDialog";

	/**
	 * Replaced by every show call, so clicks report to the most recent listener.
	 */
	private static OnSizeChangedListener mListener;

	public interface OnSizeChangedListener {
		void onSizeChanged(int size);
	}

	public static void show(final Activity c, final OnSizeChangedListener listener) {
		mListener = listener;
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The tag, not the button id, carries the size: a tag of "20" gives 20, while a
				// non-numeric or null tag throws.
				int size = Integer.parseInt(v.getTag().toString());
				mListener.onSizeChanged(size);
				sizeDialogView.dismiss();
			}
		};
		ImageButton brushSizeBtn1;
		ImageButton brushSizeBtn2;
		ImageButton brushSizeBtn3;
		ImageButton brushSizeBtn5;
		ImageButton brushSizeBtn10;
		ImageButton brushSizeBtn20;
		ImageButton brushSizeBtn30;
		ImageButton brushSizeBtn50;
		ImageButton brushSizeBtn80;
		ImageButton brushSizeBtn100;

		try {
			sizeDialogView = new Dialog(c);
			// Must come before setContentView, which Android enforces by throwing.
			sizeDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sizeDialogView.closeOptionsMenu();
			try {
				// If the window background cannot be cleared, the failure is logged and the dialog
				// is still shown.
				sizeDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			sizeDialogView.setContentView(R.layout.sdk_get_brush_size_dialog);
			brushSizeBtn1 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn1);
			brushSizeBtn2 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn2);
			brushSizeBtn3 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn3);
			brushSizeBtn5 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn5);
			brushSizeBtn10 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn10);
			brushSizeBtn20 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn20);
			brushSizeBtn30 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn30);

			brushSizeBtn50 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn50);
			brushSizeBtn80 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn80);
			brushSizeBtn100 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn100);

		} catch (InflateException e) {
			sizeDialogView = new Dialog(c);
			brushSizeBtn1 = new ImageButton(c);
			brushSizeBtn2 = brushSizeBtn1;
			brushSizeBtn3 = brushSizeBtn1;
			brushSizeBtn5 = brushSizeBtn1;
			brushSizeBtn10 = brushSizeBtn1;
			brushSizeBtn20 = brushSizeBtn1;
			brushSizeBtn30 = brushSizeBtn1;
			brushSizeBtn50 = brushSizeBtn1;
			brushSizeBtn80 = brushSizeBtn1;
			brushSizeBtn100 = brushSizeBtn1;
		}

		brushSizeBtn1.setOnClickListener(l);
		brushSizeBtn2.setOnClickListener(l);
		brushSizeBtn3.setOnClickListener(l);
		brushSizeBtn5.setOnClickListener(l);
		brushSizeBtn10.setOnClickListener(l);
		brushSizeBtn20.setOnClickListener(l);
		brushSizeBtn30.setOnClickListener(l);
		brushSizeBtn50.setOnClickListener(l);
		brushSizeBtn80.setOnClickListener(l);
		brushSizeBtn100.setOnClickListener(l);

		// The dialog is shown only after every listener is in place.
		sizeDialogView.show();

	}
}
