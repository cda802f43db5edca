/*
 * Keeps a process-wide, in-memory list of TopUsers that updateTopUserRepository replaces wholesale
 * and getTopUserList hands back as the stored list itself, null before the first update.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.TopUsers;

import java.util.ArrayList;
import java.util.List;

public class TopUserRepository {
    private static final String TAG = TopUserRepository.class.getSimpleName();
    private Context context;
    private List<TopUsers> topUserList;
    private long lastUpdate;
    private static TopUserRepository instance;

    /**
     * Public, so calling it directly makes a separate instance that does not share the list held
     * by the one getInstance returns.
     */
    public TopUserRepository(Context context) {
        this.context = context;
        loadRepositoryFromDB();
    }

    public static TopUserRepository getInstance(Context context) {
        if (instance == null) {
            instance = new TopUserRepository(context);
        }
        return instance;
    }

    public List<TopUsers> getTopUserList() {
        return topUserList;
    }

    public void updateTopUserRepository(List<TopUsers> topUserList) {

        // Copies the argument; a null list throws NullPointerException.
        this.topUserList = new ArrayList<TopUsers>(topUserList);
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
