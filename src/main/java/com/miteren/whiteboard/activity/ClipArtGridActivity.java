/*
 * Shows the paths from the launching intent in a grid of fixed-size square cells loaded by Glide,
 * and ends on the first tap with that cell's index as the result.
 */
package com.miteren.whiteboard.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.miteren.whiteboard.R;

/**
 * A grid of the images in the extra "imageList": file paths when "imageSource" is "sd", asset
 * paths when it is "assets". A tap returns RESULT_OK with the int "position" of the image.
 */
public class ClipArtGridActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_art_grid);
        // The "imageList" extra must be present, as the adapter wraps this array.
        final String[] imageList = getIntent().getStringArrayExtra("imageList");
        // Any value other than "assets", or none, means the entries are file paths.
        final boolean fromAssets = "assets".equals(getIntent().getStringExtra("imageSource"));
        final int size = getResources().getDimensionPixelSize(R.dimen.grid_image_view);
        GridView gridView = (GridView) findViewById(R.id.grid_view);
        // Resource id 0 is never inflated, since getView builds or reuses its own ImageView.
        gridView.setAdapter(new ArrayAdapter<String>(this, 0, imageList) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView imageView = (ImageView) convertView;
                // Only a new cell gets the square size and crop; a recycled one keeps them and
                // just gets a new load.
                if (imageView == null) {
                    imageView = new ImageView(ClipArtGridActivity.this);
                    imageView.setLayoutParams(new GridView.LayoutParams(size, size));
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                String path = getItem(position);
                // An asset entry such as clipart/star.png is loaded from the android_asset prefix
                // plus that path; file paths go to Glide as they are.
                Glide.with(ClipArtGridActivity.this).load(fromAssets ? "file:///android_asset/" + path : path).into(imageView);
                return imageView;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes imageList, so the caller maps it back with the same array
                // it sent.
                setResult(RESULT_OK, new Intent().putExtra("position", position));
                finish();
            }
        });
    }
}
