/*
 * Implements RoomAddressDatabase for Room. It supplies the open helper that creates, checks and
 * opens the AddressHistory table, an invalidation tracker for that table, clearing of the table,
 * and the lazily created DAO. Room calls createOpenHelper while it builds the database.
 * RoomOpenHelper then runs createAllTables on a new file, or on an older file runs the registered
 * migrations followed by validateMigration, and calls onOpen once the file is ready.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.AddressHistoryDao_Impl;

public class RoomAddressDatabase_Impl extends RoomAddressDatabase {
  /**
   * volatile makes a DAO set by one thread visible to the unlocked check in addressHistoryDao on
   * other threads.
   */
  private volatile AddressHistoryDao _addressHistoryDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The delegate's version 8 must equal the @Database version. On each open, RoomOpenHelper
    // compares the hash stored in room_master_table with the first hash given below and throws if
    // they differ.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(8) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // idx and configId together form the primary key, so the same idx may appear once for each
        // configId.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `AddressHistory` (`idx` TEXT NOT NULL, `description` TEXT, `isFavorited` INTEGER NOT NULL, `json` TEXT NOT NULL, `createtime` TEXT NOT NULL, `configId` INTEGER NOT NULL, PRIMARY KEY(`idx`, `configId`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"4eb794c061379354f9b51e67ebd0443e\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Runs during destructive fallback, before createAllTables rebuilds the table.
        _db.execSQL("DROP TABLE IF EXISTS `AddressHistory`");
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
        // Stores the opened database and sets up change tracking before user callbacks run, so
        // those callbacks can already query through this database.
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
        // Describes the expected table: each column's type, not-null flag and primary key position
        // (1 for idx, 2 for configId, 0 for the rest).
        final HashMap<String, TableInfo.Column> _columnsAddressHistory = new HashMap<String, TableInfo.Column>(6);
        _columnsAddressHistory.put("idx", new TableInfo.Column("idx", "TEXT", true, 1));
        _columnsAddressHistory.put("description", new TableInfo.Column("description", "TEXT", false, 0));
        _columnsAddressHistory.put("isFavorited", new TableInfo.Column("isFavorited", "INTEGER", true, 0));
        _columnsAddressHistory.put("json", new TableInfo.Column("json", "TEXT", true, 0));
        _columnsAddressHistory.put("createtime", new TableInfo.Column("createtime", "TEXT", true, 0));
        _columnsAddressHistory.put("configId", new TableInfo.Column("configId", "INTEGER", true, 2));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAddressHistory = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAddressHistory = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAddressHistory = new TableInfo("AddressHistory", _columnsAddressHistory, _foreignKeysAddressHistory, _indicesAddressHistory);
        final TableInfo _existingAddressHistory = TableInfo.read(_db, "AddressHistory");
        // If a migration leaves any column, type, nullability or key position different, opening
        // stops with IllegalStateException, and the message lists both the expected and the found
        // shape.
        if (! _infoAddressHistory.equals(_existingAddressHistory)) {
          throw new IllegalStateException("Migration didn't properly handle AddressHistory(lime.taxi.key.lib.dao.addressbase.AddressHistory).\n"
                  + " Expected:\n" + _infoAddressHistory + "\n"
                  + " Found:\n" + _existingAddressHistory);
        }
      }
    }, "4eb794c061379354f9b51e67ebd0443e", "5a33f2a08c8e4d5123e578c959ac8315");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only AddressHistory is tracked, so observers hear about changes to that table alone.
    return new InvalidationTracker(this, "AddressHistory");
  }

  @Override
  public void clearAllTables() {
    // Deletes all rows in one transaction and keeps the table and its schema.
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `AddressHistory`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public AddressHistoryDao addressHistoryDao() {
    // Double-checked locking: once the DAO exists, callers skip the lock, and the second check
    // inside the lock keeps two threads from each creating a DAO.
    if (_addressHistoryDao != null) {
      return _addressHistoryDao;
    } else {
      synchronized(this) {
        if(_addressHistoryDao == null) {
          _addressHistoryDao = new AddressHistoryDao_Impl(this);
        }
        return _addressHistoryDao;
      }
    }
  }
}
