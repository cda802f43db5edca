package com.miteren.photowalllibrary.http;

/**
 * Gson body. Answer of an image deletion. Field names are the JSON keys.
 */
public class GetDeleteImageTaskResponse {
    private boolean error;
    private String message;

    public String getMessage() {
        return message;
    }
}
