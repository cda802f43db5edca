package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.LoggedInUserData;

/**
 * Gson body. Answer of user/update: a message and the updated user. Field names are the JSON
 * keys.
 */
public class GetUpdateProfileTaskResponse {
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
