package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.Image;

import java.util.List;

/**
 * Gson body. A page of images. next_url and prev_url are absolute, empty when there is no such
 * page. Field names are the JSON keys.
 */
public class GetAllImagesTaskResponse {
    private boolean error;
    private String message;
    private List<Image> images;
    private String next_url;
    private String prev_url;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getNext_url() {
        return next_url;
    }

    public String getPrev_url() {
        return prev_url;
    }
}
