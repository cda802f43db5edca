package com.miteren.photowalllibrary.net;

/**
 * Holds the latest request outcome in static fields. Every instance and caller sees the same
 * values, and each call overwrites the previous one.
 */
public class ServerResponse {

    public static String responseString;
    public static String message;
    public static boolean isError;
    public static int statusCode;

    String tag = getClass().getSimpleName();

    public static String getResponse() {
        return responseString;
    }

    public static void setResponse(String response) {
        ServerResponse.responseString = response;
    }

    public static boolean isError() {
        return isError;
    }

    public static void setIsError(boolean isError) {
        ServerResponse.isError = isError;
    }

    public static String getMessage() {
        return message;

    }

    public static void setMessage(String message) {
        ServerResponse.message = message;
    }

    public static int getStatusCode() {
        return statusCode;
    }

    public static void setStatusCode(int statusCode) {
        ServerResponse.statusCode = statusCode;

    }

}
