/*
 * Maps `ImageAsset` objects to rows of the `ImageAsset` SQLite table and back, through Room's
 * `RoomDatabase`. The constructor builds one reusable SQL helper per write operation, and every
 * write method runs its helper inside a `beginTransaction` / `setTransactionSuccessful` /
 * `endTransaction` bracket, so a thrown exception rolls the change back. The read methods bind
 * their arguments into a pooled `RoomSQLiteQuery` and walk the cursor, copying each column into a
 * fresh `ImageAsset` by column name. They close the cursor and release the query in `finally`.
 * Booleans are stored as integers 0 and 1, and nullable strings are bound as SQL NULL.
 * `getAllLive` re-runs its query whenever the table changes.
 */
package com.miteren.whiteboard.database;

import android.database.Cursor;

import androidx.lifecycle.ComputableLiveData;
import androidx.lifecycle.LiveData;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miteren.whiteboard.model.ImageAsset;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * The adapter fields are declared with raw types, so calls on them raise unchecked warnings that
 * this annotation hides.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ImageAssetDao_Impl extends ImageAssetDao {
  // Every adapter and statement below is built against this same database, so all of them share
  // its connection and its transactions.
  private final RoomDatabase __db;

  // Single-row insert helper; its SQL uses `INSERT OR IGNORE`, so a row whose key already exists
  // is skipped rather than raising an error.
  private final EntityInsertionAdapter __insertionAdapterOfImageAsset;

  // Batch insert helper; its SQL uses `INSERT OR ABORT`, so a key conflict throws instead of being
  // skipped.
  private final EntityInsertionAdapter __insertionAdapterOfImageAsset_1;

  // Deletes by `imageId` alone; no other field of the passed object affects which row goes.
  private final EntityDeletionOrUpdateAdapter __deletionAdapterOfImageAsset;

  // Overwrites all ten columns of the row whose `imageId` matches the passed object.
  private final EntityDeletionOrUpdateAdapter __updateAdapterOfImageAsset;

  // One reusable compiled statement that sets the `deleted` flag on the whole table at once.
  private final SharedSQLiteStatement __preparedStmtOfUpdateAllImageAssetsDeletedStatus;

  // The database must already be open when its methods are called; the constructor only builds the
  // helpers, and each one prepares its SQL when it is first used.
  public ImageAssetDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // The ten `?` placeholders in the query are filled by `bind` in the same column order, from
    // index 1 to 10, so a column added to the query needs a matching bind at the same position.
    this.__insertionAdapterOfImageAsset = new EntityInsertionAdapter<ImageAsset>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR IGNORE INTO `ImageAsset`(`lastUpdated`,`imageId`,`imageUrl`,`imageType`,`imageCategory`,`isPremium`,`minAge`,`status`,`storagePath`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageAsset value) {
        // Nullable strings are bound as SQL NULL explicitly, because `bindString` rejects a null
        // value.
        if (value.getLastUpdated() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLastUpdated());
        }
        // `imageId` is a primitive long and is bound directly; it is also the key that the delete
        // and update statements match on.
        stmt.bindLong(2, value.getImageId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getImageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageType());
        }
        if (value.getImageCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageCategory());
        }
        // Booleans are stored as 1 for true and 0 for false; the readers turn any non-zero value
        // back into true.
        final int _tmp;
        _tmp = value.isPremium() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getMinAge());
        stmt.bindLong(8, value.getStatus());
        if (value.getStoragePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoragePath());
        }
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // Same column binding as the single-row adapter; only the conflict clause differs.
    this.__insertionAdapterOfImageAsset_1 = new EntityInsertionAdapter<ImageAsset>(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR ABORT INTO `ImageAsset`(`lastUpdated`,`imageId`,`imageUrl`,`imageType`,`imageCategory`,`isPremium`,`minAge`,`status`,`storagePath`,`deleted`) VALUES (?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageAsset value) {
        if (value.getLastUpdated() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLastUpdated());
        }
        stmt.bindLong(2, value.getImageId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getImageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageType());
        }
        if (value.getImageCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageCategory());
        }
        final int _tmp;
        _tmp = value.isPremium() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getMinAge());
        stmt.bindLong(8, value.getStatus());
        if (value.getStoragePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoragePath());
        }
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
      }
    };
    // Only `imageId` is bound, so an object with stale or empty other fields still deletes the
    // right row; an id with no row deletes nothing and raises no error.
    this.__deletionAdapterOfImageAsset = new EntityDeletionOrUpdateAdapter<ImageAsset>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `ImageAsset` WHERE `imageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageAsset value) {
        stmt.bindLong(1, value.getImageId());
      }
    };
    // The SET list binds slots 1 to 10 in insert order, and slot 11 feeds the WHERE clause.
    this.__updateAdapterOfImageAsset = new EntityDeletionOrUpdateAdapter<ImageAsset>(__db) {
      @Override
      public String createQuery() {
        return "UPDATE OR ABORT `ImageAsset` SET `lastUpdated` = ?,`imageId` = ?,`imageUrl` = ?,`imageType` = ?,`imageCategory` = ?,`isPremium` = ?,`minAge` = ?,`status` = ?,`storagePath` = ?,`deleted` = ? WHERE `imageId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ImageAsset value) {
        if (value.getLastUpdated() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLastUpdated());
        }
        stmt.bindLong(2, value.getImageId());
        if (value.getImageUrl() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getImageUrl());
        }
        if (value.getImageType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getImageType());
        }
        if (value.getImageCategory() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getImageCategory());
        }
        final int _tmp;
        _tmp = value.isPremium() ? 1 : 0;
        stmt.bindLong(6, _tmp);
        stmt.bindLong(7, value.getMinAge());
        stmt.bindLong(8, value.getStatus());
        if (value.getStoragePath() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getStoragePath());
        }
        final int _tmp_1;
        _tmp_1 = value.isDeleted() ? 1 : 0;
        stmt.bindLong(10, _tmp_1);
        // Slot 11 repeats `imageId` for the WHERE match, so slot 2 rewrites the key to the value
        // it already had; no row is updated when the id is absent.
        stmt.bindLong(11, value.getImageId());
      }
    };
    // The SQL has no WHERE clause, so every row in the table takes the bound value.
    this.__preparedStmtOfUpdateAllImageAssetsDeletedStatus = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE ImageAsset SET deleted= ?";
        return _query;
      }
    };
  }

  // Returns the row id from `insertAndReturnId`; with `OR IGNORE`, an insert skipped because the
  // key exists yields -1 rather than an exception.
  @Override
  public long insert(final ImageAsset  imageAsset) {
    // Opening the transaction before the insert lets `endTransaction` roll the write back if the
    // insert throws.
    __db.beginTransaction();
    try {
      long _result = __insertionAdapterOfImageAsset.insertAndReturnId(imageAsset);
      // The commit mark is reached only if the insert returned normally; if this line is skipped,
      // `endTransaction` discards the write.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on both normal return and exception, so the transaction is always closed, committed
      // or rolled back according to the mark above.
      __db.endTransaction();
    }
  }

  // The whole batch shares one transaction: if the third of five rows hits a key conflict, `OR
  // ABORT` throws, the commit mark is skipped, and the first two rows are rolled back too.
  @Override
  public void insert(final ImageAsset ... imageAssets) {
    __db.beginTransaction();
    try {
      // An empty array inserts nothing and still commits an empty transaction.
      __insertionAdapterOfImageAsset_1.insert(imageAssets);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The delete runs inside its own transaction so it commits only if `handle` returns without
  // throwing.
  @Override
  public void delete(final ImageAsset  imageAsset) {
    __db.beginTransaction();
    try {
      // `handle` binds this object's id and executes the prepared DELETE.
      __deletionAdapterOfImageAsset.handle(imageAsset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // The update runs inside its own transaction so a failed `OR ABORT` update leaves the row
  // unchanged.
  @Override
  public void update(final ImageAsset  imageAsset) {
    __db.beginTransaction();
    try {
      // With `UPDATE OR ABORT`, a constraint violation throws and the commit mark below is
      // skipped.
      __updateAdapterOfImageAsset.handle(imageAsset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Wraps the superclass logic in a transaction, so every statement it issues commits together or
  // rolls back together if it throws.
  @Override
  public void insertOrUpdate(final ImageAsset imageAsset) {
    __db.beginTransaction();
    try {
      // Calls the inherited implementation on purpose; calling `insertOrUpdate` on `this` here
      // would recurse into this override.
      super.insertOrUpdate(imageAsset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same transaction wrapper as `insertOrUpdate`, around the superclass's other merge logic.
  @Override
  public void insertOrUpdateKeepLocalData(final ImageAsset imageAsset) {
    __db.beginTransaction();
    try {
      // As above, `super` keeps this call from re-entering this override.
      super.insertOrUpdateKeepLocalData(imageAsset);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Sets `deleted` on every row in one statement; passing true marks the whole table, passing
  // false clears every mark.
  @Override
  public void updateAllImageAssetsDeletedStatus(final boolean deleted) {
    // The shared statement is borrowed before the transaction and handed back in `finally`, so a
    // later call can reuse the compiled SQL.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateAllImageAssetsDeletedStatus.acquire();
    __db.beginTransaction();
    try {
      // The query has one placeholder, so the flag goes into slot 1.
      int _argIndex = 1;
      final int _tmp;
      // Converts the flag to the same 0/1 encoding the insert adapters write.
      _tmp = deleted ? 1 : 0;
      _stmt.bindLong(_argIndex, _tmp);
      // The count of changed rows that this call returns is not used.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Release comes after `endTransaction` so the statement is returned only once the
      // transaction is closed, even when the update throws.
      __preparedStmtOfUpdateAllImageAssetsDeletedStatus.release(_stmt);
    }
  }

  // Returns every row with no filter and no ORDER BY, so the list order is whatever SQLite yields;
  // an empty table gives an empty list, never null.
  @Override
  public List<ImageAsset> getAll() {
    final String _sql = "SELECT * FROM ImageAsset";
    // Borrows a pooled query object that takes zero arguments; it must be released after use,
    // which the `finally` block does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // This read runs outside an explicit transaction, so it sees only committed data.
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name rather than position, so a change to the column order of
      // `SELECT *` does not break the mapping; a missing column throws `IllegalArgumentException`.
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      // Sizing the list to the cursor count up front avoids regrowth while rows are added.
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        // A stored 0 reads as false and any other integer, for example 1 or 2, reads as true.
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query object goes back to the pool, and both steps run
      // even when mapping a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // Returns a `LiveData` that runs the query off the main thread and runs it again each time the
  // `ImageAsset` table changes.
  @Override
  public LiveData<List<ImageAsset>> getAllLive() {
    final String _sql = "SELECT * FROM ImageAsset";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // `compute` runs on the database's query executor; `getLiveData` at the end hands observers
    // only the resulting `LiveData`.
    return new ComputableLiveData<List<ImageAsset>>(__db.getQueryExecutor()) {
      // Created on the first compute and kept, so later recomputes do not register a second
      // observer.
      private InvalidationTracker.Observer _observer;

      @Override
      protected List<ImageAsset> compute() {
        // Registration is deferred to the first compute so that it happens on the executor thread
        // rather than on the caller's thread.
        if (_observer == null) {
          _observer = new InvalidationTracker.Observer("ImageAsset") {
            @Override
            public void onInvalidated(Set<String> tables) {
              invalidate();
            }
          };
          // The tracker holds this observer weakly, so it does not keep this `LiveData` alive;
          // once the `LiveData` is collected, the observer can go as well.
          __db.getInvalidationTracker().addWeakObserver(_observer);
        }
        // The same bound statement is reused on every recompute, which is why it is not released
        // here.
        final Cursor _cursor = __db.query(_statement);
        try {
          final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
          final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
          final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
          final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
          final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
          final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
          final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
          final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
          final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
          final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
          final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final ImageAsset _item;
            _item = new ImageAsset();
            _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
            _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
            _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
            _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
            _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
            final boolean _tmpIsPremium;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
            _tmpIsPremium = _tmp != 0;
            _item.setPremium(_tmpIsPremium);
            _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
            _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
            _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
            final boolean _tmpDeleted;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
            _tmpDeleted = _tmp_1 != 0;
            _item.setDeleted(_tmpDeleted);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Each compute closes its own cursor, but the statement stays held for the next
          // invalidation.
          _cursor.close();
        }
      }

      // The pooled statement is returned only when this object is garbage collected, because it
      // has to outlive each `compute` call.
      @Override
      protected void finalize() {
        _statement.release();
      }
    }.getLiveData();
  }

  // Returns the row whose `imageId` equals the argument, or null when there is none.
  @Override
  public ImageAsset getImagesAssetById(final long imageId) {
    final String _sql = "SELECT * FROM ImageAsset where imageId=?";
    // Acquired with room for one argument, which the next lines fill in slot 1.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, imageId);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final ImageAsset _result;
      // Only the first row is read; because `imageId` is the column that delete and update key on,
      // at most one row is expected.
      if(_cursor.moveToFirst()) {
        _result = new ImageAsset();
        _result.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _result.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _result.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _result.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _result.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _result.setPremium(_tmpIsPremium);
        _result.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _result.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _result.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _result.setDeleted(_tmpDeleted);
      } else {
        // An id with no row gives null rather than an exception, so callers must check the result.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Filters on the exact stored flag: true matches rows holding 1, false matches rows holding 0.
  @Override
  public List<ImageAsset> getAllImageAssetsByDeletedStatus(final boolean deleted) {
    final String _sql = "SELECT * FROM ImageAsset where deleted=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    // Uses the same 0/1 encoding as the writers so the equality in the WHERE clause lines up with
    // what was stored.
    _tmp = deleted ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp_1 != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_2 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Inclusive lower bound: with `status` 2, rows whose status is 2, 3 or higher are returned, and
  // rows at 0 or 1 are not.
  @Override
  public List<ImageAsset> getAllImageAssetsStatusWhereStatusEqualOrGreater(final int status) {
    final String _sql = "SELECT * FROM ImageAsset where status>=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int widens to long for binding; the comparison is numeric, because the column is written
    // with `bindLong`.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Exact match on status; for example, 2 returns only rows whose status is exactly 2.
  @Override
  public List<ImageAsset> getAllImageAssetsStatusWhereStatusEqual(final int status) {
    final String _sql = "SELECT * FROM ImageAsset where status=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns every row of the given type; a type that no row has gives an empty list.
  @Override
  public List<ImageAsset> getImageAssetsByType(final String imageType) {
    final String _sql = "SELECT * FROM ImageAsset where imageType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null type binds SQL NULL, and `imageType=NULL` is never true in SQL, so a null argument
    // returns an empty list even if some rows have a null type.
    if (imageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns each distinct category among rows of the given type, one entry per value, in no set
  // order.
  @Override
  public List<String> getCategoriesByType(final String imageType) {
    final String _sql = "SELECT DISTINCT imageCategory FROM ImageAsset where imageType=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (imageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageType);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // The result holds only the one selected column, so no name lookup is needed.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // Column 0 is `imageCategory`, the only selected column; a NULL category comes back as a
        // null list entry, and `DISTINCT` folds every NULL into one entry.
        _item = _cursor.getString(0);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Both filters must match; as with the single-type query, a null for either argument matches no
  // rows.
  @Override
  public List<ImageAsset> getImageAssetsByTypeAndCategory(final String imageType,
      final String imageCategory) {
    final String _sql = "SELECT * FROM ImageAsset where imageType=? and imageCategory=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (imageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageType);
    }
    // The slot index is set explicitly for each placeholder, so the binding order follows the `?`
    // order in the SQL: type first, category second.
    _argIndex = 2;
    if (imageCategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageCategory);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Combines the type and category match with the inclusive status bound; for example, type and
  // category as stored plus status 1 return matching rows at status 1 or above.
  @Override
  public List<ImageAsset> getImageAssetsByTypeAndCategoryWhereStatusEqualOrGreater(
      final String imageType, final String imageCategory, final int status) {
    final String _sql = "SELECT * FROM ImageAsset where imageType=? and imageCategory=? and status>=?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    if (imageType == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageType);
    }
    _argIndex = 2;
    if (imageCategory == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, imageCategory);
    }
    _argIndex = 3;
    // Slot 3 is the status bound and is compared with `>=`, so it includes the given value.
    _statement.bindLong(_argIndex, status);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
      final int _cursorIndexOfImageId = _cursor.getColumnIndexOrThrow("imageId");
      final int _cursorIndexOfImageUrl = _cursor.getColumnIndexOrThrow("imageUrl");
      final int _cursorIndexOfImageType = _cursor.getColumnIndexOrThrow("imageType");
      final int _cursorIndexOfImageCategory = _cursor.getColumnIndexOrThrow("imageCategory");
      final int _cursorIndexOfIsPremium = _cursor.getColumnIndexOrThrow("isPremium");
      final int _cursorIndexOfMinAge = _cursor.getColumnIndexOrThrow("minAge");
      final int _cursorIndexOfStatus = _cursor.getColumnIndexOrThrow("status");
      final int _cursorIndexOfStoragePath = _cursor.getColumnIndexOrThrow("storagePath");
      final int _cursorIndexOfDeleted = _cursor.getColumnIndexOrThrow("deleted");
      final List<ImageAsset> _result = new ArrayList<ImageAsset>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ImageAsset _item;
        _item = new ImageAsset();
        _item.setLastUpdated(_cursor.getString(_cursorIndexOfLastUpdated));
        _item.setImageId(_cursor.getLong(_cursorIndexOfImageId));
        _item.setImageUrl(_cursor.getString(_cursorIndexOfImageUrl));
        _item.setImageType(_cursor.getString(_cursorIndexOfImageType));
        _item.setImageCategory(_cursor.getString(_cursorIndexOfImageCategory));
        final boolean _tmpIsPremium;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsPremium);
        _tmpIsPremium = _tmp != 0;
        _item.setPremium(_tmpIsPremium);
        _item.setMinAge(_cursor.getInt(_cursorIndexOfMinAge));
        _item.setStatus(_cursor.getInt(_cursorIndexOfStatus));
        _item.setStoragePath(_cursor.getString(_cursorIndexOfStoragePath));
        final boolean _tmpDeleted;
        final int _tmp_1;
        _tmp_1 = _cursor.getInt(_cursorIndexOfDeleted);
        _tmpDeleted = _tmp_1 != 0;
        _item.setDeleted(_tmpDeleted);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
