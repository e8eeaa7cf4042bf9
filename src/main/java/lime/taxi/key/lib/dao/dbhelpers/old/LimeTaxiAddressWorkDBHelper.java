/*
 * Shared SQLiteOpenHelper for the address database named by Settings.ADDRESS_DB_NAME, at schema
 * version 5. It is created on first use with the application instance from ClientApplication.
 * onCreate and onUpgrade are empty, so no tables are created or migrated here.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.utils.AppLogger;

public class LimeTaxiAddressWorkDBHelper extends SQLiteOpenHelper {

	private AppLogger logger;
    private static LimeTaxiAddressWorkDBHelper sInstance;

	private LimeTaxiAddressWorkDBHelper(Context context) {
		// When the stored database version is lower than 5, SQLiteOpenHelper calls onUpgrade,
		// which does nothing here. It then records the version as 5.
		super(context, Settings.ADDRESS_DB_NAME, null/*factory*/, 5);
        logger = AppLogger.getInstance();
	    // Creating this helper also makes the app logger the default uncaught-exception handler
	    // for every thread.
	    Thread.setDefaultUncaughtExceptionHandler(logger);
	}

	public static LimeTaxiAddressWorkDBHelper getInstance() {
        if (sInstance == null) {
           sInstance = new LimeTaxiAddressWorkDBHelper(ClientApplication.getInstance());
        }
        return sInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
