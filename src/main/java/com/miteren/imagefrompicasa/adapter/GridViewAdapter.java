/*
 * Supplies a grid with one square thumbnail cell per image asset, loading each image from the
 * asset's storage path through Glide. The list is held by reference and read on every count and
 * bind, so its current size and order decide the cells.
 */
package com.miteren.imagefrompicasa.adapter;

import air.fourdWhiteboard.debug.R;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.miteren.whiteboard.model.ImageAsset;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
    private Activity _activity;
    private List<ImageAsset> imageAssetList;
    private LayoutInflater inflater;
    /**
     * Side length in pixels, used for both width and height of every thumbnail.
     */
    private int imageWidth;

    public GridViewAdapter(Activity activity, List<ImageAsset> imageAssets,
                           int imageWidth) {
        this._activity = activity;
        this.imageAssetList = imageAssets;
        this.imageWidth = imageWidth;
    }

    @Override
    public int getCount() {
        return this.imageAssetList.size();
    }

    @Override
    public Object getItem(int position) {
        return this.imageAssetList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id only matches its asset while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Fetched once, on the first bound cell, then kept in the field.
        if (inflater == null)
            inflater = (LayoutInflater) _activity
                    .getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

        // A recycled cell is reused as is; only a missing one is inflated.
        if (convertView == null)
            convertView = inflater.inflate(R.layout.lib_grid_item_photo, null);

        ImageView thumbNail = (ImageView) convertView
                .findViewById(R.id.thumbnail);

        ImageAsset imageAsset = imageAssetList.get(position);

        // An imageWidth of 300 gives a 300 by 300 thumbnail, reset on each bind.
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
        thumbNail.setLayoutParams(rlp);

        RequestOptions requestOptions = new RequestOptions();
        requestOptions.diskCacheStrategy(DiskCacheStrategy.ALL);

        // Glide ties the load to the activity's lifecycle and replaces any earlier load into this
        // view, so a reused cell shows this asset, not the previous one.
        Glide.with(_activity)
                .load(imageAsset.getStoragePath())
                .transition(DrawableTransitionOptions.withCrossFade())
                .apply(requestOptions)
                .into(thumbNail);
        return convertView;
    }

}
