/*
 * Shows an alert dialog of letter buttons, reports the tapped button's tag through a callback,
 * then closes the dialog. show stores the listener and the dialog in static fields, and the one
 * shared click handler reads them when a button is tapped. A later call therefore replaces what an
 * earlier dialog that is still open reports to and dismisses. If the layout cannot be inflated, a
 * single plain button takes the place of every letter inside an empty view.
 */
package com.miteren.whiteboard.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.InflateException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.miteren.whiteboard.R;

public class AlphabetDialog {
	public static interface OnTextChangedListener {
		public void onTextChanged(String label);
	}

	/**
	 * Set by each show call and read at click time, not when the handler is created.
	 */
	private static OnTextChangedListener mListener;
	static AlertDialog dialog;
	static AlertDialog.Builder alert;
	static String tag = "AlphabetDialog";

	public static void show(Activity activity, String pDefaultText,
			String title, OnTextChangedListener listener) {
		mListener = listener;
		OnClickListener click = new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The reported value is whatever tag the layout gave the tapped button, converted
				// to text.
				String s = arg0.getTag().toString();
				mListener.onTextChanged(s);
				// dialog is assigned only at the end of show, after alert.show(), so it is already
				// set by the time a button can be tapped.
				dialog.dismiss();
			}
		};

		Button a, b, c, d, e, f, g, h, i, j, k, l, m, n, o, p, q, r, s, t, u, v, w, x, y, z;
		View view;
		try {
			LayoutInflater mInflater = activity.getLayoutInflater();
			view = mInflater.inflate(R.layout.abc, null);
			a = (Button) view.findViewById(R.id.a);
		b = (Button) view.findViewById(R.id.b);
		c = (Button) view.findViewById(R.id.c);
		d = (Button) view.findViewById(R.id.d);
		e = (Button) view.findViewById(R.id.e);
		f = (Button) view.findViewById(R.id.f);
		g = (Button) view.findViewById(R.id.g);
		h = (Button) view.findViewById(R.id.h);
		i = (Button) view.findViewById(R.id.i);
		j = (Button) view.findViewById(R.id.j);
		k = (Button) view.findViewById(R.id.k);
		l = (Button) view.findViewById(R.id.l);
		m = (Button) view.findViewById(R.id.m);
		n = (Button) view.findViewById(R.id.n);
		o = (Button) view.findViewById(R.id.o);
		p = (Button) view.findViewById(R.id.p);
		q = (Button) view.findViewById(R.id.q);
		r = (Button) view.findViewById(R.id.r);
		s = (Button) view.findViewById(R.id.s);
		t = (Button) view.findViewById(R.id.t);
		u = (Button) view.findViewById(R.id.u);
		v = (Button) view.findViewById(R.id.v);
		w = (Button) view.findViewById(R.id.w);
		x = (Button) view.findViewById(R.id.x);
		y = (Button) view.findViewById(R.id.y);
		z = (Button) view.findViewById(R.id.z);
		} catch (InflateException ex) {
			// If inflation fails, one button is created and every letter variable points at it, so
			// the listener wiring below still runs without null checks.
			a = new Button(activity);
			z = b = c = d = e = f = g = h = i = j = k = l = m = n = o = p = q = r = s = t = u = v = w = x = y = a;
			view = new View(activity);
		}
		
		a.setOnClickListener(click);
		b.setOnClickListener(click);
		c.setOnClickListener(click);
		d.setOnClickListener(click);
		e.setOnClickListener(click);
		f.setOnClickListener(click);
		g.setOnClickListener(click);
		h.setOnClickListener(click);
		i.setOnClickListener(click);
		j.setOnClickListener(click);
		k.setOnClickListener(click);
		l.setOnClickListener(click);
		j.setOnClickListener(click);
		k.setOnClickListener(click);
		l.setOnClickListener(click);
		m.setOnClickListener(click);
		n.setOnClickListener(click);
		o.setOnClickListener(click);
		p.setOnClickListener(click);
		q.setOnClickListener(click);
		r.setOnClickListener(click);
		s.setOnClickListener(click);
		t.setOnClickListener(click);
		u.setOnClickListener(click);
		v.setOnClickListener(click);
		w.setOnClickListener(click);
		x.setOnClickListener(click);
		y.setOnClickListener(click);
		z.setOnClickListener(click);

		alert = new AlertDialog.Builder(activity);
		alert.setTitle(title);
		alert.setView(view);
		// show() both builds and displays the dialog, and keeping its return value lets the click
		// handler dismiss it.
		dialog = alert.show();

	}

}
