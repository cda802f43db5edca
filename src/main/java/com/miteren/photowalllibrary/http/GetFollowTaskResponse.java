package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Image;

/**
 * Gson body. Answer of a follow: the whole updated image. Field names are the JSON keys.
 */
public class GetFollowTaskResponse {
    private boolean error;
    private String message;
    private Image image;

    public String getMessage() {
        return message;
    }

    public Image getImage() {
        return image;
    }
}
