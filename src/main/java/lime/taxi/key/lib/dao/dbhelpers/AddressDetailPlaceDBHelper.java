/*
 * Loads the names of the address details linked to one place from the SQLite address database, in
 * their stored order. getInstance lazily builds one shared instance and gives it the database
 * helper. getAddressDetailPlaces runs one parameterised join through getCursorForRawSelect and
 * wraps each name in a con.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.dbhelpers.base.AddressDetailPlaceDBHelperBase;
import lime.taxi.key.lib.ngui.a.d.con;

public class AddressDetailPlaceDBHelper extends AddressDetailPlaceDBHelperBase
{
    public  LimeTaxiAddressWorkDBHelper dbHelper;

    private static AddressDetailPlaceDBHelper sInstance = null;

    /**
     * Use this rather than new. dbHelper is only assigned here, right after the first
     * construction, and later calls return that same object.
     */
    public static AddressDetailPlaceDBHelper getInstance()
    {
        if(sInstance == null)
        {
            sInstance = new AddressDetailPlaceDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;
    }

    /**
     * Returns an empty list when the query fails or finds no rows. If an exception is thrown
     * part-way through the rows, it is logged and the entries read so far are returned.
     */
    public List<con> getAddressDetailPlaces
            (int idxPlace
            ){
        logger.do_(true,"getAddressDetailPlaces start");
        List<con> res = new ArrayList<con>();
        try {
            logger.do_(true,"getAddressDetailPlace placeid="+idxPlace);
            SQLiteDatabase queryDB = dbHelper.getReadableDatabase();

            List<String> params = new ArrayList<String>();
            params.add( Integer.toString(idxPlace));

            // Rows are sorted by numord so the list keeps the stored order within the place.
            String select = ADDR_DETAIL_PLACE_SELECT + ADDR_DETAIL_PLACE_WHERE +  "  ORDER BY adb.numord";
            logger.do_(true,"select="+select);
            Cursor query = getCursorForRawSelect(queryDB
                    , select
                    ,params.toArray(new String[params.size()])
                    );
            if (query == null || query.getCount() == 0){
                return  res;
            }
            if (query.moveToFirst()) {
                do {
                    // c_NAME indexes the ad.name column of ADDR_DETAIL_PLACE_SELECT, so changing
                    // the column order there means changing that index too.
                    con conRec = new con(query.getString(c_NAME));
                    res.add(conRec);
                } while (query.moveToNext());
            }
            if(query != null && !query.isClosed()) query.close();
            logger.do_(true,"getAddressDetailPlace end res.size="+res.size());

        }catch(Exception e) {
            logger.do__5(false, "getAddressDetailPlace  error = ", e);
        }
        return res;
    }

    private static final String ADDR_DETAIL_PLACE_SELECT =
            "select adb.idx, ad.name, adb.addressdetailid, adb.placeid, adb.numord " ;
    
    private static final String ADDR_DETAIL_PLACE_WHERE =
            " FROM addressdetailplace adb "
            +" JOIN addressdetail ad on ad.idx = adb.addressdetailid"
            +" WHERE adb.placeid = ?";

    /**
     * Returns null instead of throwing when rawQuery fails, and callers treat null like an empty
     * result.
     */
    private Cursor getCursorForRawSelect(SQLiteDatabase queryDB, String selectVar, String[] argumentsVar)
    {
        Cursor query = null;
        try
        {
            query = queryDB.rawQuery(selectVar, argumentsVar);
        }catch (Exception e) {
            logger.do__5(false,"read 2 error = ",e);
        }

        return query;
    }
}
