/*
 * Declares the Room queries on the ImageAsset table and two transactional upserts built from the
 * insert and update primitives. insertOrUpdate overwrites a row whole. insertOrUpdateKeepLocalData
 * first reads the stored row and carries over its device-side path and status. Reads return plain
 * lists, except for one LiveData query that Room refreshes whenever the table changes.
 */
package com.miteren.whiteboard.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.miteren.whiteboard.model.ImageAsset;

import java.util.List;

/**
 * Room DAO of the ImageAsset table; ImageAssetDao_Impl is its implementation.
 */
@Dao
public abstract class ImageAssetDao {

    /**
     * With IGNORE, a clash on imageId returns -1 instead of throwing, and the upserts test for
     * that value.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(ImageAsset imageAsset);

    /**
     * Without a conflict strategy, this varargs insert aborts with a constraint error on a
     * duplicate imageId.
     */
    @Insert
    public abstract void insert(ImageAsset... imageAssets);

    @Delete
    public abstract void delete(ImageAsset imageAsset);

    @Update
    public abstract void update(ImageAsset imageAsset);

    /**
     * Both steps run in one transaction. For example, if imageId 7 already exists, insert returns
     * -1, and update then writes every column from the passed object, local fields included.
     */
    @Transaction
    public void insertOrUpdate(ImageAsset imageAsset) {
        if (insert(imageAsset) == -1) {
            update(imageAsset);
        }
    }

    /**
     * Inserts a new asset, or updates a stored one keeping its local file path and download
     * status; a changed image URL marks it for download again.
     */
    @Transaction
    public void insertOrUpdateKeepLocalData(ImageAsset imageAsset) {
        ImageAsset stored = getImagesAssetById(imageAsset.getImageId());
        if (stored == null) {
            insert(imageAsset);
            return;
        }
        imageAsset.setStoragePath(stored.getStoragePath());
        // A stored null URL never counts as the same, so such a row goes back to status 0.
        boolean sameUrl = stored.getImageUrl() != null && stored.getImageUrl().equals(imageAsset.getImageUrl());
        imageAsset.setStatus(sameUrl ? stored.getStatus() : 0);
        // The deleted flag is not carried over, so the row takes the passed object's value.
        update(imageAsset);
    }

    /**
     * Has no WHERE clause, so it flags every row.
     */
    @Query("UPDATE ImageAsset SET deleted= :deleted")
    public abstract void updateAllImageAssetsDeletedStatus(boolean deleted);

    @Query("SELECT * FROM ImageAsset")
    public abstract List<ImageAsset> getAll();

    @Query("SELECT * FROM ImageAsset")
    public abstract LiveData<List<ImageAsset>> getAllLive();

    @Query("SELECT * FROM ImageAsset where imageId=:imageId")
    public abstract ImageAsset getImagesAssetById(long imageId);

    @Query("SELECT * FROM ImageAsset where deleted=:deleted")
    public abstract List<ImageAsset> getAllImageAssetsByDeletedStatus(boolean deleted);

    @Query("SELECT * FROM ImageAsset where status>=:status")
    public abstract List<ImageAsset> getAllImageAssetsStatusWhereStatusEqualOrGreater(int status);

    @Query("SELECT * FROM ImageAsset where status=:status")
    public abstract List<ImageAsset> getAllImageAssetsStatusWhereStatusEqual(int status);

    @Query("SELECT * FROM ImageAsset where imageType=:imageType")
    public abstract List<ImageAsset> getImageAssetsByType(String imageType);

    @Query("SELECT DISTINCT imageCategory FROM ImageAsset where imageType=:imageType")
    public abstract List<String> getCategoriesByType(String imageType);

    @Query("SELECT * FROM ImageAsset where imageType=:imageType and imageCategory=:imageCategory")
    public abstract List<ImageAsset> getImageAssetsByTypeAndCategory(String imageType, String imageCategory);

    @Query("SELECT * FROM ImageAsset where imageType=:imageType and imageCategory=:imageCategory and status>=:status")
    public abstract List<ImageAsset> getImageAssetsByTypeAndCategoryWhereStatusEqualOrGreater(String imageType, String imageCategory, int status);
}
