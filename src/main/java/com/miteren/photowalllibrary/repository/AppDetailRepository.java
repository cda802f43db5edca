/*
 * Keeps one process-wide AppDetail in memory. getInstance creates the single repository on first
 * use, and updateRepository replaces the held object and stamps lastUpdate with the current time.
 * Until the first update, getAppDetailData returns null.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.AppDetail;

public class AppDetailRepository {

    private static final String TAG = AppDetailRepository.class.getSimpleName();
    private static AppDetailRepository instance;
    private Context context;
    private long lastUpdate;

    private AppDetail appDetailData;

    private AppDetailRepository(Context context) {
        this.context = context;
        loadRepositoryFromDB();
    }

    /**
     * Later calls ignore their context and return the first instance.
     */
    public static AppDetailRepository getInstance(Context context) {
        if (instance == null) {
            instance = new AppDetailRepository(context);
        }
        return instance;
    }

    public AppDetail getAppDetailData() {
        return appDetailData;
    }

    public void updateRepository(AppDetail appDetail) {
        this.appDetailData = appDetail;
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();
    }


    private boolean loadRepositoryFromDB() {
        return true;
    }

    private boolean saveRepositoryToDB() {
        return true;
    }
}
