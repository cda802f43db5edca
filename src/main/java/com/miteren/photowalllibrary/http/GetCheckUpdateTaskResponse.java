/*
 * Gson fills app_detail straight from the JSON key of the same name, so renaming the field breaks
 * parsing; the getter and setter only pass that object through.
 */
package com.miteren.photowalllibrary.http;

import com.miteren.photowalllibrary.dataModule.AppDetail;

/**
 * Body of checkUpdate: {"app_detail": {...}}.
 */
public class GetCheckUpdateTaskResponse {

    private AppDetail app_detail;

    public AppDetail getApp_detail() {
        return app_detail;
    }

    public void setApp_detail(AppDetail app_detail) {
        this.app_detail = app_detail;
    }
}
