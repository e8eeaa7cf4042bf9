/*
 * Reads one street by id from the address database and attaches its city and street category when
 * their ids are nonzero. getInstance creates one shared helper wired to the shared open helper.
 * getUlicaById runs a raw join through getCursorForRawSelect and builds the result with
 * createUlicaObjFromRecN.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.addressbase.old.Ulica;
import lime.taxi.key.lib.dao.addressbase.old.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressUlicaDBHelperBase;

public class AddressUlicaDBHelper extends AddressUlicaDBHelperBase {

	private static AddressUlicaDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;

	public static AddressUlicaDBHelper getInstance() {
	     if (sInstance == null) {
	    	 sInstance = new AddressUlicaDBHelper();
             sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
	     }
	     return sInstance;
	}

	private Cursor getCursorForRawSelect(SQLiteDatabase db, String selectQuery, String[] selectionArgs) {
	      Cursor c1=null;
	      try {
			 c1 = db.rawQuery(selectQuery, selectionArgs);
		  } catch (Exception e) {
			  logger.logThrowable(false, "read 1 error = ", e);
		  }
	      return c1;
    }

    /**
     * Builds a Ulica from the cursor's current row. A zero city or category id is taken as "none",
     * and that reference is left unset. Here the city is the street's own cityid, joined as c.
     */
    private Ulica createUlicaObjFromRecN(Cursor cur1) {
		int cityId = cur1.getInt(c_CITYID);
		int ulicaUlicacategoryid = cur1.getInt(c_ULICACATEGORYID);

    	Ulica ulica = new Ulica(
    			cur1.getInt(c_IDX)
				, cur1.getString(c_NAME)
				, cur1.getString(c_COMMENT)
				, cur1.getInt(c_ULICACATEGORYID)
				, cur1.getInt(c_CITYID)
				, cur1.getInt(c_DISPLAYPRIORITY)
		);

		if (cityId != 0) {
			City city = new City(
					cityId
					, cur1.getString(c_CITY_NAME)
					, Boolean.parseBoolean(cur1.getString(c_CITY_DEFAULTCITY))
					, cur1.getDouble(c_CITY_LATITUDE)
					, cur1.getDouble(c_CITY_LONGITUDE)
			);
			ulica.setCityRef(city);
		}

		if (ulicaUlicacategoryid != 0) {
			UlicaCat ulicaCat = new UlicaCat(
					ulicaUlicacategoryid
					, cur1.getString(c_ULICACAT_NAME)
					, cur1.getString(c_ULICACAT_ABBRS)
			);
			ulica.setUlicaCatRef(ulicaCat);
		}

		return ulica;
	}

    public Ulica getUlicaById(int ulicaId) {
    	Ulica res = null;
		Cursor cur1 = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<String> selectionArgsPart = new ArrayList<String>();
		selectionArgsPart.add(Integer.toString(ulicaId));

		// The inner JOIN on ulica_fts means a street with no full-text row gives no result. The
		// method then returns null.
		String selectQuery =
				"select d.idx, d.name, d.comment, d.ulicacategoryid,  d.displaypriority,  d.cityid, c.name as c_02, c.defaultcity as c_03, c.latitude as c_05, c.longitude as c_06,  uc.name as uc_02, uc.abbrs as uc_03,  offsets(ulica_fts) as offsdata " +
			" FROM ulica d " +
			" JOIN ulica_fts f ON d.idx = f.docid " +
			"LEFT OUTER JOIN city c on c.idx = d.cityid " +
            "LEFT OUTER JOIN ulicacat uc on uc.idx = d.ulicacategoryid " +
			"WHERE d.idx = ? " +
			" ";

		cur1 = getCursorForRawSelect(db, selectQuery, selectionArgsPart.toArray(new String[selectionArgsPart.size()]));
		if (cur1 == null || cur1.getCount() == 0) {
		    if (cur1 != null)
		        cur1.close();
		    return null;
		}

		// If several rows came back, the loop would keep the last one.
		if (cur1.moveToFirst()) {
			do {
				res = createUlicaObjFromRecN(cur1);
			} while (cur1.moveToNext());
		}
		if (cur1 != null && !cur1.isClosed())
			cur1.close();
		return res;
	}

}
