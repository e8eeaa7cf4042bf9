/*
 * Builds the local address database by hand with one city row and looks addresses up through
 * LimeAddressProvider.fromSerialized. idx 7 matches the row and resolves to an address whose
 * display subtitle is the city's name; idx 8 matches no row and yields Address.nullAddress.
 */
package lime.taxi.key.lib.address;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import lime.taxi.key.lib.AppTestRunner;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.provider.LimeAddressProvider;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;

import static org.junit.Assert.assertEquals;

/** A stored Lime address is looked up in the local address base; an unknown one gives the empty address. */
@RunWith(AppTestRunner.class)
public class LocalAddressBaseTest {

    @Test
    public void cityFoundByIdxAndUnknownIdxGivesNullAddress() {
        // The file is created under Settings.ADDRESS_DB_NAME so the provider's lookups read this
        // table.
        SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath(Settings.ADDRESS_DB_NAME), null);
        db.execSQL("create TABLE city (idx integer primary key, name TEXT, defaultcity TEXT, latitude double, longitude double );");
        db.execSQL("insert into city values (7, 'Химки', 'false', 55.897, 37.4297)");
        db.setVersion(5);
        db.close();

        SerializedLimeCityAddress sa = new SerializedLimeCityAddress();
        sa.setIdx(7);
        // For a city-level address the name is shown as the subtitle.
        assertEquals("Химки", LimeAddressProvider.fromSerialized(sa).display().subtitle());
        sa.setIdx(8);
        // An idx with no row gives the shared nullAddress itself.
        assertEquals(Address.nullAddress, LimeAddressProvider.fromSerialized(sa));
    }
}
