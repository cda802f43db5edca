package com.miteren.photowalllibrary.http;

/**
 * Gson body. Answer of user/logout; only its status is read. Field names are the JSON keys.
 */
public class GetLogOutTaskResponse {
    private boolean error;
    private String message;
}
