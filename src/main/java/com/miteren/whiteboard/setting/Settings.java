/*
 * Holds public static lists of asset paths and font resource ids, starting values for drawing
 * options, and a counter that spaces out ad showings. Every field except adLimit is public and
 * non-final, so a value set by one screen is seen by all later readers in the same process. Only
 * canShowIntrentialAd has behaviour: each call advances adCount and reports whether this call is
 * one that may show an ad.
 */
package com.miteren.whiteboard.setting;

import android.graphics.Color;

import com.miteren.whiteboard.R;

public class Settings {

    /**
     * The calls from one ad to the next: past this count canShowIntrentialAd sets adCount back
     * to 1 and returns true.
     */
    static final int adLimit = 5;

    /**
     * Relative paths kept as exact strings, so case, spaces and the '+' in names must match the
     * files they point to; entries mix .png and .jpeg.
     */
    public static String[] stickerImageList = {
            "images/stickers/abc.png",
            "images/stickers/ball.jpeg",
            "images/stickers/ballbat.jpeg",
            "images/stickers/baloon.png",
            "images/stickers/baloon1.jpeg",
            "images/stickers/belan.jpeg",
            "images/stickers/bell.jpeg",
            "images/stickers/bingo.jpeg",
            "images/stickers/blank.jpeg",
            "images/stickers/book.jpeg",
            "images/stickers/book1.jpeg",
            "images/stickers/book2.jpeg",
            "images/stickers/book3.jpeg",
            "images/stickers/bord.jpeg",
            "images/stickers/bori.jpeg",
            "images/stickers/box.jpeg",
            "images/stickers/boy.png",
            "images/stickers/boygoing.png",
            "images/stickers/building.jpeg",
            "images/stickers/bulb.jpeg",
            "images/stickers/burger.jpeg",
            "images/stickers/burger1.jpeg",
            "images/stickers/bycycle.png",
            "images/stickers/bysicle.jpeg",
            "images/stickers/cloud.jpeg",
            "images/stickers/cloud1.jpeg",
            "images/stickers/computer.jpeg",
            "images/stickers/corn.jpeg",
            "images/stickers/court.jpeg",
            "images/stickers/cutefrog.jpeg",
            "images/stickers/cutegirl.png",
            "images/stickers/cutelittle.png",
            "images/stickers/DVD.jpeg",
            "images/stickers/eggs.jpeg",
            "images/stickers/eye.jpeg",
            "images/stickers/eye1.jpeg",
            "images/stickers/fish food.jpeg",
            "images/stickers/flag.jpeg",
            "images/stickers/Flower.jpeg",
            "images/stickers/fly.jpeg",
            "images/stickers/folder.jpeg",
            "images/stickers/girl.jpeg",
            "images/stickers/glass.jpeg",
            "images/stickers/glass1.jpeg",
            "images/stickers/gold.jpeg",
            "images/stickers/grape1.png",
            "images/stickers/grapes.jpeg",
            "images/stickers/grapes2.jpeg",
            "images/stickers/guitar.jpeg",
            "images/stickers/hammer.jpeg",
            "images/stickers/homeicon.jpeg",
            "images/stickers/house.jpeg",
            "images/stickers/jug.jpeg",
            "images/stickers/juise.jpeg",
            "images/stickers/kindle.jpeg",
            "images/stickers/light.jpeg",
            "images/stickers/littlegirl.png",
            "images/stickers/little house.jpeg",
            "images/stickers/lock.jpeg",
            "images/stickers/mail.jpeg",
            "images/stickers/measurement.jpeg",
            "images/stickers/mushroom.jpeg",
            "images/stickers/mushroom1.jpeg",
            "images/stickers/nature.jpeg",
            "images/stickers/orange.jpeg",
            "images/stickers/outlinecute.png",
            "images/stickers/paper.jpeg",
            "images/stickers/pen+pencil.jpeg",
            "images/stickers/printer.jpeg",
            "images/stickers/rainbow.jpeg",
            "images/stickers/s.jpeg",
            "images/stickers/schoolbag.jpeg",
            "images/stickers/sendwishconcepts.jpeg",
            "images/stickers/shoes and football.jpeg",
            "images/stickers/sun.png",
            "images/stickers/table.jpeg",
            "images/stickers/tamato.jpeg",
            "images/stickers/telephone.jpeg",
            "images/stickers/tree.png",
            "images/stickers/Tree1.jpeg",
            "images/stickers/truck.jpeg",
            "images/stickers/TV.jpeg",
            "images/stickers/typewritter.jpeg",
            "images/stickers/useflag.jpeg",
            "images/stickers/watch.jpeg"
    };

