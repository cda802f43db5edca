/*
 * Builds the app's save and temp folder paths once, when the class is first loaded, by joining the
 * external storage root with fixed folder names.
 */
package com.miteren.whiteboard.setting;

import android.os.Environment;

public class StorageConstants {
    public static final String APP_FOLDER = "com.miteren.whiteboard";
    public static final String SAVE_IMAGE_DIR = APP_FOLDER + "/whiteboard_drawings";
    /**
     * Read from Environment at class initialisation, so this is not a compile-time constant, and
     * the fields built from it must stay declared below it.
     */
    public static final String STORAGE_DIR_PATH = Environment.getExternalStorageDirectory().getPath();
    public static final String SAVE_IMAGE_DIR_PATH_FULL = STORAGE_DIR_PATH + "/" + SAVE_IMAGE_DIR;
    public static final String SAVE_TEMP_IMAGE_DIR_PATH_FULL = STORAGE_DIR_PATH + "/" + APP_FOLDER + "/.temp";

    // Legacy save folders on external storage
    public final static String[] ARRAY_LEGACY_SAVE_DIRS = {
            STORAGE_DIR_PATH + "/whiteboard",
            STORAGE_DIR_PATH + "/whiteboardpro",
            STORAGE_DIR_PATH + "/whiteboard pro",
            STORAGE_DIR_PATH + "/whiteboard/.savedImage",
            STORAGE_DIR_PATH + "/whiteboardpro/.savedImage",
            STORAGE_DIR_PATH + "/whiteboard pro/.savedImage",
    };

}
