/*
 * Reads the address detail names linked to one building, by joining addressdetailbuilding to
 * addressdetail. Each name is wrapped in a con, and the list is ordered by numord. The class
 * shares one database helper through a lazily created instance.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.dbhelpers.base.AddressDetailBuildingDBHelperBase;
import lime.taxi.key.lib.ngui.a.d.con;

public class AddressDetailBuildingDBHelper extends
		AddressDetailBuildingDBHelperBase {

	private static AddressDetailBuildingDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;

	public static AddressDetailBuildingDBHelper getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailBuildingDBHelper();
			sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
		}
		return sInstance;
	}

	/**
	 * Returns an empty list when the query fails, no rows match, or an exception occurs. In the
	 * exception case, the items collected before it are kept.
	 */
	public List<con> getAddressDetailBuildings(int buildingid) {
		logger.do_(true, "getAddressDetailBuildings start");

		List<con> res = new ArrayList<con>();

		try {
			logger.do_(true, "getAddressDetailBuilding buildingid=" + buildingid);

			SQLiteDatabase db = dbHelper.getReadableDatabase();

			List<String> vSelectArgs;
			String query;
			vSelectArgs = new ArrayList<String>();
			vSelectArgs.add(Integer.toString(buildingid));

			query =
					"select " +
					 "adb.idx, ad.name, adb.addressdetailid, adb.buildingid, adb.numord "
					 + " FROM addressdetailbuilding adb "
					 + " JOIN addressdetail ad on ad.idx = adb.addressdetailid "
					 + "WHERE adb.buildingid = ? " 
					 + " ORDER BY adb.numord" 
					 ;
			

			logger.do_(true, "select=" + query);
			Cursor cur = getCursorForRawSelect(db, query,
					vSelectArgs.toArray(new String[vSelectArgs.size()]));
			if (cur == null || cur.getCount() == 0)
				return res;

			if (cur.moveToFirst()) {
				do {
										
					// c_NAME must index ad.name, which is the second column of this select list.
					// Changing the column order would give con the wrong value.
					con ad = new con(cur.getString(c_NAME));  		
					res.add(ad);

				} while (cur.moveToNext());
			}
			if (cur != null && !cur.isClosed()) {
				cur.close();
			}
			logger.do_(true, "getAddressDetailBuilding end res.size="
					+ res.size());

		} catch (Exception e) {
			logger.do__5(false, "getAddressDetailBuilding  error = ", e);
		}
		return res;
	}

	private Cursor getCursorForRawSelect(SQLiteDatabase db, String query,
			String[] vSelectArgs) {
		Cursor cur = null;
		try {
			cur = db.rawQuery(query, vSelectArgs);
		} catch (Exception e) {
			logger.do__5(false, "read 2 error = ", e);
		}
		return cur;
	}
	
}
