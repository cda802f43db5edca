/*
 * Shows image thumbnails in a grid, loading each Image's thumbnail URL through the Universal Image
 * Loader singleton at a fixed, density-scaled size. Both constructors set up the size and the
 * loader configuration the same way; the second also takes the initial list, which updateList can
 * swap later. getView does not hand the ImageView to the loader. Instead it requests a bitmap and
 * sets it itself, but only if the view is still tagged with the same URL when loading finishes.
 */
package com.miteren.photowalllibrary.adapter;

import air.fourdWhiteboard.debug.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.miteren.photowalllibrary.dataModule.Image;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {

    Context mContext;
    List<Image> itemList;
    int iconWidth;
    int iconHeight;
    ImageLoader imageLoader;
    String tagName = null;
    ImageLoaderConfiguration config;

    /**
     * The icon size is 90 by 110 density-independent pixels, converted to pixels and truncated; at
     * a density of 2.0 that gives 180 by 220.
     */
    public GridViewAdapter(Context context) {
        mContext = context;
        float density = mContext.getResources().getDisplayMetrics().density;
        iconWidth = (int) (density * 90);
        iconHeight = (int) (density * 110);

        // Defaults cache on disk and in memory, scale images exactly to the target size and fade
        // them in over 300 milliseconds.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        // The disk cache is capped at 100 * 1024 * 1024 = 104,857,600 bytes. The memory cache
        // holds weak references, so the system can reclaim bitmaps.
        config = new ImageLoaderConfiguration.Builder(
                mContext).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();

        // ImageLoader is a process-wide singleton that keeps the first configuration it is given,
        // so this configuration is shared by every caller of getInstance().
        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    /**
     * Same set-up as the single-argument constructor, plus the initial list. With the other
     * constructor, itemList stays null until updateList is called, and getCount reports 0.
     */
    public GridViewAdapter(Context context, List<Image> itemList) {
        mContext = context;
        float density = mContext.getResources().getDisplayMetrics().density;
        iconWidth = (int) (density * 90);
        iconHeight = (int) (density * 110);
        this.itemList = itemList;

        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .cacheOnDisc(true).cacheInMemory(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .displayer(new FadeInBitmapDisplayer(300)).build();

        config = new ImageLoaderConfiguration.Builder(
                mContext).defaultDisplayImageOptions(defaultOptions)
                .memoryCache(new WeakMemoryCache()).discCacheSize(100 * 1024 * 1024).build();

        ImageLoader.getInstance().init(config);
        imageLoader = ImageLoader.getInstance();
    }

    public void updateList(List<Image> itemList) {
        this.itemList = itemList;
    }

    @Override
    public int getCount() {
        if (itemList != null) {
            return itemList.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        // Returns the Image at the position, or the Integer -1 when no list has been set.
        if (itemList != null) {
            return itemList.get(position);
        } else {
            return -1;
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // The context must be an Activity, because its layout inflater is obtained through a
            // cast. Inflating against the parent with attachToRoot false keeps the cell's layout
            // parameters.
            LayoutInflater inflater = ((Activity) mContext)
                    .getLayoutInflater();
            convertView = inflater.inflate(R.layout.photowall_item_grid_image,
                    parent, false);
        }

        final ImageView imageView = (ImageView) convertView
                .findViewById(R.id.gridImageView);
        // itemList is read here without a null check, so this relies on getCount returning 0 while
        // the list is null.
        String url = itemList.get(position).getThumb_url();
        // A recycled cell keeps only the bitmap of the url it was bound to last.
        imageView.setTag(url);

        // Options for this request cache in memory and on disk. Results are posted through a
        // Handler created on the thread that runs getView.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true).cacheOnDisc(true)
                .resetViewBeforeLoading(true)
                .showImageOnLoading(R.drawable.photowall_load)/*
                 * resource or drawable
                 */
                .showImageForEmptyUri(R.drawable.photowall_load)/* resource or drawable */
                .showImageOnFail(
                        R.drawable.photowall_load)/* resource or drawable */
                .displayer(new SimpleBitmapDisplayer()).handler(new Handler())
                .build();

        // loadImage is not given the ImageView, so the listener below must set the decoded bitmap
        // on the view itself.
        ImageSize targetSize = new ImageSize(iconWidth, iconHeight); // result
        // Bitmap
        // will
        // be
        // fit
        // to
        // this
        // size
        imageLoader.loadImage(url, targetSize, options,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view,
                                                  Bitmap loadedImage) {
                        // Compares the finished URL with the cell's current tag. If the cell has
                        // since been rebound to another item, the bitmap is dropped instead of
                        // overwriting the newer image.
                        if (TextUtils.equals(imageUri, (String) imageView.getTag())) {
                            imageView.setImageBitmap(loadedImage);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        Log.e(tagName, "imageLoadingFailed");
                    }
                });

        return convertView;
    }

}
