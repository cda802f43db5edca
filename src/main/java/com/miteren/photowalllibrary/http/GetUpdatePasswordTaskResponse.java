package com.miteren.photowalllibrary.http;

/**
 * Gson body. Answer of user/updatepassword. Field names are the JSON keys.
 */
public class GetUpdatePasswordTaskResponse {
    private boolean error;
    private String message;

    public String getMessage() {
        return message;
    }
}
