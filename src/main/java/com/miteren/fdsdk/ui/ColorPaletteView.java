/*
 * An empty View subclass that passes context and attributes to View and adds nothing.
 */
package com.miteren.fdsdk.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ColorPaletteView extends View {

	public ColorPaletteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
