package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.TopUsers;

import java.util.List;

/**
 * Gson body. Answer of the popular users. Field names are the JSON keys.
 */
public class GetTopUserTaskResponse {
    private boolean error;
    private String message;
    private List<TopUsers> popular_users;

    public List<TopUsers> getPopular_users() {
        return popular_users;
    }
}
