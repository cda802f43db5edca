package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Image;

/**
 * Gson body. Answer of a deleted comment: the whole updated image with its comments. Field names
 * are the JSON keys.
 */
public class GetDeleteCommentTaskResponse {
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
