package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Image;

/**
 * Gson body. Answer of a like: the whole updated image. Field names are the JSON keys.
 */
public class GetLikeTaskResponse {
    private boolean error;
    private String message;
    private Image image;

    public Image getImage() {
        return image;
    }
}
