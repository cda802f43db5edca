package com.miteren.photowalllibrary.http;

/**
 * Gson body. Answer of user/resetpassword; only its status is read. Field names are the JSON
 * keys.
 */
public class GetResetPasswordTaskResponse {
    private boolean error;
    private String message;
}
