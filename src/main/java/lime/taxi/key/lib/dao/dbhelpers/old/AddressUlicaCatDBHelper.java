/*
 * Reads one street category from the ulicacat table by its idx, returning a UlicaCat or null.
 * getInstance creates one shared helper wired to the shared open helper.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.old.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressUlicaCatDBHelperBase;

public class AddressUlicaCatDBHelper extends AddressUlicaCatDBHelperBase {

	private static AddressUlicaCatDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;

	public static AddressUlicaCatDBHelper getInstance(Context context) {
	     if (sInstance == null) {
	    	 sInstance = new AddressUlicaCatDBHelper();
             sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
	     }
	     return sInstance;
	}

    /**
     * A failed query is logged and leaves cur1 null. That null, like an empty result, makes the
     * method return null. When rows exist, the last one read becomes the result.
     */
    public UlicaCat getUlicaCatById(int id) {
		UlicaCat res = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();
	    Cursor cur1 = null;
		  try {
			 cur1 = db.query("ulicacat", //-- String table

	                	  new String[] {"idx", "name", "abbrs"}, //-- String[] columns

					      "idx = ? ", //-- String selection

				new String[] {Integer.toString(id)}, //-- String[] selectionArgs

	                          null,   // String groupBy,
	                          null,   // String having,
	                          null   //  String orderBy
	               );
		  } catch (Exception e) {
			  logger.logThrowable(false, "getUlicaCatById read 1 error = ", e);
		  }

		if (cur1 == null || cur1.getCount() == 0) {
		    if (cur1 != null)
		        cur1.close();
		    return null;
		}

		if (cur1.moveToFirst()) {
			do {
				res = new UlicaCat(
						cur1.getInt(cur1.getColumnIndex("idx"))
						, cur1.getString(cur1.getColumnIndex("name"))
						, cur1.getString(cur1.getColumnIndex("abbrs"))
						);

			} while (cur1.moveToNext());
		}

		if (cur1 != null && !cur1.isClosed())
			cur1.close();
		return res;
	}
}
