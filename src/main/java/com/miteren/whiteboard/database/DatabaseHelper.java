/*
 * Wraps the Room database in a helper whose methods each make one DAO call on the ImageAsset
 * table, or filter its result. The constructor builds the database once, and every method after it
 * goes through that same instance.
 */
package com.miteren.whiteboard.database;

import android.content.Context;

import androidx.room.Room;

import com.miteren.whiteboard.model.ImageAsset;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's database calls. They block, so they run off the main thread.
 */
public class DatabaseHelper {

    private final AppDatabase appDatabase;

    public DatabaseHelper(Context context) {
        // Uses the application context so the database does not hold on to an activity that was
        // passed in.
        appDatabase = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, AppDatabase.DATABASE_NAME).build();
    }

    public void markAllImageAssetsDeleted() {
        appDatabase.imageAssetDao().updateAllImageAssetsDeletedStatus(true);
    }

    public void insertOrUpdateImageAssetKeepLocalData(ImageAsset imageAsset) {
        appDatabase.imageAssetDao().insertOrUpdateKeepLocalData(imageAsset);
    }

    public List<ImageAsset> getAllDeletedImageAssets() {
        return appDatabase.imageAssetDao().getAllImageAssetsByDeletedStatus(true);
    }

    public void deleteImageAsset(ImageAsset imageAsset) {
        appDatabase.imageAssetDao().delete(imageAsset);
    }

    public List<ImageAsset> getAllNonDownloadedImageAssets() {
        // Status 0 is the value insertOrUpdateImageAssetKeepLocalData resets a row to when its URL
        // changes.
        return appDatabase.imageAssetDao().getAllImageAssetsStatusWhereStatusEqual(0);
    }

    public void insertOrUpdateImageAsset(ImageAsset imageAsset) {
        appDatabase.imageAssetDao().insertOrUpdate(imageAsset);
    }

    public List<ImageAsset> getDownloadedImageAssetsByType(String imageType) {
        List<ImageAsset> downloaded = new ArrayList<>();
        for (ImageAsset imageAsset : appDatabase.imageAssetDao().getImageAssetsByType(imageType)) {
            // Filters in memory: status 1 counts as downloaded, so rows with 0 or any other value
            // are left out.
            if (imageAsset.getStatus() == 1) {
                downloaded.add(imageAsset);
            }
        }
        return downloaded;
    }
}
