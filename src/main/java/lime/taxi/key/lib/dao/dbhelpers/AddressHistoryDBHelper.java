/*
 * Keeps a history of chosen addresses in the SQLite table addresshistory, using the shared
 * database of LimeTaxiDBHelper. writeAddressToHistory first trims the table and then inserts or
 * updates one row keyed by the address's idx and type. getLastAddressList reads every row back,
 * oldest first, and turns each one into a HistoryAddressRec through LimeAddressProvider.
 * LimeTaxiDBHelper also uses CREATE_TABLE when it creates, upgrades or downgrades the schema, so
 * its columns must match the columns the queries here select. This class reads the comment column
 * back but never writes it.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.LimeAddressProvider;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.Point;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

/**
 * Lazily created singleton. Every method runs its SQL synchronously on the database that
 * LimeTaxiDBHelper opens.
 */
public class AddressHistoryDBHelper {

    private static final String CREATETIME = "createtime";
    private static final String FROMTO = "fromto";
    private static final String IDX = "idx";
    private static final String TYPE = "type";
    private static final String LAT = "lat";
    private static final String LON = "lon";
    private static final String COMMENT = "comment";
    private static final String SELECTED = "selected";
    public static final String TABLE_NAME = "addresshistory";
    public static final String DESCRIPTION = "description";

    /**
     * Column types are SQLite type names. "double" gives createtime REAL affinity, so the digit
     * strings written into it are stored as numbers and sort numerically.
     */
    public static final String CREATE_TABLE =
                                "create table "+ TABLE_NAME +
                                " ( "+
                                        CREATETIME + " double, " +
                                        FROMTO + " TEXT, " +
                                        IDX + " integer, " +
                                        TYPE + " TEXT, " +
                                        LAT + " double, " +
                                        LON + " double, " +
                                        COMMENT + " TEXT, " +
                                        SELECTED + " integer, "+
                                        DESCRIPTION + " TEXT "+
                                ");";


    private LimeTaxiDBHelper dbHelper;
    private static AddressHistoryDBHelper sInstance;
    private AppLogger logger;

    /**
     * Sets the logger as the default handler for uncaught exceptions on every thread, replacing
     * any handler set before. LimeTaxiDBHelper does the same.
     */
    private AddressHistoryDBHelper() {
        logger = AppLogger.getInstance();
        dbHelper = LimeTaxiDBHelper.getInstance();
        Thread.setDefaultUncaughtExceptionHandler(logger);
    }

