/*
 * Opens the address work database file named by Settings.ADDRESS_DB_NAME, at version 5, as a
 * lazily created singleton shared by the street, street category and place category helpers.
 * onCreate and onUpgrade do nothing, so this helper neither creates nor migrates any table. The
 * constructor also installs the logger as the process-wide default handler for uncaught
 * exceptions.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;

public class LimeTaxiAddressWorkDBHelper extends SQLiteOpenHelper {

    private static LimeTaxiAddressWorkDBHelper sInstance;

    private AppLogger logger = AppLogger.getInstance();

    public static LimeTaxiAddressWorkDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LimeTaxiAddressWorkDBHelper(ClientApplication.getInstance());
        }
        return sInstance;
    }

    private LimeTaxiAddressWorkDBHelper(Context context) {

// Database version
        super(context, Settings.ADDRESS_DB_NAME, null, 5);
        Thread.setDefaultUncaughtExceptionHandler(logger);

    }


    @Override
    public void onCreate(SQLiteDatabase db) {
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }


}
