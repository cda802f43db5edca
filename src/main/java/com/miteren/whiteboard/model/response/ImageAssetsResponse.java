/*
 * Gson-mapped body of the image-assets JSON: the asset list under "image_assets" and an integer
 * "version", exposed through plain getters and setters.
 */
package com.miteren.whiteboard.model.response;

import com.miteren.whiteboard.model.ImageAsset;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ImageAssetsResponse {
    @SerializedName("image_assets")
    ArrayList<ImageAsset> imageAssets;
    @SerializedName("version")
    int version;

    /**
     * Gson leaves this null when the JSON has no "image_assets" key, and DataSyncService checks
     * for that before iterating.
     */
    public ArrayList<ImageAsset> getImageAssets() {
        return imageAssets;
    }

    public void setImageAssets(ArrayList<ImageAsset> imageAssets) {
        this.imageAssets = imageAssets;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
