package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Image;

/**
 * Gson body. Answer of an image upload: the new image. Field names are the JSON keys.
 */
public class GetUploadImageTaskResponse {
    private boolean error;
    private String message;
    private Image image;

    public Image getImage() {
        return image;
    }
}