    public static AddressHistoryDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AddressHistoryDBHelper();
        }
        return sInstance;
    }

    /**
     * Removes every history row and keeps the table.
     */
    public void deleteAll(){
        SQLiteDatabase db_w = dbHelper.getWritableDatabase();
        db_w.delete(TABLE_NAME, null, null);
    }

    /**
     * Deletes rows whose type column equals the fromto argument and whose idx equals idx. If no
     * row matches both, the table is left unchanged.
     */
    public void deleteAddressFromHistory(String fromto, int idx) {
        logger.log(true, "deleteAddressToHistory start type=" + fromto + ", idx=" + idx);
        SQLiteDatabase db_w = dbHelper.getWritableDatabase();
        db_w.delete(TABLE_NAME, TYPE + "=? and " + IDX + " = ?", new String[]{fromto, Integer.toString(idx)});
        logger.log(true, "deleteAddressToHistory end");
    }

    public void writeAddressToHistory(Address adr, String type) {
        logger.log(true, "writeAddressToHistory start fromType=" + type +",adr="+adr);
        SQLiteDatabase db_w = dbHelper.getWritableDatabase();

        // For null or the shared nullAddress nothing is written; only the two log lines run.
        if (adr != null && adr != Address.nullAddress) {
            // keep only the 100 most relevant records
            db_w.delete(TABLE_NAME, "ROWID not in ( select ROWID  from "+ TABLE_NAME + " order by " + SELECTED + " DESC, " +CREATETIME +" desc limit 100)", null);

            // The trim above runs before this row is added, so inserting a new key into 100 kept
            // rows leaves 101 until the next write. Selected rows are kept ahead of newer
            // unselected ones. The cast requires serialized() to return a SerializedLimeAddress.
            SerializedLimeAddress _adr = (SerializedLimeAddress) adr.serialized();
            // Looks for an existing row with the same idx and type. fromto is not part of that
            // key, so the same address saved under another fromto updates the old row.
            Cursor cur = db_w
                    .rawQuery("select IDX FROM " + TABLE_NAME + " WHERE " + " "
                                    + IDX + " = ? and " + TYPE + "=? ", new String[]{Integer.toString(_adr.getIdx()), _adr.getType()}
                    );
            ContentValues cv = new ContentValues();
            // Stores milliseconds since the epoch as digits. The REAL affinity turns them into a
            // number, and both the trim and the read order depend on that number.
            cv.put(CREATETIME, Long.toString(Calendar.getInstance().getTime().getTime()));
            cv.put(FROMTO, type);
            cv.put(IDX, _adr.getIdx());
            cv.put(TYPE, _adr.getType());
            Point pt = adr.point();
            // Without a point, lat and lon stay unset: an insert leaves them null and an update
            // keeps their old values.
            if (pt != null) {
                cv.put(LAT, pt.getLat());
                cv.put(LON, pt.getLon());
            }
            // The boolean is stored as 1 or 0, and getLastAddressList compares the stored value
            // with 1.
            cv.put(SELECTED, adr.display().isSelected());
            cv.put(DESCRIPTION,adr.display().description());
            // The row count must be read before the cursor is closed.
            boolean exists = cur != null && cur.getCount() > 0;
            if (cur != null) {
                cur.close();
            }
            // The update also rewrites createtime, so an address picked again moves to the newest
            // position.
            if (exists) {
                db_w.update(TABLE_NAME, cv, " " + IDX + " = ? and " + TYPE + "=? ", new String[]{Integer.toString(_adr.getIdx()), _adr.getType()});
            } else {
                db_w.insert(TABLE_NAME, null, cv);
            }

        }
        logger.log(true, "writeAddressToHistory ok");
    }

    /**
     * Returns records oldest first, because "order by 1" sorts on createtime. Rows that the
     * provider turns into null, or into an address whose serialized type is "empty", are left out.
     */
    public List<HistoryAddressRec> getLastAddressList() {
        logger.log(true, "getLastAddressList start");
        List<HistoryAddressRec> res = new ArrayList<>();
        SQLiteDatabase db_r = dbHelper.getReadableDatabase();
        Cursor cursor = null;
        Exception ex = null;
        try {
            // probe the table; recreate it if it cannot be read
            Cursor probe = db_r.rawQuery("select "
                    + CREATETIME + " as _" + CREATETIME + ", "
                    + IDX + " as _" + IDX + ", "
                    + TYPE + " as _" + TYPE + ", "
                    + SELECTED + " as _" + SELECTED + ", "
                    + COMMENT + " as _" + COMMENT + ", "
                    + LAT + " as _" + LAT + ", "
                    + LON + " as _" + LON + ", "
                    + DESCRIPTION + " as _" + DESCRIPTION + " "
                    + " FROM "
                    + TABLE_NAME
                    + " order by 1 asc ", null);
            // The probe only checks that every selected column can be read; its rows are not used.
            probe.close();
        }
        catch (Exception e) {
            // Any failure here, such as a missing description column, drops the table and rebuilds
            // it from CREATE_TABLE, which erases all stored history.
            ex = e;
            logger.logThrowable(false, "getLastAddressList read 1 error = ", ex);
            db_r.execSQL("DROP TABLE IF EXISTS addresshistory");
            db_r.execSQL(AddressHistoryDBHelper.CREATE_TABLE);
        }
        try {
            // Same query as the probe. If it fails again, cursor stays null and an empty list is
            // returned.
            cursor = db_r.rawQuery("select "
                    + CREATETIME + " as _" + CREATETIME + ", "
                    + IDX + " as _" + IDX + ", "
                    + TYPE + " as _" + TYPE + ", "
                    + SELECTED + " as _" + SELECTED + ", "
                    + COMMENT + " as _" + COMMENT + ", "
                    + LAT + " as _" + LAT + ", "
                    + LON + " as _" + LON + ", "
                    + DESCRIPTION + " as _" + DESCRIPTION + " "
                    + " FROM "
                    + TABLE_NAME
                    + " order by 1 asc ", null);
        }
        catch (Exception e) {
            ex = e;
            logger.logThrowable(false, "getLastAddressList read 2 error = ", ex);
            cursor = null;
        }

        if (cursor == null || cursor.getCount() == 0) {
            return res;
        }

        if (cursor.moveToFirst()) {
            do {
                // Columns are looked up by the underscore-prefixed aliases given in the query.
                int idx = cursor.getInt(cursor.getColumnIndex("_" + IDX));
                String comment = cursor.getString(cursor.getColumnIndex("_" + COMMENT));
                String type = cursor.getString(cursor.getColumnIndex("_" + TYPE));

                SerializedLimeAddress ser_adr = null;

                // A type other than these three cases leaves ser_adr null, and that null is passed
                // to the provider as is.
                switch (type) {
                    case "building":
                        ser_adr = new SerializedLimeBuildingAddress( idx, comment);
                        break;
                    case "place":
                        ser_adr = new SerializedLimePlaceAddress( idx, comment);
                        break;
                    case "city":
                        ser_adr = new SerializedLimeCityAddress(idx, comment);
                        break;
                }

                Address adr = LimeAddressProvider.fromSerialized(ser_adr);

                if (adr != null && !adr.serialized().getType().equals("empty")) {
                    String description = cursor.getString(cursor.getColumnIndex("_" + DESCRIPTION));
                    // Only the stored value 1 counts as selected.
                    Boolean selected = cursor.getInt(cursor.getColumnIndex("_" + SELECTED)) == 1;
                    HistoryAddressRec rec = new HistoryAddressRec(adr, description, selected);
                    res.add(rec);
                    logger.log(true, "getLastAddressList read r=" + rec);
                }

            } while (cursor.moveToNext());
        }

        // On this path the cursor is non-null and has rows; it is closed once all rows are read.
        if (cursor != null) {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        logger.log(true, "getLastAddressList end res.size=" + res.size());
        return res;
    }

}
