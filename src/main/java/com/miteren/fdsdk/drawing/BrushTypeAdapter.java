/*
 * Builds one preview tile for each Brush.BrushType constant. The brush effect, stroke width and
 * color passed to the constructor stay the same for every tile. getView draws a sample curve,
 * reshapes it with the type at that position, paints it with the fixed effect, and returns it in
 * an ImageView sized to the 200x100 bitmap.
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

public class BrushTypeAdapter extends BaseAdapter {

    Context mContext;
    int mStrokeWidth;
    int mStrokeColor;
    /**
     * This is an ordinal into Brush.BrushEffect.values(). It is not checked, so an out-of-range
     * value makes getView throw ArrayIndexOutOfBoundsException.
     */
    int mBrushEffect;

    public BrushTypeAdapter(Context c, int strokeWidth, int strokeColor, int brusheffect) {
        mContext = c;
        mStrokeWidth = strokeWidth;
        mStrokeColor = strokeColor;
        mBrushEffect = brusheffect;
    }

    public int getCount() {
        // There is one tile per type, and position indexes BrushType.values() directly.
        return Brush.BrushType.values().length;
    }

    public Object getItem(int position) {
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
            // The cast assumes that recycled views are ImageViews created by this adapter.
            imageView = (ImageView) convertView;
        }

        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inPreferredConfig = Bitmap.Config.ARGB_8888;

        // A new bitmap is allocated and drawn on every call, even when convertView is reused.
        Bitmap bmp = Bitmap.createBitmap(200, 100,
                Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(bmp);

        Path path = new Path();
        Paint paint = new Paint();
        // Two quadratic segments go from (10,90) to (90,45) and then on to (180,10), giving an S
        // curve that fits the 200x100 bitmap.
        path.moveTo(10, 90);
        path.quadTo(45, 10, 90, 45);
        path.moveTo(90, 45);
        path.quadTo(140, 90, 180, 10);
        // Changing the type at each position changes the path shape here and also the stroke width
        // set below.
        Path ppath = Brush.BrushType.values()[position].getPath(path, mStrokeWidth);
        paint = Brush.BrushEffect.values()[mBrushEffect].getPaint(mContext, mStrokeColor,
                mStrokeWidth);
        // The stroke width of the type at this position overrides the width the effect's paint was
        // built with.
        paint.setStrokeWidth(Brush.BrushType.values()[position].getPathStrokeWidth());
        c.drawPath(ppath, paint);

        imageView.setImageBitmap(bmp);

        // The layout size matches the bitmap's 200x100 pixels.
        imageView.setLayoutParams(new AbsListView.LayoutParams(200, 100));
        return imageView;
    }

}
