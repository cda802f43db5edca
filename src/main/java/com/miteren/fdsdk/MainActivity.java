package com.miteren.fdsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.Button;

import com.miteren.fdsdk.drawing.Brush;
import com.miteren.fdsdk.drawing.Draw;

public class MainActivity extends Activity {

	Draw myDraw;
	String tag = "MainActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(air.fourdWhiteboard.debug.R.layout.sdk_activity_main);
		myDraw = (Draw) findViewById(R.id.drawView);
		myDraw.setStrokeWidth(10);
		Button btn1 = (Button) findViewById(R.id.button1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent brush = new Intent(MainActivity.this, BrushActivity.class);
				brush.putExtra("requestType", "brushType");
				// The current brush state is passed so the picker can build its choices from it.
				brush.putExtra("strokeColor", myDraw.getColor());
				brush.putExtra("strokeWidth", myDraw.getStrokeWidth());
				brush.putExtra("brushType", myDraw.getBrushType());
				brush.putExtra("brushEffect", myDraw.getBrushEffect());
				// Request code 1 must match the brush-type branch in onActivityResult.
				startActivityForResult(brush, 1);
				Log.d(tag, "btn1");
			}
		});

		Button btn2 = (Button) findViewById(R.id.button2);
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent brush = new Intent(MainActivity.this, BrushActivity.class);
				brush.putExtra("requestType", "brushEffect");
				brush.putExtra("strokeColor", myDraw.getColor());
				brush.putExtra("strokeWidth", myDraw.getStrokeWidth());
				brush.putExtra("brushType", myDraw.getBrushType());
				brush.putExtra("brushEffect", myDraw.getBrushEffect());
				// Request code 2 must match the brush-effect branch in onActivityResult.
				startActivityForResult(brush, 2);
			}
		});
	}

	/**
	 * Apply the brush type or brush effect picked in BrushActivity
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker changes nothing.
		if (resultCode == RESULT_OK) {
			if (requestCode == 1) { // Brush Type
				// A missing position falls back to 0, the first enum constant.
				int position = data.getIntExtra("position", 0);
				// The position indexes values() directly, so grid order must match declaration
				// order. An out-of-range position throws ArrayIndexOutOfBoundsException.
				Brush.BrushType bt = Brush.BrushType.values()[position];
				myDraw.setBrushType(bt);
			}
			if (requestCode == 2) { // Brush Effect
				int position = data.getIntExtra("position", 0);
				Brush.BrushEffect be = Brush.BrushEffect.values()[position];
				myDraw.setBrushEffect(be);
			}

		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.activity_main, menu);
		return true;
	}
}
