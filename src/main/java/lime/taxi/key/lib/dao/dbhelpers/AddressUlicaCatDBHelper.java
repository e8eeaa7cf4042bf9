/*
 * Reads a single street category from the ulicacat table by its idx, through a lazily created
 * singleton that uses the shared LimeTaxiAddressWorkDBHelper.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressUlicaCatDBHelperBase;

public class AddressUlicaCatDBHelper extends AddressUlicaCatDBHelperBase {

    private static AddressUlicaCatDBHelper sInstance;

    public static AddressUlicaCatDBHelper getInstance(Context mContext) {
        if (sInstance == null) {
            sInstance = new AddressUlicaCatDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;

    }

    public LimeTaxiAddressWorkDBHelper dbHelper;

    /**
     * Returns null when no row has this idx or when the query throws, because the exception is
     * only logged and leaves cc null. Since idx is the table's primary key, the loop sees at most
     * one row.
     */
    public UlicaCat getUlicaCatById(int id) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();

        Cursor cc = null;
        try {

            // The id is bound as a string argument rather than joined into the SQL text.
            String[] selectionARGS = {Integer.toString(id)};
            // The columns are read back by name through getColumnIndex, so their order in this
            // list does not matter.
            cc = db.query(
                    "ulicacat",  // The table to query
                    new String[]{"idx" //0
                            , "name" //1
                            , "abbrs" //2
                    },  // The columns to return
                    "idx = ? ",                                // The columns for the WHERE clause
                    selectionARGS,                            // The values for the WHERE clause
                    null,                                     // don't group the rows
                    null,                                     // don't filter by row groups
                    null                                 // The sort order
            );
        } catch (Exception e) {
            logger.do__5(false, "getUlicaCatById read 1 error = ", e);
        }
        UlicaCat pc = null;
        if (cc != null && cc.getCount() != 0) {
            if (cc.moveToFirst()) {
                do {
                    pc = new UlicaCat(cc.getInt(cc.getColumnIndex("idx")),
                            cc.getString(cc.getColumnIndex("name")),
                            cc.getString(cc.getColumnIndex("abbrs")));
                } while (cc.moveToNext());
            }
            if (cc != null && !cc.isClosed())
                cc.close();
        }

        return pc;
    }

}
