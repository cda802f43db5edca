/*
 * Gives image buttons press feedback: a translucent gray color filter covers the button while a
 * touch is down or moving, and the filter is cleared on release or cancel.
 */
package com.miteren.fdsdk.ui;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

public class ButtonHighlighterOnTouchListener implements View.OnTouchListener {

	String tag = "ButtonHighlighterOnTouchListener";

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		ImageButton imageButton = (ImageButton) view;

		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
			imageButton.setColorFilter(Color.argb(155, 185, 185, 185));

		} else if (event.getAction() == MotionEvent.ACTION_UP
				|| event.getAction() == MotionEvent.ACTION_CANCEL) {
			imageButton.setColorFilter(Color.argb(0, 185, 185, 185));
		}

		// Returning false leaves the event unconsumed, so the button's own click handling still
		// runs.
		return false;
	}
}
