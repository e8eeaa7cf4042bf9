/*
 * Declares the Room database file "roomdatabase" at version 8, holding AddressHistory entities
 * that are reached through addressHistoryDao(). getInstance builds the database once from the
 * application context and registers the migrations 5 to 6, 6 to 7 and 7 to 8. Room chains these,
 * so a version 5 file reaches version 8 through all three.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;

import lime.taxi.key.lib.dao.AddressHistoryDao;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.migrations.Migration5To6;
import lime.taxi.key.lib.dao.dbhelpers.migrations.Migration6To7;
import lime.taxi.key.lib.dao.dbhelpers.migrations.Migration7To8;
import lime.taxi.key.lib.ngui.ClientApplication;

@Database(entities = {AddressHistory.class}, version = 8, exportSchema = false)

public abstract class RoomAddressDatabase extends RoomDatabase {
    public abstract AddressHistoryDao addressHistoryDao();

    private static RoomAddressDatabase instance = null;


    // With fallbackToDestructiveMigration, a stored version that has no migration path, such as 4,
    // is dropped and recreated empty instead of failing. allowMainThreadQueries lets DAO calls run
    // on the UI thread.
    public static RoomAddressDatabase getInstance() {

        if (instance == null) {
            instance = Room
                    .databaseBuilder(
                            ClientApplication.getInstance().getApplicationContext(),
                            RoomAddressDatabase.class,
                            "roomdatabase"
                            )
                            .fallbackToDestructiveMigration()
                    .allowMainThreadQueries()
                    .addMigrations(new Migration5To6(5, 6))
                    .addMigrations(new Migration6To7(6, 7))
                    .addMigrations(new Migration7To8(7, 8))
                    .build();
        }
        return instance;
    }
}
