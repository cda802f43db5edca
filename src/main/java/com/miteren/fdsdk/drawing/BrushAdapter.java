/*
 * Builds one preview tile for each Brush2.BrushTypes constant to fill a list or grid. For each
 * position it draws the same sample curve into a new 200x100 bitmap, using that constant's paint
 * and path, and shows the result in an ImageView.
 */
package com.miteren.fdsdk.drawing;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

public class BrushAdapter extends BaseAdapter {

    Context mContext;

    public BrushAdapter(Context c) {
        mContext = c;
    }

    public int getCount() {
        // Positions run from 0 to values().length-1, so the ordinal lookups in getView always stay
        // in range.
        return Brush2.BrushTypes.values().length;
    }

    public Object getItem(int position) {
        // Every position gives a null item and an id of 0.
        return null;
    }

    public long getItemId(int position) {
        return 0;
    }

    // create a new ImageView for each item referenced by the Adapter
    int iconSize = 90;

    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        if (convertView == null) {
            imageView = new ImageView(mContext);

            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            // The cast assumes that recycled views are the ImageViews this method creates.
            imageView = (ImageView) convertView;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        Bitmap bmp = Bitmap.createBitmap(200, 100,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        Path path = new Path();
        Paint paint = new Paint();
        // Two quadratic segments make an S-shaped sample stroke inside the bitmap: from (10,90)
        // bending toward (45,10) to (90,45), then from (90,45) bending toward (140,90) to
        // (180,10).
        path.moveTo(10, 90);
        path.quadTo(45, 10, 90, 45);
        path.moveTo(90, 45);
        path.quadTo(140, 90, 180, 10);
        paint = Brush2.BrushTypes.values()[position].getPaint();
        Path ppath = Brush2.BrushTypes.values()[position].getPath(path);
        // The color is set after the paint is fetched, so every tile is drawn in the same fixed
        // opaque color.
        paint.setColor(0xFF00FF00);
        c.drawPath(ppath, paint);

        imageView.setImageBitmap(bmp);
        // The layout size matches the 200x100 bitmap.
        imageView.setLayoutParams(new AbsListView.LayoutParams(200, 100));
        return imageView;
    }

}
