package com.miteren.photowalllibrary.dataModule;

/**
 * The app's detail from checkUpdate: the app auth token and the current and minimum versions.
 * JSON names are the field names.
 */
public class AppDetail {

    private String app_authToken;
    private String app_current_version;
    private String app_min_version;

    public String getApp_authToken() {
        return app_authToken;
    }

    public void setApp_authToken(String app_authToken) {
        this.app_authToken = app_authToken;
    }

    public String getApp_current_version() {
        return app_current_version;
    }

    public void setApp_current_version(String app_current_version) {
        this.app_current_version = app_current_version;
    }

    public String getApp_min_version() {
        return app_min_version;
    }

    public void setApp_min_version(String app_min_version) {
        this.app_min_version = app_min_version;
    }
}
