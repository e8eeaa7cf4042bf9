/*
 * Implements the address history queries directly on a RoomDatabase. Writes go through one
 * insertion adapter and two reusable delete statements created in the constructor, each run inside
 * a transaction that commits only when setTransactionSuccessful is reached. Reads acquire a pooled
 * RoomSQLiteQuery, bind the arguments, and copy each cursor row column by column into a new
 * AddressHistory. Every statement, query and cursor is released or closed in a finally block, so
 * an exception partway through a call still hands it back.
 */
package lime.taxi.key.lib.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.AddressHistory;

public class AddressHistoryDao_Impl implements AddressHistoryDao {
    private final RoomDatabase __db;

    /**
     * Builds and binds the INSERT OR ABORT statement; a row that breaks a table constraint fails
     * with an exception instead of replacing the existing row.
     */
    private final EntityInsertionAdapter __insertionAdapterOfAddressHistory;

    /**
     * Delete statements are shared between calls; each acquire must be matched by a release, as
     * the delete methods do in finally.
     */
    private final SharedSQLiteStatement __preparedStmtOfDelete;

    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Creates the adapter and both delete statements once; they carry only the SQL text through
     * createQuery and are reused by every later call.
     */
    public AddressHistoryDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfAddressHistory = new EntityInsertionAdapter<AddressHistory>(__db) {
            @Override
            public String createQuery() {
                // The column order here fixes bind positions 1 to 6 in bind below; adding a column
                // means changing both together.
                return "INSERT OR ABORT INTO `AddressHistory`(`idx`,`description`,`isFavorited`,`json`,`createtime`,`configId`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, AddressHistory value) {
                // Each nullable string column is bound as SQL NULL when the value is absent.
                if (value.getIdx() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getIdx());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getDescription());
                }
                final int _tmp;
                // The boolean is stored as 1 or 0; reads turn any nonzero value back into true.
                _tmp = value.isFavorited() ? 1 : 0;
                stmt.bindLong(3, _tmp);
                if (value.getJson() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getJson());
                }
                if (value.getCreatetime() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCreatetime());
                }
                // configId is always bound as an integer, with no null branch, unlike the string
                // columns.
                stmt.bindLong(6, value.getConfigId());
            }
        };
        this.__preparedStmtOfDelete = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM addresshistory where idx = ? and configId = ?";
                return _query;
            }
        };
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                final String _query = "DELETE FROM addresshistory";
                return _query;
            }
        };
    }

    @Override
    public void insert(AddressHistory addressHistory) {
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction rolls the
        // insert back.
        __db.beginTransaction();
        try {
            __insertionAdapterOfAddressHistory.insert(addressHistory);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(String idx, Integer configId) {
        // Acquired before the transaction and released after it ends, in finally, so the statement
        // returns to the shared pool even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDelete.acquire();
        __db.beginTransaction();
        try {
            // A null idx or configId binds NULL, and since idx = NULL is never true in SQL, such a
            // call deletes nothing.
            if (idx == null) {
                _stmt.bindNull(1);
            } else {
                _stmt.bindString(1, idx);
            }
            if (configId == null) {
                _stmt.bindNull(2);
            } else {
                _stmt.bindLong(2, configId);
            }
            // Runs the delete; the count of removed rows it reports is not used.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDelete.release(_stmt);
        }
    }

    @Override
    public void deleteAll() {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Runs the unfiltered delete, removing rows of every configId.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }

    @Override
    public AddressHistory getFromIdx(String idx, Integer configId) {
        final String _sql = "SELECT * FROM addresshistory where idx = ? and configId = ?";
        // Pooled query sized for two arguments; the release in finally returns it to the pool.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (idx == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, idx);
        }
        _argIndex = 2;
        if (configId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, configId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once; a missing column makes
            // getColumnIndexOrThrow throw IllegalArgumentException.
            final int _cursorIndexOfIdx = _cursor.getColumnIndexOrThrow("idx");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfIsFavorited = _cursor.getColumnIndexOrThrow("isFavorited");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfCreatetime = _cursor.getColumnIndexOrThrow("createtime");
            final int _cursorIndexOfConfigId = _cursor.getColumnIndexOrThrow("configId");
            final AddressHistory _result;
            // Only the first matching row is read; no match returns null rather than an empty
            // object.
            if (_cursor.moveToFirst()) {
                _result = new AddressHistory();
                final String _tmpIdx;
                _tmpIdx = _cursor.getString(_cursorIndexOfIdx);
                _result.setIdx(_tmpIdx);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _result.setDescription(_tmpDescription);
                final boolean _tmpIsFavorited;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
                _tmpIsFavorited = _tmp != 0;
                _result.setFavorited(_tmpIsFavorited);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                _result.setJson(_tmpJson);
                final String _tmpCreatetime;
                _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                _result.setCreatetime(_tmpCreatetime);
                final int _tmpConfigId;
                _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
                _result.setConfigId(_tmpConfigId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<AddressHistory> getAll(Integer configId) {
        final String _sql = "SELECT * FROM addresshistory where configId = ? order by createtime desc";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null configId binds NULL, so the where clause matches nothing and an empty list comes
        // back.
        if (configId == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindLong(_argIndex, configId);
        }
        final Cursor _cursor = __db.query(_statement);
        try {
            final int _cursorIndexOfIdx = _cursor.getColumnIndexOrThrow("idx");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfIsFavorited = _cursor.getColumnIndexOrThrow("isFavorited");
            final int _cursorIndexOfJson = _cursor.getColumnIndexOrThrow("json");
            final int _cursorIndexOfCreatetime = _cursor.getColumnIndexOrThrow("createtime");
            final int _cursorIndexOfConfigId = _cursor.getColumnIndexOrThrow("configId");
            // Presized to the row count; moveToNext starts before the first row, so the loop
            // visits every row in the query's newest-first order.
            final List<AddressHistory> _result = new ArrayList<AddressHistory>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                final AddressHistory _item;
                _item = new AddressHistory();
                final String _tmpIdx;
                _tmpIdx = _cursor.getString(_cursorIndexOfIdx);
                _item.setIdx(_tmpIdx);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final boolean _tmpIsFavorited;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfIsFavorited);
                _tmpIsFavorited = _tmp != 0;
                _item.setFavorited(_tmpIsFavorited);
                final String _tmpJson;
                _tmpJson = _cursor.getString(_cursorIndexOfJson);
                _item.setJson(_tmpJson);
                final String _tmpCreatetime;
                _tmpCreatetime = _cursor.getString(_cursorIndexOfCreatetime);
                _item.setCreatetime(_tmpCreatetime);
                final int _tmpConfigId;
                _tmpConfigId = _cursor.getInt(_cursorIndexOfConfigId);
                _item.setConfigId(_tmpConfigId);
                _result.add(_item);
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
