/*
 * Declares the Room database over the ImageAsset and User tables at schema version 1, without an
 * exported schema, with one abstract DAO getter per table.
 */
package com.miteren.whiteboard.database;

import androidx.room.Database;
import androidx.room.RoomDatabase;

import com.miteren.whiteboard.model.ImageAsset;
import com.miteren.whiteboard.model.User;

/**
 * The app's Room database; AppDatabase_Impl is its implementation.
 */
@Database(entities = {ImageAsset.class, User.class}, version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public static final String DATABASE_NAME = "whiteboard.db";

    public abstract ImageAssetDao imageAssetDao();

    public abstract UserDao userDao();
}
