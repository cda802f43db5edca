package com.miteren.fdsdk.ui;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.InflateException;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;

import com.miteren.fdsdk.R;

/**
 * The listener and dialog are static, so each show() replaces both. Clicks act on the latest ones
 * stored.
 */
public class GetBrushSizeDialog {

	static Dialog sizeDialogView;
	static String tag = "getBrushSizeDialog";

	private static OnSizeChangedListener mListener;

	public interface OnSizeChangedListener {
		void onSizeChanged(int size);
	}

	public static void show(final Activity c, final OnSizeChangedListener listener) {
		mListener = listener;
		View.OnClickListener l = new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// The size comes from the clicked view's tag, not its id. The tag must be a
				// decimal integer, or parseInt throws.
				int size = Integer.parseInt(v.getTag().toString());
				mListener.onSizeChanged(size);
				sizeDialogView.dismiss();
			}
		};
		ImageButton brushSizeBtn1;
		ImageButton brushSizeBtn2;
		ImageButton brushSizeBtn3;
		ImageButton brushSizeBtn4;
		ImageButton brushSizeBtn5;
		ImageButton brushSizeBtn6;
		ImageButton brushSizeBtn7;
		ImageButton brushSizeBtn8;
		ImageButton brushSizeBtn9;
		ImageButton brushSizeBtn10;

		try {
			sizeDialogView = new Dialog(c);
			sizeDialogView.requestWindowFeature(Window.FEATURE_NO_TITLE);
			sizeDialogView.closeOptionsMenu();
			try {
				// A transparent window lets the layout's own background define the visible shape.
				sizeDialogView.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
			} catch (Exception e1) {

				e1.printStackTrace();
			}
			sizeDialogView.setContentView(R.layout.sdk_get_brush_size_dialog);
			brushSizeBtn1 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn1);
			brushSizeBtn2 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn2);
			brushSizeBtn3 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn3);
			// From here the variable numbers no longer match the ids. btn4 to btn10 bind ids 5,
			// 10, 20, 30, 50, 80 and 100.
			brushSizeBtn4 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn5);
			brushSizeBtn5 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn10);
			brushSizeBtn6 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn20);
			brushSizeBtn7 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn30);

			brushSizeBtn8 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn50);
			brushSizeBtn9 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn80);
			brushSizeBtn10 = (ImageButton) sizeDialogView.findViewById(R.id.sdk_brush_size_btn100);

		} catch (InflateException e) {
			// If inflation fails, this plain dialog has no content. All names point to one
			// detached button, so the wiring below needs no null checks.
			sizeDialogView = new Dialog(c);
			brushSizeBtn1 = new ImageButton(c);
			brushSizeBtn2 = brushSizeBtn1;
			brushSizeBtn3 = brushSizeBtn1;
			brushSizeBtn4 = brushSizeBtn1;
			brushSizeBtn5 = brushSizeBtn1;
			brushSizeBtn6 = brushSizeBtn1;
			brushSizeBtn7 = brushSizeBtn1;
			brushSizeBtn8 = brushSizeBtn1;
			brushSizeBtn9 = brushSizeBtn1;
			brushSizeBtn10 = brushSizeBtn1;
		}

		brushSizeBtn1.setOnClickListener(l);
		brushSizeBtn2.setOnClickListener(l);
		brushSizeBtn3.setOnClickListener(l);
		brushSizeBtn4.setOnClickListener(l);
		brushSizeBtn5.setOnClickListener(l);
		brushSizeBtn6.setOnClickListener(l);
		brushSizeBtn7.setOnClickListener(l);
		brushSizeBtn8.setOnClickListener(l);
		brushSizeBtn9.setOnClickListener(l);
		brushSizeBtn10.setOnClickListener(l);

		sizeDialogView.show();

	}
}
