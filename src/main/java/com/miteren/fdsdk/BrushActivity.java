package com.miteren.fdsdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miteren.fdsdk.drawing.BrushEffectAdapter;
import com.miteren.fdsdk.drawing.BrushTypeAdapter;

public class BrushActivity extends Activity {
	
	String tag="BrushActivity";
	
	String requestType; //Request type brushType or brushEffect
	
	//Current Values
	int strokeColor; //Stroke color
	int strokeWidth; //Stroke width
	int brushType; //Brush type
	int brushEffect; //Brush effect
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_brush);
		// Get Values
		Intent i = getIntent();
		// requestType must be present; a missing extra makes the equals checks below throw.
		requestType = i.getStringExtra("requestType");
		strokeColor = i.getIntExtra("strokeColor",Color.GREEN);
		// Read as a float and truncated, so 10.7 becomes 10.
		strokeWidth = (int)i.getFloatExtra("strokeWidth",1);
		brushType = i.getIntExtra("brushType",0);
		brushEffect = i.getIntExtra("brushEffect",0);
		Log.d(tag,"intent data retrival complete");
		GridView gridview = (GridView) findViewById(R.id.gridView1);
		
		//Brush Type
		if(requestType.equals("brushType"))
		{
			// The type grid is built with the current width, color and effect.
			gridview.setAdapter(new BrushTypeAdapter(BrushActivity.this,strokeWidth,strokeColor,brushEffect));
			Log.d(tag,"BrushType Adapter");
		}
		
		//Brush Effect
		if(requestType.equals("brushEffect"))
		{
			// The effect grid is built with the current width, color and type.
			gridview.setAdapter(new BrushEffectAdapter(BrushActivity.this,strokeWidth,strokeColor,brushType));
			Log.d(tag,"BrushEffect Adapter");
		}
		
		// If requestType matches neither value, no adapter is set and the grid stays empty.
		gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {

				// Send intent data back
				Intent resultIntent = new Intent();
				// The raw grid position is returned, and the caller uses it as an enum ordinal.
				resultIntent.putExtra("position", position);
				setResult(Activity.RESULT_OK, resultIntent);
				finish();

			}
		});
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.brush, menu);
		return true;
	}

}
