package com.miteren.photowalllibrary.http;

/**
 * Gson body. Answer of user/auth: the app token the account calls send. Field names are the JSON
 * keys.
 */
public class GetAuthenticationTaskResponse {
    private boolean error;
    private String message;
    private String authToken;

    public String getAuthToken() {
        return authToken;
    }
}
