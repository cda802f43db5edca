/*
 * Keeps process-wide state in public static fields and fills the asset name lists through an
 * instance that carries a Context. Both listing methods list one asset folder into cats and
 * catsCount, then list each entry again so that emotions[i] holds the contents of cats[i]. They
 * write the same static arrays, so the method that ran last decides what every reader sees.
 */
package com.miteren.whiteboard.setting;

import android.content.Context;
import android.graphics.Bitmap;

import com.miteren.fdsdk.utill.Util;

public class Global {
    public static int orientation;
    public static String[] cats;
    public static int catsCount;
    public static String[][] emotions;
    public static String[] DrawingImageName;
    public static Bitmap CroppedGlobalBitmap;
    public static int DeviceWidth;
    public static int DeviceHeight;
    public static int GlobalPosition;
    public static String BUILD_TYPE = "free";
    public static String MinimumVersion = "min";
    public static int whiteBoardMode=WhiteBoardMode.DEFAULT;
    public static String collageGridNo="2_1";
    Context mContext;
    String tag = getClass().getSimpleName();

    public Global(Context mContext) {
        this.mContext = mContext;
    }

    public void setView(int ort) {
        orientation = ort;
    }

    public void listEmotions() {
        String path = "emotions";

        String[] files = Util.listAssetFiles(path, mContext);
        cats = files;
        catsCount = files.length;
        emotions = new String[catsCount][];
        int i = 0;
        for (String f : files) {
            emotions[i++] = Util.listAssetFiles(f, mContext);
        }

    }

    public void listEmotionsForColorBook() {
        String path = "drawingImageName";

        String[] files = Util.listAssetFiles(path, mContext);
        cats = files;
        catsCount = files.length;
        emotions = new String[catsCount][];
        DrawingImageName = new String[catsCount];
        int i = 0;
        for (String f : files) {
            // Keeps only the text after the last slash, so "a/b" gives "b"; with no slash,
            // lastIndexOf returns -1, the start becomes 0 and the whole name is kept.
            String filename = f.substring(f.lastIndexOf("/") + 1);
            DrawingImageName[i] = filename;
            emotions[i++] = Util.listAssetFiles(f, mContext);
        }

    }


    public static class WhiteBoardMode {
        public static final int
                DEFAULT = 1,
                OPEN_IMAGE = 2;
    }

}
