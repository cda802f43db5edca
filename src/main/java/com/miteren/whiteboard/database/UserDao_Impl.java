/*
 * Stores and reads User rows in the SQLite table `User` through Room. The constructor builds four
 * statement adapters: two inserts that differ only in their conflict clause, a delete keyed by
 * userId and a full-row update keyed by userId. Each write method wraps one adapter call in a
 * transaction that commits only if the call returns normally. Reads map every column of every row
 * into new User objects, either once in getAll or as LiveData that re-runs the query on the
 * database's query executor whenever the invalidation tracker reports a change to the user table.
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
import androidx.sqlite.db.SupportSQLiteStatement;

import com.miteren.whiteboard.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class UserDao_Impl extends UserDao {
    /**
     * Shared by every method: it supplies the transactions around writes, the cursors for reads,
     * and the executor and invalidation tracker behind getAllLive.
     */
    private final RoomDatabase db;

    /**
     * Used only by the single-row insert; a row that breaks a constraint is skipped instead of
     * raising an error.
     */
    private final EntityInsertionAdapter insertIgnoreAdapter;

    /**
     * Used only by the varargs insert; a constraint conflict makes the statement fail and throw.
     */
    private final EntityInsertionAdapter insertAbortAdapter;

    /**
     * Matches rows by userId alone; no other field of the User takes part.
     */
    private final EntityDeletionOrUpdateAdapter deletionAdapter;

    /**
     * Rewrites all ten columns of the row whose userId matches the given User.
     */
    private final EntityDeletionOrUpdateAdapter updateAdapter;


    /**
     * Each adapter keeps db, compiles the SQL from its createQuery and calls bind once per entity,
     * so the placeholder positions in bind must line up with the columns named in that SQL.
     */
    public UserDao_Impl(RoomDatabase db) {
        super();
        this.db = db;
        this.insertIgnoreAdapter = new EntityInsertionAdapter<User>(db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Positions 1 to 10 follow the column list in createQuery below; reordering one
                // side without the other writes values into the wrong columns. Each String getter
                // that returns null is bound with bindNull, because the Android framework's
                // bindString rejects a null value.
                if (value.getLastUpdated() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLastUpdated());
                }
                // userId and consumerId take no null branch and are always bound as longs.
                stmt.bindLong(2, value.getUserId());
                stmt.bindLong(3, value.getConsumerId());
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                if (value.getFullName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFullName());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfileImage());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGender());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPhone());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBirthday());
                }
                if (value.getAuthToken() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAuthToken());
                }

            }

            @Override
            public String createQuery() {
                // OR IGNORE: if the new row would break a uniqueness or other constraint, SQLite
                // drops it without error and the existing row stays as it was.
                return "INSERT OR IGNORE INTO `User`(`lastUpdated`,`userId`,`consumerId`,`email`,`fullName`,`profileImage`,`gender`,`phone`,`birthday`,`authToken`) VALUES (?," +
                        "?,?,?,?,?,?,?,?,?)";
            }
        };
        this.insertAbortAdapter = new EntityInsertionAdapter<User>(db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Binding identical to insertIgnoreAdapter; only the conflict clause in the SQL
                // differs.
                if (value.getLastUpdated() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLastUpdated());
                }
                stmt.bindLong(2, value.getUserId());
                stmt.bindLong(3, value.getConsumerId());
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                if (value.getFullName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFullName());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfileImage());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGender());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPhone());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBirthday());
                }
                if (value.getAuthToken() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAuthToken());
                }

            }

            @Override
            public String createQuery() {
                // OR ABORT: a constraint conflict undoes this statement and surfaces to the caller
                // as an SQLiteConstraintException.
                return "INSERT OR ABORT INTO `User`(`lastUpdated`,`userId`,`consumerId`,`email`,`fullName`,`profileImage`,`gender`,`phone`,`birthday`,`authToken`) VALUES (?," +
                        "?,?,?,?,?,?,?,?,?)";
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<User>(db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Only the key is bound, so a User that carries nothing but a userId is enough to
                // delete its row.
                stmt.bindLong(1, value.getUserId());
            }

            @Override
            public String createQuery() {
                // When no row has that userId, zero rows are deleted and nothing is thrown.
                return "DELETE FROM `User` WHERE `userId` = ?";
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<User>(db) {
            @Override
            public void bind(SupportSQLiteStatement stmt, User value) {
                // Positions 1 to 10 fill the SET list in the order it is written, with the same
                // null handling as the inserts.
                if (value.getLastUpdated() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getLastUpdated());
                }
                stmt.bindLong(2, value.getUserId());
                stmt.bindLong(3, value.getConsumerId());
                if (value.getEmail() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getEmail());
                }
                if (value.getFullName() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getFullName());
                }
                if (value.getProfileImage() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getProfileImage());
                }
                if (value.getGender() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getGender());
                }
                if (value.getPhone() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getPhone());
                }
                if (value.getBirthday() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getBirthday());
                }
                if (value.getAuthToken() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAuthToken());
                }
                // Position 11 feeds the WHERE clause with the same userId as position 2, so the
                // key column is rewritten with its own value; this update cannot move a row to a
                // new userId, and a User whose userId is not stored changes no rows.
                stmt.bindLong(11, value.getUserId());
            }

            @Override
            public String createQuery() {
                // OR ABORT: if the new values break a constraint, this statement is undone and the
                // exception reaches update().
                return "UPDATE OR ABORT `User` SET `lastUpdated` = ?,`userId` = ?,`consumerId` = ?,`email` = ?,`fullName` = ?,`profileImage` = ?,`gender` = ?,`phone` = ?,`birthday` =" +
                        " ?,`authToken` = ? WHERE `userId` = ?";
            }
        };
    }

    @Override
    public long insert(User user) {
        // setTransactionSuccessful is reached only if the adapter call returns; endTransaction in
        // finally then commits, or rolls back when an exception skipped that call.
        db.beginTransaction();
        try {
            // Returns the new row's id; when OR IGNORE skips the row, the statement inserts
            // nothing and Android reports -1 instead of an id.
            long id = insertIgnoreAdapter.insertAndReturnId(user);
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insert(User... user) {
        // The whole batch shares one transaction: if the third of five users conflicts, insert
        // throws, setTransactionSuccessful is skipped and endTransaction rolls back the first two,
        // so nothing from the batch is stored. An empty array commits no changes.
        db.beginTransaction();
        try {
            insertAbortAdapter.insert(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void delete(User user) {
        db.beginTransaction();
        try {
            // handle returns the number of rows affected, which is discarded here, so the caller
            // cannot tell whether a matching row existed.
            deletionAdapter.handle(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void update(User user) {
        db.beginTransaction();
        try {
            // The affected-row count is discarded as in delete, so an update that matched no row
            // looks the same to the caller as one that matched.
            updateAdapter.handle(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertOrUpdate(User user) {
        db.beginTransaction();
        try {
            // The superclass logic runs inside this transaction, so every statement it issues
            // through this DAO commits together, or all roll back if it throws.
            super.insertOrUpdate(user);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public List<User> getAll() {
        final String _sql = "SELECT * FROM user";
        // The query takes zero bind arguments; acquire hands out a pooled query object that has to
        // be released, which the finally block does after the cursor is closed.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        final Cursor _cursor = db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop; getColumnIndexOrThrow
            // throws IllegalArgumentException if the result lacks one of these columns.
            final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
            final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
            final int _cursorIndexOfConsumerId = _cursor.getColumnIndexOrThrow("consumerId");
            final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
            final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
            final int _cursorIndexOfProfileImage = _cursor.getColumnIndexOrThrow("profileImage");
            final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
            final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
            final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
            final int _cursorIndexOfAuthToken = _cursor.getColumnIndexOrThrow("authToken");
            // getCount presizes the list; an empty table yields an empty list, not null.
            final List<User> _result = new ArrayList<User>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final User _item;
                // Each row becomes a fresh User filled field by field through its setters; a NULL
                // text column comes back from getString as null.
                _item = new User();
                final String _tmpLastUpdated;
                _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
                _item.setLastUpdated(_tmpLastUpdated);
                final long _tmpUserId;
                _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                _item.setUserId(_tmpUserId);
                final long _tmpConsumerId;
                _tmpConsumerId = _cursor.getLong(_cursorIndexOfConsumerId);
                _item.setConsumerId(_tmpConsumerId);
                final String _tmpEmail;
                _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                _item.setEmail(_tmpEmail);
                final String _tmpFullName;
                _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                _item.setFullName(_tmpFullName);
                final String _tmpProfileImage;
                _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
                _item.setProfileImage(_tmpProfileImage);
                final String _tmpGender;
                _tmpGender = _cursor.getString(_cursorIndexOfGender);
                _item.setGender(_tmpGender);
                final String _tmpPhone;
                _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                _item.setPhone(_tmpPhone);
                final String _tmpBirthday;
                _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                _item.setBirthday(_tmpBirthday);
                final String _tmpAuthToken;
                _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
                _item.setAuthToken(_tmpAuthToken);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Runs even if mapping a row throws, so the cursor and the pooled statement are always
            // freed.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public LiveData<List<User>> getAllLive() {
        final String _sql = "SELECT * FROM user";
        // Acquired once and reused by every compute run, so it is not released after each query
        // but only in finalize below.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // ComputableLiveData calls compute on the query executor, off the caller's thread, when
        // the LiveData becomes active and again after each invalidate call, then publishes the
        // list to observers.
        return new ComputableLiveData<List<User>>(db.getQueryExecutor()) {
            private InvalidationTracker.Observer _observer;

            @Override
            protected List<User> compute() {
                // The observer is created on the first compute rather than here, so nothing is
                // registered with the tracker until the LiveData is first computed; later runs
                // reuse it.
                if (_observer == null) {
                    _observer = new InvalidationTracker.Observer("user") {
                        @Override
                        public void onInvalidated(Set<String> tables) {
                            // Any reported change to the user table marks the data stale and
                            // schedules another compute, so every write reloads the whole list.
                            invalidate();
                        }
                    };
                    // The tracker holds this observer only weakly; the _observer field keeps it
                    // reachable, so it lives exactly as long as this ComputableLiveData does.
                    db.getInvalidationTracker().addWeakObserver(_observer);
                }
                // Mapping is the same as in getAll; only the cursor is closed in finally, because
                // the statement is reused by the next compute.
                final Cursor _cursor = db.query(_statement);
                try {
                    final int _cursorIndexOfLastUpdated = _cursor.getColumnIndexOrThrow("lastUpdated");
                    final int _cursorIndexOfUserId = _cursor.getColumnIndexOrThrow("userId");
                    final int _cursorIndexOfConsumerId = _cursor.getColumnIndexOrThrow("consumerId");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfFullName = _cursor.getColumnIndexOrThrow("fullName");
                    final int _cursorIndexOfProfileImage = _cursor.getColumnIndexOrThrow("profileImage");
                    final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
                    final int _cursorIndexOfPhone = _cursor.getColumnIndexOrThrow("phone");
                    final int _cursorIndexOfBirthday = _cursor.getColumnIndexOrThrow("birthday");
                    final int _cursorIndexOfAuthToken = _cursor.getColumnIndexOrThrow("authToken");
                    final List<User> _result = new ArrayList<User>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final User _item;
                        _item = new User();
                        final String _tmpLastUpdated;
                        _tmpLastUpdated = _cursor.getString(_cursorIndexOfLastUpdated);
                        _item.setLastUpdated(_tmpLastUpdated);
                        final long _tmpUserId;
                        _tmpUserId = _cursor.getLong(_cursorIndexOfUserId);
                        _item.setUserId(_tmpUserId);
                        final long _tmpConsumerId;
                        _tmpConsumerId = _cursor.getLong(_cursorIndexOfConsumerId);
                        _item.setConsumerId(_tmpConsumerId);
                        final String _tmpEmail;
                        _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        _item.setEmail(_tmpEmail);
                        final String _tmpFullName;
                        _tmpFullName = _cursor.getString(_cursorIndexOfFullName);
                        _item.setFullName(_tmpFullName);
                        final String _tmpProfileImage;
                        _tmpProfileImage = _cursor.getString(_cursorIndexOfProfileImage);
                        _item.setProfileImage(_tmpProfileImage);
                        final String _tmpGender;
                        _tmpGender = _cursor.getString(_cursorIndexOfGender);
                        _item.setGender(_tmpGender);
                        final String _tmpPhone;
                        _tmpPhone = _cursor.getString(_cursorIndexOfPhone);
                        _item.setPhone(_tmpPhone);
                        final String _tmpBirthday;
                        _tmpBirthday = _cursor.getString(_cursorIndexOfBirthday);
                        _item.setBirthday(_tmpBirthday);
                        final String _tmpAuthToken;
                        _tmpAuthToken = _cursor.getString(_cursorIndexOfAuthToken);
                        _item.setAuthToken(_tmpAuthToken);
                        _result.add(_item);
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            @Override
            protected void finalize() {
                // Returns the pooled statement once this object is garbage collected; when that
                // happens is left to the collector.
                _statement.release();
            }
        }.getLiveData();
    }
}
