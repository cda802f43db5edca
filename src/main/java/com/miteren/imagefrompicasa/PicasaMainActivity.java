/*
 * Lets the user pick a downloaded image. Assets are read on a background thread and the grid is
 * filled on the UI thread. A tap on an item ends the activity with that item's path.
 */
package com.miteren.imagefrompicasa;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.miteren.imagefrompicasa.adapter.GridViewAdapter;
import com.miteren.whiteboard.R;
import com.miteren.whiteboard.WhiteBoardApplication;
import com.miteren.whiteboard.model.ImageAsset;

import java.util.List;

/**
 * A grid of the downloaded image assets of the type in the extra "EXTRA_STRING_CLIP_ART_TYPE"
 * (the database DataSyncService fills). A tap returns RESULT_OK with the String "result", the
 * path of the image file.
 */
public class PicasaMainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picasa_main);
        final String imageType = getIntent().getStringExtra("EXTRA_STRING_CLIP_ART_TYPE");
        final GridView gridView = (GridView) findViewById(R.id.grid_view);
        final int imageWidth = getResources().getDimensionPixelSize(R.dimen.grid_image_view);
        // The database is read off the main thread. The grid stays empty until runOnUiThread sets
        // the adapter, and views may only be touched on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<ImageAsset> imageAssets = WhiteBoardApplication.getInstance().getDatabaseHelper().getDownloadedImageAssetsByType(imageType);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        gridView.setAdapter(new GridViewAdapter(PicasaMainActivity.this, imageAssets, imageWidth));
                    }
                });
            }
        }).start();
        // The listener is set at once, but taps can only arrive after the adapter holds items.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                ImageAsset imageAsset = (ImageAsset) parent.getItemAtPosition(position);
                // The caller reads the path from the "result" extra in its onActivityResult.
                setResult(RESULT_OK, new Intent().putExtra("result", imageAsset.getStoragePath()));
                finish();
            }
        });
    }
}