    /**
     * Names run 1 to 34 in numeric order, not string order, and the last one is .jpg while the
     * rest are .png; the trailing comma is legal in a Java array initializer and adds no element.
     */
    public static String[] patternImageList = {
            "images/patterns/1.png", "images/patterns/2.png", "images/patterns/3.png", "images/patterns/4.png",
            "images/patterns/5.png", "images/patterns/6.png", "images/patterns/7.png", "images/patterns/8.png",
            "images/patterns/9.png", "images/patterns/10.png", "images/patterns/11.png",
            "images/patterns/12.png", "images/patterns/13.png", "images/patterns/14.png",
            "images/patterns/15.png", "images/patterns/16.png", "images/patterns/17.png",
            "images/patterns/18.png", "images/patterns/19.png", "images/patterns/20.png",
            "images/patterns/21.png", "images/patterns/22.png", "images/patterns/23.png",
            "images/patterns/24.png", "images/patterns/25.png", "images/patterns/26.png",
            "images/patterns/27.png", "images/patterns/28.png", "images/patterns/29.png",
            "images/patterns/30.png", "images/patterns/31.png", "images/patterns/32.png",
            "images/patterns/33.png", "images/patterns/34.jpg",
    };

    /**
     * The numbers in the names skip values, so an index here is not the file number; index 2 gives
     * "drawingImages/4.png".
     */
    public static String[] drawingImageList = {
            "drawingImages/1.png",
            "drawingImages/2.png",
            "drawingImages/4.png",
            "drawingImages/8.png",
            "drawingImages/9.png",
            "drawingImages/10.png",
            "drawingImages/11.png",
            "drawingImages/13.png",
            "drawingImages/14.png",
            "drawingImages/16.png",
            "drawingImages/21.png",
            "drawingImages/23.png",
            "drawingImages/24.png",
            "drawingImages/26.png",
            "drawingImages/27.png",
            "drawingImages/28.png",
            "drawingImages/29.png",
            "drawingImages/31.png",
            "drawingImages/32.png"
    };

    /**
     * Compiled font resource ids from R.font, boxed as Integer; index 0 also sets defaultFontId,
     * so reordering this array changes the default font.
     */
    public static Integer[] fontIds = {
            R.font.roboto_light,
            R.font.insomnia_regular,
            R.font.andro_pabe,
            R.font.poland_canned_into_future,
            R.font.voyager_nbp,
            R.font.amita,
            R.font.aclonica,
            R.font.architects_daughter
    };

    /**
     * Numbers 1 to 4 each appear twice, as .jpg and .png, and 12 is not listed, so an index does
     * not match the number in a name; index 1 is "papersbg/a (1).png".
     */
    public static String[] papersBgList = {
            "papersbg/a (1).jpg",
            "papersbg/a (1).png",
            "papersbg/a (2).jpg",
            "papersbg/a (2).png",
            "papersbg/a (3).jpg",
            "papersbg/a (3).png",
            "papersbg/a (4).jpg",
            "papersbg/a (4).png",
            "papersbg/a (5).jpg",
            "papersbg/a (6).jpg",
            "papersbg/a (7).jpg",
            "papersbg/a (8).jpg",
            "papersbg/a (9).jpg",
            "papersbg/a (10).jpg",
            "papersbg/a (11).jpg",
            "papersbg/a (13).jpg",
            "papersbg/a (14).jpg",
            "papersbg/a (15).jpg",
            "papersbg/a (16).jpg",
            "papersbg/a (17).jpg",
            "papersbg/a (18).jpg",
            "papersbg/a (19).jpg",
    };

    /**
     * Copied from fontIds when the class is initialised; static initialisers run in text order,
     * and naming fontIds above its declaration would not compile. Later changes to fontIds[0] do
     * not update this copy.
     */
    public static int defaultFontId = fontIds[0];

    /**
     * Boxed Boolean rather than boolean, so other code may store null here, and unboxing a null
     * would throw; the starting values given here are all non-null.
     */
    public static Boolean globalDeviceOrientationCheckBox = false;
    public static Boolean globalAskOrientationCheckBox = true;

    public static Boolean globalDrawingBgCheckBox = false;
    public static Boolean globalResetBgCheckBox = true;
    public static Boolean globalChooseBgCheckBox = false;


    /**
     * Colours are packed ARGB ints from android.graphics.Color, so black is 0xFF000000 and white
     * 0xFFFFFFFF.
     */
    public static int globalColor = Color.BLACK;
    public static String globalTextUnderLine = "normal";
    public static int globalFontSpinnerTextSizePosition = 3;
    public static int globalFontSpinnerTypeFacePosition = 2;
    public static int globalBackgroundColor = Color.WHITE;
    public static Boolean globalCheckFromColor = false;
    /**
     * Shared by every caller of canShowIntrentialAd for the life of the process. Only that method
     * changes it, and between calls it never exceeds adLimit because it is set back to 1 on
     * passing it.
     */
    public static int adCount = 0;

    // Allows an ad on the first call and then once every adLimit calls.
    public static boolean canShowIntrentialAd() {
        // Increments before any test, so the first call ever sees 1 and each test compares the
        // updated count.
        adCount++;
        // With adLimit 5, calls 1 to 6 leave adCount at 1, 2, 3, 4, 5 and then 6, which passes the
        // limit and is set back to 1; calls 1 and 6 return true, calls 2 to 5 return false, and
        // call 11 is the next true.
        if (adCount > adLimit) {
            adCount = 1;
            return true;
        } else if (adCount == 1) {
            return true;
        }
        // Counts from 2 up to adLimit end here.
        return false;
    }


}
