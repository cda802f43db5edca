package com.miteren.photowalllibrary.utils;

import air.fourdWhiteboard.debug.R;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.amulyakhare.textdrawable.TextDrawable;
import com.bumptech.glide.Glide;
import com.miteren.fdsdk.image.Image;
import com.miteren.whiteboard.setting.StorageConstants;

import java.io.File;

/**
 * Picture helpers of the photo wall: a picture from a URL into an ImageView (plain or round), a
 * round letter avatar from a name, drawable and bitmap conversion, and saving a bitmap.
 */
public class UtilBitmap {

    /** Size in pixels of a bitmap drawn from a drawable that has no size of its own. */
    private static final int DEFAULT_SIZE = 192;

    public void getImageFromURL(String url, ImageView imageView, Context context) {
        Glide.with(context).load(url).into(imageView);
    }

    public void getCirculerImageFromURL(String url, ImageView imageView, Context context) {
        Glide.with(context).load(url).circleCrop().into(imageView);
    }

    /** A round avatar of the name's first letter, upper case, for example "alice" gives "A". */
    public static Drawable genrateImageFromName(String name, Context context) {
        int color = context.getResources().getColor(R.color.drawable);
        return TextDrawable.builder().beginConfig().toUpperCase().endConfig()
                .buildRound(name.substring(0, 1), color);
    }

    public static Bitmap drawableToBitmap(Drawable drawable) {
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : DEFAULT_SIZE;
        int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : DEFAULT_SIZE;
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }

    public static Drawable bitmapToDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /**
     * Writes the bitmap as a JPEG into the app's temporary folder and answers the file's path, or
     * null when it can't be written.
     */
    public String saveImage(Bitmap bitmap) {
        try {
            return Image.saveBitmapAsJPG(bitmap, new File(StorageConstants.SAVE_TEMP_IMAGE_DIR_PATH_FULL,
                    "image_" + System.currentTimeMillis() + ".jpg"));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }
}
