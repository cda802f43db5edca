package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.LoggedInUserData;

/**
 * Gson body. Answer of user/login. error with a message when the credentials are refused. Field
 * names are the JSON keys.
 */
public class GetLoggedInUserTaskResponse {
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
