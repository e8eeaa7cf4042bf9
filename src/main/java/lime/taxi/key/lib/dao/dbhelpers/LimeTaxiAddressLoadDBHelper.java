/*
 * Owns the address load database file named by Settings.ADDRESS_DB_NAME_LOAD, at schema version 5,
 * as a lazily created singleton. Creation, upgrade, downgrade and cleanAll all go through
 * onCreate, which drops every address table, index and FTS3 table and recreates them empty. Any
 * version change therefore discards the stored data. versionChanged is set after an upgrade or
 * downgrade and stays set until a caller resets it with setVersionChanged.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;

public class LimeTaxiAddressLoadDBHelper extends SQLiteOpenHelper {

    private static LimeTaxiAddressLoadDBHelper sInstance;

    private AppLogger logger = AppLogger.getInstance();

    /**
     * True once onUpgrade or onDowngrade has rebuilt the schema, until setVersionChanged clears
     * it.
     */
    private boolean versionChanged = false;

    /**
     * The file is not opened here; SQLiteOpenHelper opens it and runs onCreate, onUpgrade or
     * onDowngrade on the first getReadableDatabase or getWritableDatabase call.
     */
    public static LimeTaxiAddressLoadDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new LimeTaxiAddressLoadDBHelper(ClientApplication.getInstance());
        }
        return sInstance;
    }

    private LimeTaxiAddressLoadDBHelper(Context context) {

// Database version
        super(context, Settings.ADDRESS_DB_NAME_LOAD, null, 5);
        logger.info("init db " + Settings.ADDRESS_DB_NAME_LOAD + " version " + 5);
        // Replaces the process-wide default handler for uncaught exceptions in every thread with
        // the logger.
        Thread.setDefaultUncaughtExceptionHandler(logger);

    }

    /**
     * IF EXISTS lets each statement succeed on a fresh file where nothing has been created yet.
     */
    private void dropIfExist(SQLiteDatabase db) {

        db.execSQL("DROP TABLE IF EXISTS " + "building");
        db.execSQL("DROP INDEX IF EXISTS " + "building" + "_IDX_1");
        db.execSQL("DROP INDEX IF EXISTS " + "building" + "_IDX_5");
        db.execSQL("DROP TABLE IF EXISTS " + "building" + "_fts");

        db.execSQL("DROP TABLE IF EXISTS " + "city");
        db.execSQL("DROP INDEX IF EXISTS " + "city" + "_IDX_1");
        db.execSQL("DROP TABLE IF EXISTS " + "city" + "_fts");

        db.execSQL("DROP TABLE IF EXISTS " + "addressdetailbuilding");
        db.execSQL("DROP INDEX IF EXISTS " + "addressdetailbuilding" + "_IDX_1");

        db.execSQL("DROP TABLE IF EXISTS " + "addressdetail");

        db.execSQL("DROP TABLE IF EXISTS " + "addressdetailplace");
        db.execSQL("DROP INDEX IF EXISTS " + "addressdetailplace" + "_IDX_1");

        db.execSQL("DROP TABLE IF EXISTS " + "place");
        db.execSQL("DROP INDEX IF EXISTS " + "place" + "_IDX_1");
        db.execSQL("DROP INDEX IF EXISTS " + "place" + "_IDX_5");
        db.execSQL("DROP TABLE IF EXISTS " + "place" + "_fts");

        db.execSQL("DROP TABLE IF EXISTS " + "placescat");
        db.execSQL("DROP TABLE IF EXISTS " + "placescat" + "_fts");

        db.execSQL("DROP TABLE IF EXISTS " + "ulicacat");

        db.execSQL("DROP TABLE IF EXISTS " + "ulica");
        db.execSQL("DROP TABLE IF EXISTS " + "ulica" + "_fts");

    }


    @Override
    public void onCreate(SQLiteDatabase db) {

        logger.log(false, "onCreate db ");

        // Dropping first lets the same method rebuild an existing schema when called from
        // onUpgrade, onDowngrade or cleanAll.
        dropIfExist(db);
// Database creation sql statement
        String DATABASE_CREATE;

        DATABASE_CREATE = "create TABLE building (idx integer primary key, name TEXT, idxstreet integer, latitude double, longitude double );";
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "CREATE INDEX building_IDX_1 ON building (latitude, longitude);";
        db.execSQL(DATABASE_CREATE);
        DATABASE_CREATE = "CREATE INDEX building_IDX_5 ON building (idxstreet);";
        db.execSQL(DATABASE_CREATE);

        // The fts3 tables hold only searchable text and are tied to their base table through
        // docid, as AddressUlicaDBHelper joins ulica.idx to ulica_fts.docid.
        DATABASE_CREATE = "create VIRTUAL TABLE building_fts USING fts3(name );";

        db.execSQL(DATABASE_CREATE);


// Database creation sql statement
        DATABASE_CREATE = "create TABLE city (idx integer primary key, name TEXT, defaultcity TEXT, latitude double, longitude double );";
        // defaultcity is stored as text; readers compare lower(defaultcity) with 'true' or parse
        // it with Boolean.parseBoolean.
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "CREATE INDEX city_IDX_1 ON city (latitude, longitude);";
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "create VIRTUAL TABLE city_fts USING fts3(name );";
        db.execSQL(DATABASE_CREATE);


// Database creation sql statement
        DATABASE_CREATE = "create TABLE addressdetailbuilding (idx integer primary key, addressdetailid integer, buildingid integer, numord integer );";
        // Link tables tie an address detail to buildings or places, indexed by buildingid and
        // placeid for lookups from the building or place side.
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "CREATE INDEX addressdetailbuilding_IDX_1 ON addressdetailbuilding (buildingid);";
        db.execSQL(DATABASE_CREATE);

// Database creation sql statement
        DATABASE_CREATE = "create TABLE addressdetail (idx integer primary key, name TEXT );";
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "create TABLE addressdetailplace (idx integer primary key, addressdetailid integer, placeid integer, numord integer );";
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "CREATE INDEX addressdetailplace_IDX_1 ON addressdetailplace (placeid);";
        db.execSQL(DATABASE_CREATE);


// Database creation sql statement
        DATABASE_CREATE = "create TABLE place (idx integer primary key, name TEXT, publicplacecategoryid integer, buildingid integer, comment TEXT, latitude double, longitude double, cityid integer, ulicaid integer, namesyn TEXT, displaypriority integer );";
        db.execSQL(DATABASE_CREATE);

        DATABASE_CREATE = "CREATE INDEX place_IDX_1 ON place (latitude, longitude);";
        db.execSQL(DATABASE_CREATE);
        DATABASE_CREATE = "CREATE INDEX place_IDX_5 ON place (buildingid);";
        db.execSQL(DATABASE_CREATE);

        // Besides the place name and its synonyms, place_fts carries the category, city and street
        // names, so one MATCH can find a place by any of them.
        DATABASE_CREATE = "create VIRTUAL TABLE place_fts USING fts3(name, namesyn, placescatname, cityname, ulicaname );";
        db.execSQL(DATABASE_CREATE);


// Database creation sql statement
        DATABASE_CREATE = "create TABLE placescat (idx integer primary key, name TEXT, abbrs TEXT, iconfilename TEXT );";
        db.execSQL(DATABASE_CREATE);

        // Only abbrs is searchable here; getPlacesCats runs its MATCH against this table.
        DATABASE_CREATE = "create VIRTUAL TABLE placescat_fts USING fts3(abbrs );";

        db.execSQL(DATABASE_CREATE);


// Database creation sql statement
        DATABASE_CREATE = "create TABLE ulicacat (idx integer primary key, name TEXT, abbrs TEXT );";
        db.execSQL(DATABASE_CREATE);

// Database creation sql statement
        DATABASE_CREATE = "create TABLE ulica (idx integer primary key, name TEXT, comment TEXT, ulicacategoryid integer, displaypriority integer,cityid integer );";
        db.execSQL(DATABASE_CREATE);

        // Column order matters: getUlicas weights matches in column 0, the street name,
        // differently from matches in the other two columns.
        DATABASE_CREATE = "create VIRTUAL TABLE ulica_fts USING fts3(name, ulicacatabbrs, cityname );";
        db.execSQL(DATABASE_CREATE);


    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false,
                "onUpgrade " + Settings.ADDRESS_DB_NAME + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // No migration is attempted: the old rows are dropped and the schema is recreated empty.
        onCreate(db);
        versionChanged = true;
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        logger.log(false,
                "onDowngrade " + Settings.ADDRESS_DB_NAME + ", oldVersion=" + oldVersion + ", newVersion=" + newVersion);
        // Overriding onDowngrade keeps SQLiteOpenHelper from throwing when the file has a newer
        // version; the schema is rebuilt empty instead.
        onCreate(db);
        versionChanged = true;
    }

    /**
     * Opening the database first may run onCreate or onUpgrade on its own; onCreate then empties
     * every table again, but versionChanged is left as it is.
     */
    public void cleanAll() {
        logger.log(false, "cleanall " + Settings.ADDRESS_DB_NAME);
        SQLiteDatabase mDatabase = getWritableDatabase();
        onCreate(mDatabase);
    }

    public boolean isVersionChanged() {
        return versionChanged;
    }

    public void setVersionChanged(boolean versionChanged) {
        this.versionChanged = versionChanged;
    }


}
