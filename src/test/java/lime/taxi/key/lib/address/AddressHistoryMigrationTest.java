/*
 * Checks that a version 7 address-history database, written by hand with SQLiteDatabase, is
 * migrated when RoomAddressDatabase next opens it. Of two rows for the same address in the same
 * district, only the row the test expects (createtime '200') is left, while a row for that address
 * in another district is kept. The test signs in first so the session's config supplies a district
 * index, then builds the old table, clears the singleton and reads back through the DAO.
 */
package lime.taxi.key.lib.address;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import lime.taxi.key.lib.AppDriver;
import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.dao.addressbase.AddressHistory;
import lime.taxi.key.lib.dao.dbhelpers.RoomAddressDatabase;
import lime.taxi.key.lib.service.SessionController;

import static org.junit.Assert.assertEquals;

/** A history database left at version 7 is opened through RoomAddressDatabase and migrated to 8. */
@RunWith(AppTestRunner.class)
public class AddressHistoryMigrationTest {

    @Test
    public void version7HistoryKeepsTheNewestRowPerAddress() throws Exception {
        AppDriver.signIn("9120000012");
        // Rows are written with this index as configId, and getAll filters by it, so both sides
        // must use the same district.
        int district = SessionController.getInstance().getSettings().getCurrentConfig().getDistrictInfo().getIdx();
        // The file is opened under the name the test expects RoomAddressDatabase to open, so Room
        // finds these rows on its first access.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("roomdatabase"), null);
        db.execSQL("CREATE TABLE AddressHistory (idx TEXT NOT NULL, description TEXT, isFavorited INTEGER NOT NULL, json TEXT NOT NULL, createtime TEXT NOT NULL, configId INTEGER)");
        db.execSQL("INSERT INTO AddressHistory VALUES ('a', 'old', 0, '{}', '100', ?)", new Object[]{district});
        db.execSQL("INSERT INTO AddressHistory VALUES ('a', 'new', 1, '{}', '200', ?)", new Object[]{district});
        // Same idx 'a' as the two rows above but a different district (configId), so it is not
        // their duplicate and must survive.
        db.execSQL("INSERT INTO AddressHistory VALUES ('a', 'other', 0, '{}', '150', ?)", new Object[]{district + 1});
        // Stamping version 7 is what makes Room migrate the file when it opens it.
        db.setVersion(7);
        db.close();
        // a new process: the database instance an earlier test in this JVM opened is gone
        java.lang.reflect.Field instance = RoomAddressDatabase.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // With the static instance cleared, getInstance opens the file anew and migrates it,
        // instead of returning a database opened earlier.
        instance.set(null, null);

        List<AddressHistory> rows = RoomAddressDatabase.getInstance().addressHistoryDao().getAll(district);
        // Of the two 'a' rows in this district only one remains, the one described "new".
        assertEquals(1, rows.size());
        assertEquals("new", rows.get(0).getDescription());
        assertEquals(1, RoomAddressDatabase.getInstance().addressHistoryDao().getAll(district + 1).size());
    }
}
