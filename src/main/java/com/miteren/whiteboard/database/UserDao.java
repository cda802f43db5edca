/*
 * Declares Room access to the User table: inserts, delete, update, two whole-table reads and an
 * upsert keyed on userId.
 */
package com.miteren.whiteboard.database;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Transaction;
import androidx.room.Update;

import com.miteren.whiteboard.model.User;

import java.util.List;

/**
 * Room DAO of the User table; UserDao_Impl is its implementation.
 */
@Dao
public abstract class UserDao {

    @Insert(onConflict = OnConflictStrategy.IGNORE)
    public abstract long insert(User user);

    @Insert
    public abstract void insert(User... users);

    @Delete
    public abstract void delete(User user);

    @Update
    public abstract void update(User user);

    @Transaction
    public void insertOrUpdate(User user) {
        // The ignoring insert returns -1 when userId already exists, and the update then
        // overwrites that row in the same transaction.
        if (insert(user) == -1) {
            update(user);
        }
    }

    @Query("SELECT * FROM user")
    public abstract List<User> getAll();

    /**
     * Room re-runs this query and posts a new list whenever the user table changes.
     */
    @Query("SELECT * FROM user")
    public abstract LiveData<List<User>> getAllLive();
}
