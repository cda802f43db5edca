/*
 * Holds one shared in-memory copy of the last sticker list given to updateRepository, reached
 * through a lazily created instance.
 */
package com.miteren.whiteboard.repository;

import android.content.Context;

import com.miteren.photowalllibrary.dataModule.Stickers;

import java.util.ArrayList;
import java.util.List;

public class StickersRepository {
    private static final String TAG = StickersRepository.class.getSimpleName();
    private Context context;
    private static StickersRepository instance;
    private List<Stickers> stickersList;
    private long lastUpdate;

    public StickersRepository(Context context) {
        this.context = context;
    }

    /**
     * Later calls ignore their context argument and return the instance built with the first one.
     */
    public static StickersRepository getInstance(Context context) {
        if (instance == null) {
            instance = new StickersRepository(context);
        }
        return instance;
    }

    public List<Stickers> getStickersList() {
        // Null until updateRepository has been called at least once.
        return stickersList;
    }

    public void updateRepository(List<Stickers> list) {
        // Copies the list, so later changes to the caller's list don't show here; a null argument
        // throws.
        stickersList = new ArrayList<>(list);
        lastUpdate = System.currentTimeMillis();
    }
}
