/*
 * Serves both as the Gson target for the server's asset list and as the Room row of the ImageAsset
 * table, keyed on imageId. Each field with SerializedName accepts either a snake_case or a
 * camelCase key. The three unannotated fields hold device-side state, and the keep-local-data
 * upsert carries over or resets the path and status.
 */
package com.miteren.whiteboard.model;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.google.gson.annotations.SerializedName;

/**
 * One image asset of the server's list (table ImageAsset). storagePath, status (1 once the file
 * is downloaded) and deleted are kept on the device only.
 */
@Entity
public class ImageAsset {

    /**
     * Kept as a raw string; nothing here parses it as a date.
     */
    @SerializedName(value = "last_updated", alternate = {"lastUpdated"})
    private String lastUpdated;
    /**
     * As the primary key, imageId decides whether an upsert inserts or updates.
     */
    @PrimaryKey
    @SerializedName(value = "image_id", alternate = {"imageId"})
    private long imageId;
    @SerializedName(value = "image_url", alternate = {"imageUrl"})
    private String imageUrl;
    @SerializedName(value = "image_type", alternate = {"imageType"})
    private String imageType;
    @SerializedName(value = "image_category", alternate = {"imageCategory"})
    private String imageCategory;
    @SerializedName(value = "is_premium", alternate = {"isPremium"})
    private boolean isPremium;
    @SerializedName(value = "min_age", alternate = {"minAge"})
    private int minAge;
    /**
     * 0 marks an asset still to download and 1 a downloaded one, as the helper's queries read it.
     */
    private int status;
    private String storagePath;
    private boolean deleted;

    /**
     * Gson and Room build instances through this no-argument constructor. A freshly parsed asset
     * therefore starts with status 0, deleted false and a null path unless its JSON sets them.
     */
    public ImageAsset() {
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public long getImageId() {
        return imageId;
    }

    public void setImageId(long imageId) {
        this.imageId = imageId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getImageCategory() {
        return imageCategory;
    }

    public void setImageCategory(String imageCategory) {
        this.imageCategory = imageCategory;
    }

    public boolean isPremium() {
        return isPremium;
    }

    public void setPremium(boolean premium) {
        isPremium = premium;
    }

    public int getMinAge() {
        return minAge;
    }

    public void setMinAge(int minAge) {
        this.minAge = minAge;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStoragePath() {
        return storagePath;
    }

    public void setStoragePath(String storagePath) {
        this.storagePath = storagePath;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }
}
