/*
 * Looks up place categories in the address work database, either by a full-text prefix match on
 * their abbreviations or by primary key. Both lookups add one condition to the inherited
 * baseSelect and bind the value as a query argument. They run the query through
 * getCursorForRawSelect and build a PlacesCat from the idx, name, abbrs and iconfilename columns
 * of each row. The singleton gets its dbHelper set to the shared LimeTaxiAddressWorkDBHelper on
 * the first getInstance call.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressPlacesCatDBHelperBase;

public class AddressPlacesCatDBHelper extends AddressPlacesCatDBHelperBase {

    private static AddressPlacesCatDBHelper sInstance;

    /**
     * The first call creates the instance and sets dbHelper; later calls return that same instance
     * and leave dbHelper untouched.
     */
    public static AddressPlacesCatDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AddressPlacesCatDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;
    }

    public LimeTaxiAddressWorkDBHelper dbHelper;

    /**
     * Never returns null: when the query fails, matches nothing or throws, the error is logged and
     * the list comes back empty or holding the rows read so far.
     */
    public List<PlacesCat> getPlacesCats(List<FindRec> findrecs) {

        logger.do_(true, "getPlacesCats start");

        List<PlacesCat> res = new ArrayList<PlacesCat>();

        try {
            StringBuilder sb = new StringBuilder();
            // Each find part becomes an FTS prefix term, so the parts "caf" and "bar" give the
            // match text "caf* bar*", which needs words starting with both in the abbreviations.
            for (FindRec fr : findrecs)
                sb.append(fr.getFindpart()).append("*").append(" ");
            String findtxt = sb.toString().trim();

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            List<String> wp = new ArrayList<String>();

            // The SQL is valid only if baseSelect already ends in a WHERE clause, since this adds
            // an AND term to it.
            String sel = baseSelect + " AND " + "placescat_fts MATCH ?";


            wp.add(findtxt);
            String wparr[] = wp.toArray(new String[wp.size()]);

            Cursor cc = getCursorForRawSelect(db, sel, wparr);

            if (cc != null && cc.getCount() != 0) {

                if (cc.moveToFirst()) {
                    do {

                        PlacesCat it = new PlacesCat(cc.getInt(cc.getColumnIndex("idx")),
                                cc.getString(cc.getColumnIndex("name")),
                                cc.getString(cc.getColumnIndex("abbrs")),
                                cc.getString(cc.getColumnIndex("iconfilename"))
                        );

                        res.add(it);

                    } while (cc.moveToNext());
                }

                if (cc != null && !cc.isClosed())
                    cc.close();

                logger.do_(true, "getPlacesCats end res.size=" + res.size());
            }

        } catch (Exception e) {
            logger.do__5(false, "getPlacesCats  error = ", e);
        }

        return res;

    }


    /**
     * Logs and returns null when rawQuery throws, so callers must check for null before reading
     * rows.
     */
    private Cursor getCursorForRawSelect(SQLiteDatabase db, String sel, String[] wparr) {
        Cursor cc;
        try {
            cc = db.rawQuery(sel, wparr);
        } catch (Exception e) {
            logger.do__5(false, "read 2 error = ", e);
            cc = null;
        }

        return cc;
    }


    /**
     * Returns the last row the query yields, or null when nothing matches or the query fails. It
     * has no try block, unlike getPlacesCats, so exceptions from opening the database reach the
     * caller.
     */
    public PlacesCat getPlacesCatById(int id) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<String> wp = new ArrayList<String>();

        String sel = baseSelect + " AND " + "d.idx = ?";

        wp.add(Integer.toString(id));

        String wparr[] = wp.toArray(new String[wp.size()]);

        Cursor cc = getCursorForRawSelect(db, sel, wparr);

        PlacesCat pc = null;

        if (cc != null && cc.getCount() != 0) {
            if (cc.moveToFirst()) {
                do {
                    pc = new PlacesCat(cc.getInt(cc.getColumnIndex("idx")),
                            cc.getString(cc.getColumnIndex("name")),
                            cc.getString(cc.getColumnIndex("abbrs")),
                            cc.getString(cc.getColumnIndex("iconfilename"))
                    );


                } while (cc.moveToNext());
            }
            if (cc != null && !cc.isClosed())
                cc.close();
        }

        return pc;
    }


}
