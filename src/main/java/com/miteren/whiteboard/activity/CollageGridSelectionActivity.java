/*
 * Lets the user pick a collage grid and returns that choice to the activity that started it. Each
 * grid icon carries its grid number as a String tag, and selecting one puts that tag under
 * "grid_no" in a result Intent with RESULT_OK, then finishes. Section headers call the
 * onTextViewClicked handlers, which expand or collapse a LinearLayout named by the header's tag
 * and swap a plus/minus icon to match. Back press asks for confirmation, and confirming finishes
 * without setting a result, so the caller receives RESULT_CANCELED.
 */
package com.miteren.whiteboard.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.miteren.whiteboard.R;

public class CollageGridSelectionActivity extends Activity {

	/**
	 * Does the same as onCollageSelected; the grid views' tags must be Strings or the cast throws
	 * ClassCastException.
	 */
	View.OnClickListener iconClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			String gridNo = (String) view.getTag();
			Bundle b = new Bundle();
			b.putString("grid_no", gridNo);
			Intent returnIntent = new Intent();
			returnIntent.putExtras(b);
			// When this activity runs embedded in a parent activity, the result is set on the
			// parent, because that is the activity the starting caller hears back from.
			if (getParent() == null) {
				setResult(Activity.RESULT_OK, returnIntent);
			} else {
				getParent().setResult(Activity.RESULT_OK, returnIntent);
			}
			finish();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must run before setContentView, since window features cannot be requested once content
		// has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_collage_grid_selection);
	}
	/**
	 * The clicked header must contain the grid_1_img view, because the icon is looked up inside
	 * the clicked view rather than the whole screen, and its tag must be the name of an id
	 * resource in this layout. getIdentifier turns that name into the numeric id of the section to
	 * toggle.
	 */
	public void onTextViewClicked(View view)
	{
		ImageView imgView=(ImageView) view.findViewById(R.id.grid_1_img);
		String sectionName=(String) view.getTag();
	int sectionId=this.getResources().getIdentifier(sectionName, "id", this.getPackageName());
		LinearLayout layer=(LinearLayout) this.findViewById(sectionId);
		// Toggles the section: a section currently shown becomes GONE, and a hidden one becomes
		// VISIBLE.
		layer.setVisibility(layer.isShown()?View.GONE:View.VISIBLE);  
		
		// isShown() is read after the change, so an expanded section gets the minus icon and a
		// collapsed one gets the plus icon.
		if(layer.isShown())
		{
			imgView.setImageResource(R.drawable.sdk_minus_btn);
		}
		else
		{
			imgView.setImageResource(R.drawable.sdk_plus_btn);
		}
		
	}
	
	/**
	 * Same toggle as onTextViewClicked, except that the icon is grid_3_img; handlers 4, 5 and 6
	 * differ only in their icon id.
	 */
	public void onTextViewClicked3(View view)
	{
		ImageView imgView=(ImageView) view.findViewById(R.id.grid_3_img);
		String sectionName=(String) view.getTag();
		int sectionId=this.getResources().getIdentifier(sectionName, "id", this.getPackageName());
		LinearLayout layer=(LinearLayout) this.findViewById(sectionId);
		layer.setVisibility(layer.isShown()?View.GONE:View.VISIBLE);  

		if(layer.isShown())
		{
			imgView.setImageResource(R.drawable.sdk_minus_btn);
		}
		else
		{
			imgView.setImageResource(R.drawable.sdk_plus_btn);
		}
	}
	public void onTextViewClicked4(View view)
	{
		ImageView imgView=(ImageView) view.findViewById(R.id.grid_4_img);
		String sectionName=(String) view.getTag();
		int sectionId=this.getResources().getIdentifier(sectionName, "id", this.getPackageName());
		LinearLayout layer=(LinearLayout) this.findViewById(sectionId);
		layer.setVisibility(layer.isShown()?View.GONE:View.VISIBLE);  

		if(layer.isShown())
		{
			imgView.setImageResource(R.drawable.sdk_minus_btn);
		}
		else
		{
			imgView.setImageResource(R.drawable.sdk_plus_btn);
		}
	}
	public void onTextViewClicked5(View view)
	{
		ImageView imgView=(ImageView) view.findViewById(R.id.grid_5_img);
		String sectionName=(String) view.getTag();
		int sectionId=this.getResources().getIdentifier(sectionName, "id", this.getPackageName());
		LinearLayout layer=(LinearLayout) this.findViewById(sectionId);
		layer.setVisibility(layer.isShown()?View.GONE:View.VISIBLE);  

		if(layer.isShown())
		{
			imgView.setImageResource(R.drawable.sdk_minus_btn);
		}
		else
		{
			imgView.setImageResource(R.drawable.sdk_plus_btn);
		}
	}
	public void onTextViewClicked6(View view)
	{
		ImageView imgView=(ImageView) view.findViewById(R.id.grid_6_img);
		String sectionName=(String) view.getTag();
		int sectionId=this.getResources().getIdentifier(sectionName, "id", this.getPackageName());
		LinearLayout layer=(LinearLayout) this.findViewById(sectionId);
		layer.setVisibility(layer.isShown()?View.GONE:View.VISIBLE);  

		if(layer.isShown())
		{
			imgView.setImageResource(R.drawable.sdk_minus_btn);
		}
		else
		{
			imgView.setImageResource(R.drawable.sdk_plus_btn);
		}
	}

	/**
	 * Returns the tag of the clicked grid as "grid_no" and closes the picker, matching
	 * iconClickListener.
	 */
	public void onCollageSelected(View view) {
			String gridNo = (String) view.getTag();
			Bundle b = new Bundle();
			b.putString("grid_no", gridNo);
			Intent returnIntent = new Intent();
	        returnIntent.putExtras(b);
	        if(getParent() == null) {
	            setResult(Activity.RESULT_OK, returnIntent);
	        } else {
	            getParent().setResult(Activity.RESULT_OK, returnIntent);
	        }
	        finish();
	}
	
	 @Override
	    public boolean onCreateOptionsMenu(Menu menu) {
	        // Inflate the menu; this adds items to the action bar if it is present.
	        getMenuInflater().inflate(R.menu.collage_grid_selection, menu);
	        // Returning true lets the inflated menu be displayed.
	        return true;
	    }

	/**
	 * Replaces the default back behaviour, so the activity closes only through the dialog's "Yes"
	 * button.
	 */
	@Override
	public void onBackPressed() {
		showAlert();
	}

	public void showAlert() {
		new AlertDialog.Builder(this).setIcon(R.mipmap.ic_launcher)
				.setTitle("Quit")
				.setMessage("Do you want to exit without saving ?")
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						// Finishes with no result set, so the caller gets RESULT_CANCELED. "No"
						// has a null listener and only dismisses the dialog.
						CollageGridSelectionActivity.this.finish();
						dialog.dismiss();
					}
				}).setNegativeButton("No", null).show();

	}


}
