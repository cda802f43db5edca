/*
 * Keeps the sticker list in memory behind a singleton created on first use. updateRepository
 * copies the given list into a new one and stamps the public lastUpdate field with the current
 * time.
 */
package com.miteren.photowalllibrary.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.Stickers;

import java.util.ArrayList;
import java.util.List;

public class StickersRepository {

    private static final String TAG = StickersRepository.class.getSimpleName();
    private static StickersRepository instance;
    public long lastUpdate;
    private Context context;
    private List<Stickers> stickersList;

    public StickersRepository(Context context) {
        this.context = context;
        loadRepositoryFromDB();
    }

    public static StickersRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StickersRepository(context);
        }
        return instance;
    }

    /**
     * Returns null before the first update, and otherwise the live copy, so edits made through it
     * change the cache.
     */
    public List<Stickers> getStickersList() {
        return stickersList;
    }

    /**
     * A null argument throws NullPointerException from the ArrayList constructor.
     */
    public void updateRepository(List<Stickers> stickers) {
        stickersList = new ArrayList<Stickers>(stickers);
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
