package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Image;

import java.util.List;

/**
 * Gson body. Answer of the popular images. Field names are the JSON keys.
 */
public class GetTopImagesTaskResponse {
    private boolean error;
    private String message;
    private List<Image> images;

    public List<Image> getImages() {
        return images;
    }
}
