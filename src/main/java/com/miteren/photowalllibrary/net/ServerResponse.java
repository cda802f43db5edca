package com.miteren.photowalllibrary.net;

/**
 * Holds the latest request outcome in static fields, one set per thread, so a request running on
 * another thread does not overwrite it. Each call overwrites the previous one of its thread.
 */
public class ServerResponse {

    public static final ThreadLocal<String> responseString = new ThreadLocal<>();
    public static final ThreadLocal<String> message = new ThreadLocal<>();
    public static final ThreadLocal<Boolean> isError = ThreadLocal.withInitial(() -> false);
    public static final ThreadLocal<Integer> statusCode = ThreadLocal.withInitial(() -> 0);

    String tag = getClass().getSimpleName();

    public static String getResponse() {
        return responseString.get();
    }

    public static void setResponse(String response) {
        ServerResponse.responseString.set(response);
    }

    public static boolean isError() {
        return isError.get();
    }

    public static void setIsError(boolean isError) {
        ServerResponse.isError.set(isError);
    }

    public static String getMessage() {
        return message.get();

    }

    public static void setMessage(String message) {
        ServerResponse.message.set(message);
    }

    public static int getStatusCode() {
        return statusCode.get();
    }

    public static void setStatusCode(int statusCode) {
        ServerResponse.statusCode.set(statusCode);

    }

}
