/*
 * Builds the SQLite open helper whose delegate creates both tables and records the schema identity
 * hash, runs registered callbacks on create and open, and starts the invalidation tracker for
 * ImageAsset and User; clearAllTables empties both in one transaction, and each DAO getter makes
 * its instance once under double-checked locking.
 */
package com.miteren.whiteboard.database;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

/**
 * Room implementation of AppDatabase, in the form Room's processor gives: creates the ImageAsset
 * and User tables, and hands out one DAO of each kind.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDatabase_Impl extends AppDatabase {
  // Volatile so a DAO published under the lock is seen whole by threads taking the lock-free path
  // in the getters.
  private volatile ImageAssetDao _imageAssetDao;

  private volatile UserDao _userDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 1 must match the @Database version of AppDatabase.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // These tables must match the ImageAsset and User entities; each keys on its integer id
        // column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ImageAsset` (`lastUpdated` TEXT, `imageId` INTEGER NOT NULL, `imageUrl` TEXT, `imageType` TEXT, `imageCategory` TEXT, `isPremium` INTEGER NOT NULL, `minAge` INTEGER NOT NULL, `status` INTEGER NOT NULL, `storagePath` TEXT, `deleted` INTEGER NOT NULL, PRIMARY KEY(`imageId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `User` (`lastUpdated` TEXT, `userId` INTEGER NOT NULL, `consumerId` INTEGER NOT NULL, `email` TEXT, `fullName` TEXT, `profileImage` TEXT, `gender` TEXT, `phone` TEXT, `birthday` TEXT, `authToken` TEXT, PRIMARY KEY(`userId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // The hash written here must equal the hashes passed to RoomOpenHelper below; on open Room
        // compares them and refuses a database whose stored hash differs.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '4a1c6f0e2b8d4e7f9a3b5c1d2e6f8a0b')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `ImageAsset`");
        _db.execSQL("DROP TABLE IF EXISTS `User`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // mDatabase is set before the invalidation tracker starts, and the tracker is initialised
        // on this same database.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Version 1 is the only version, so no migration reaches here.
      }
    }, "4a1c6f0e2b8d4e7f9a3b5c1d2e6f8a0b", "4a1c6f0e2b8d4e7f9a3b5c1d2e6f8a0b");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Observers hear only of writes to these two tables.
    return new InvalidationTracker(this, "ImageAsset", "User");
  }

  @Override
  public void clearAllTables() {
    // Throws when called on the main thread, as the deletes and VACUUM block.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `ImageAsset`");
      _db.execSQL("DELETE FROM `User`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // The checkpoint and VACUUM run after the transaction ends, and VACUUM is skipped while an
      // outer transaction is still open, since SQLite cannot vacuum inside one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public ImageAssetDao imageAssetDao() {
    if (_imageAssetDao != null) {
      return _imageAssetDao;
    } else {
      synchronized(this) {
        // The second null check under the lock keeps two threads that both missed the fast path
        // from making two DAOs.
        if(_imageAssetDao == null) {
          _imageAssetDao = new ImageAssetDao_Impl(this);
        }
        return _imageAssetDao;
      }
    }
  }

  @Override
  public UserDao userDao() {
    if (_userDao != null) {
      return _userDao;
    } else {
      synchronized(this) {
        if(_userDao == null) {
          _userDao = new UserDao_Impl(this);
        }
        return _userDao;
      }
    }
  }
}
