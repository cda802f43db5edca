package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.LoggedInUserData;

/**
 * Gson body. Answer of user/updateprofilepic: the user with the new picture URL. Field names are
 * the JSON keys.
 */
public class GetUploadProfileImageTaskResponse {
    private boolean error;
    private String message;
    private LoggedInUserData user;

    public String getMessage() {
        return message;
    }

    public LoggedInUserData getUser() {
        return user;
    }
}
