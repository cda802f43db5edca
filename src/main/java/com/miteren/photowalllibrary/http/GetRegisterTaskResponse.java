package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.LoggedInUserData;

/**
 * Gson body. Answer of user/signup, shaped like the login answer. Field names are the JSON keys.
 */
public class GetRegisterTaskResponse {
    private boolean error;
    private String message;
    private LoggedInUserData user;

    public boolean isError() {
        return error;
    }

    public String getMessage() {
        return message;
    }

    public LoggedInUserData getUser() {
        return user;
    }
}
