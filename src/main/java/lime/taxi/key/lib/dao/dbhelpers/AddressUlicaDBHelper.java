/*
 * Searches streets in the address work database and ranks the hits. getUlicas builds an FTS3
 * prefix query from the find parts, or, with no search text, lists up to 100 streets of one city.
 * Each joined row becomes an Ulica with its city and category, wrapped in a com4 and paired in a
 * com9 with an integer weight. That weight combines a city bonus with scores from the FTS offsets
 * data. getUlicaById reuses the same joined select for one street.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.b.com9;
import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressUlicaDBHelperBase;
import lime.taxi.key.lib.ngui.a.d.com4;

public class AddressUlicaDBHelper extends AddressUlicaDBHelperBase {

    // Street select joined with its FTS table, city and street category
    private static final String ULICA_SELECT_WITH_FTS = "select d.idx, d.name, d.comment, d.ulicacategoryid,  d.displaypriority,  d.cityid, c.name as c_02, c.defaultcity as c_03, c.latitude as c_05, c.longitude as c_06,  uc.name as uc_02, uc.abbrs as uc_03,  offsets(ulica_fts) as offsdata  FROM ulica d  JOIN ulica_fts f ON d.idx = f.docid LEFT OUTER JOIN city c on c.idx = d.cityid LEFT OUTER JOIN ulicacat uc on uc.idx = d.ulicacategoryid";

    private static AddressUlicaDBHelper sInstance;

    public static AddressUlicaDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new AddressUlicaDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;
    }

    public LimeTaxiAddressWorkDBHelper dbHelper;

    /**
     * The pairs come back unsorted, in cursor order; errors are logged and give an empty or
     * partial list, never null.
     */
    public List<com9<Integer, com4>> getUlicas(Integer cityIdx, List<FindRec> findrecs) {

        logger.do_(true, "getUlicas start");

        List<com9<Integer, com4>> res = new ArrayList<com9<Integer, com4>>();

        try {
            StringBuilder sb = new StringBuilder();
            for (FindRec fr : findrecs)
                sb.append(fr.getFindpart()).append("*").append(" ");
            String findtxt = sb.toString().trim();

            SQLiteDatabase db = dbHelper.getReadableDatabase();
            List<String> wp = new ArrayList<String>();

            String sel;
            // findtxt is exactly "*" only when the find parts add nothing but one asterisk, as
            // with a single empty part; that case lists streets instead of running MATCH.
            if (!findtxt.equals("*")) {
                sel = ULICA_SELECT_WITH_FTS
                        + " WHERE ";
                sel += " ulica_fts MATCH ?";

                wp.add(findtxt);
            } else {
                sel = ULICA_SELECT_WITH_FTS
                        + " WHERE ";
                // Without a city index the listing falls back to streets of the default city,
                // whose defaultcity text is compared case-insensitively with 'true'.
                if (cityIdx == null) {
                    sel += " lower(c.defaultcity) = 'true'";
                } else {
                    sel += " d.cityid = ?";
                    wp.add(Integer.toString(cityIdx));
                }
                // Only the listing branch is sorted and capped; FTS matches come back in database
                // order with no limit.
                sel += " ORDER BY d.name LIMIT 100";
            }

            logger.do_(true, "select=" + sel);

            String wparr[] = wp.toArray(new String[wp.size()]);

            Cursor cc = getCursorForRawSelect(db, sel, wparr);

            if (cc != null && cc.getCount() != 0) {

                if (cc.moveToFirst()) {
                    do {

                        Ulica ulic = createUlicaObjFromRecN(cc);
                        int weight = 0;
                        // offsets() gives space-separated integers in groups of four per matched
                        // term: column number, query term number, byte offset within the column
                        // and match size in bytes.
                        String offStr = cc.getString(c_offsdata);
                        // Streets in the default city when no city is given, or in the given city
                        // otherwise, start with a bonus of 70.
                        if (
                                (cityIdx == null && ulic.getCityRef() != null && ulic.getCityRef().getDefaultcity())
                                        || (cityIdx != null && ulic.getCityid() == cityIdx)
                                ) {
                            weight = 70;
                        }

                        if (offStr != null) {
                            String[] offs = offStr.split(" ");
                            // Only whole groups of four are read: with 9 numbers, offs.length / 4
                            // is 2 and the ninth number is ignored.
                            for (int i = 0; i <= offs.length / 4 - 1; i++) {
                                int colNo = Integer.parseInt(offs[i * 4 + 0]);
                                int offs3 = Integer.parseInt(offs[i * 4 + 2]);
                                int offs4 = Integer.parseInt(offs[i * 4 + 3]);
                                switch (colNo) {
                                    case 0:
                                        // Column 0 is the street name in ulica_fts, where an
                                        // early, short match scores most. For a match at byte
                                        // offset 4 of size 6, tmpVal is 15 - 2 = 13, so the weight
                                        // grows by 169 + 9 = 178; from byte offset 30 on, the
                                        // squared part is 0.
                                        int tmpVal = Math.max(0, 15 - offs3 / 2);
                                        weight = weight + tmpVal * tmpVal + Math.max(0, 15 - offs4);
                                        break;
                                    default:
                                        // Matches in the category abbreviation or city name column
                                        // add just their size in bytes.
                                        weight = weight + offs4;
                                        break;
                                }
                            }
                        }

                        com4 it = new com4(ulic);

                        res.add(new com9<Integer, com4>(weight, it));

                    } while (cc.moveToNext());
                }

                if (cc != null && !cc.isClosed())
                    cc.close();

                logger.do_(true, "getUlicas end res.size=" + res.size());
            }

        } catch (Exception e) {
            logger.do__5(false, "getUlicas  error = ", e);
        }

        return res;

    }


    /**
     * Logs and returns null on query failure, so the caller's null check skips reading rows.
     */
    private Cursor getCursorForRawSelect(SQLiteDatabase db, String sel, String[] wparr) {
        Cursor cc;
        try {
            cc = db.rawQuery(sel, wparr);
        } catch (Exception e) {
            logger.do__5(false, "read 1 error = ", e);
            cc = null;
        }

        return cc;
    }

    /**
     * Reads columns through the inherited c_ index constants, which must follow the column order
     * of ULICA_SELECT_WITH_FTS. A zero cityid or category id, which is also what getInt gives for
     * NULL, leaves that reference unset.
     */
    private Ulica createUlicaObjFromRecN(Cursor cc) {

        int ulcityid = cc.getInt(c_CITYID);
        int ulcatid = cc.getInt(c_ULICACATEGORYID);
        Ulica res = new Ulica(cc.getInt(c_IDX),
                cc.getString(c_NAME),
                cc.getString(c_COMMENT),
                cc.getInt(c_ULICACATEGORYID),
                cc.getInt(c_CITYID),
                cc.getInt(c_DISPLAYPRIORITY)
        );
        if (ulcityid != 0)
            res.setCityRef(new City(ulcityid,
                    cc.getString(c_CITY_NAME)
                    , Boolean.parseBoolean(cc.getString(c_CITY_DEFAULTCITY))
                    , cc.getDouble(c_CITY_LATITUDE)
                    , cc.getDouble(c_CITY_LONGITUDE)));
        if (ulcatid != 0)
            res.setUlicaCatRef(new UlicaCat(ulcatid,
                    cc.getString(c_ULICACAT_NAME)
                    , cc.getString(c_ULICACAT_ABBRS)));

        return res;
    }


    /**
     * The inner join with ulica_fts means a street without an FTS row is not found. Returns the
     * last matching row or null, and exceptions from opening the database reach the caller.
     */
    public Ulica getUlicaById(int id) {

        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<String> wp = new ArrayList<String>();

        String sel;
        sel = ULICA_SELECT_WITH_FTS
                + " WHERE d.idx = ? "
                + " ";

        wp.add(Integer.toString(id));

        String wparr[] = wp.toArray(new String[wp.size()]);

        Cursor cc = getCursorForRawSelect(db, sel, wparr);

        Ulica res = null;

        if (cc != null && cc.getCount() != 0) {
            if (cc.moveToFirst()) {
                do {
                    res = createUlicaObjFromRecN(cc);
                } while (cc.moveToNext());
            }
            if (cc != null && !cc.isClosed())
                cc.close();
        }

        return res;
    }


}
