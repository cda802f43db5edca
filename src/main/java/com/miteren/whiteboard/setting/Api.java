/*
 * Holds the remote API's base URL as one public constant.
 */
package com.miteren.whiteboard.setting;

public class Api {

    public static final String BASE_URL = "http://api.drawboard.example/v2";

}
