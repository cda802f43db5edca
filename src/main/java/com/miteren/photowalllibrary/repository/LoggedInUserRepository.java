/*
 * Keeps the logged-in user's data in memory behind a singleton created on first use.
 * updateRepository swaps in the new object and records the time of the change in the public
 * lastUpdate field. The constructor is public, so an instance built directly holds its own data
 * apart from the shared one.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.LoggedInUserData;

public class LoggedInUserRepository {

    private static final String TAG = LoggedInUserRepository.class.getSimpleName();
    private static LoggedInUserRepository instance;
    public long lastUpdate;
    private Context context;

    private LoggedInUserData loggedInUserData;

    public LoggedInUserRepository(Context context) {
        this.context = context;
        loadRepositoryFromDB();
    }

    public static LoggedInUserRepository getInstance(Context context) {
        if (instance == null) {
            instance = new LoggedInUserRepository(context);
        }
        return instance;
    }

    /**
     * Returns null until the first updateRepository call.
     */
    public LoggedInUserData getLoggedInUserData() {
        return loggedInUserData;
    }
    public void updateRepository(LoggedInUserData loggedInUserData) {
        this.loggedInUserData = loggedInUserData;
        lastUpdate = System.currentTimeMillis();
        saveRepositoryToDB();
    }

    private boolean loadRepositoryFromDB() {
        // TODO : load repository from DB
        return true;
    }

    private boolean saveRepositoryToDB() {
        // TODO : save repository to DB
        return true;
    }
}
