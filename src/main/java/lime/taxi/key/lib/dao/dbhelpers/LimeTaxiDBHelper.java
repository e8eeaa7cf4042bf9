/*
 * Opens the SQLite database limetaxiclientdb at schema version 6, whose one table, addresshistory,
 * has the shape given by AddressHistoryDBHelper.CREATE_TABLE. When the database is opened and its
 * stored version differs from 6, the SQLiteOpenHelper base calls onCreate, onUpgrade or
 * onDowngrade.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.utils.AppLogger;

public class LimeTaxiDBHelper extends SQLiteOpenHelper {

    private static LimeTaxiDBHelper sInstance;
    private static final String DATABASE_NAME = "limetaxiclientdb";
    private static final int DATABASE_VERSION = 6;

    private AppLogger logger;

    /**
     * Sets the logger as the default handler for uncaught exceptions on every thread.
     */
    private LimeTaxiDBHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        logger = AppLogger.getInstance();
        Thread.setDefaultUncaughtExceptionHandler(logger);
    }

    /**
     * Created once with the ClientApplication instance as context.
     */
    public static LimeTaxiDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LimeTaxiDBHelper(ClientApplication.getInstance());
        }
        return sInstance;
    }

    @Override public void onCreate(SQLiteDatabase db) {
        db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
    }
    @Override public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false,"onUpgrade " + DATABASE_NAME + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // Schemas older than version 5 are rebuilt; a version 5 schema gets the new column
        // through the ALTER branch.
        if (oldVersion <5){
            db.execSQL("DROP TABLE IF EXISTS addresshistory");
            db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
            logger.log(false,"onUpgrade recreate all");
        }
        else if (newVersion == 6){
            db.execSQL("ALTER TABLE addresshistory add column description TEXT");
            logger.log(false,"onUpgrade add to version 6 ok");
        }
    }
    /**
     * Any downgrade, for example from 7 to 6, drops the table and rebuilds it empty.
     */
    @Override public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false,"onDowngrade " + DATABASE_NAME + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        db.execSQL("DROP TABLE IF EXISTS addresshistory");
        db.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
    }

}
