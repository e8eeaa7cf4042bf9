/*
 * Loads one street into the ulica table and its searchable text into ulica_fts, using the street
 * idx as docid so that the join in baseSelect can find it. Column names come from the inherited
 * constants, which keeps the inserts consistent with the CREATE statements.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressUlicaDBHelperBase;

public class AddressUlicaDBHelperLoad  extends AddressUlicaDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressUlicaDBHelperLoad sInstance;

	public static AddressUlicaDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressUlicaDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}

	/**
	 * The cityname parameter is not written anywhere, so the cityname fts column is left empty by
	 * this method.
	 */
	public void addUlica(Ulica ov, String ulicacatabbr, String cityname){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (ov != null){
			ContentValues values = new ContentValues();
			values.put(IDX, ov.getIdx());
			values.put(NAME, ov.getName());
			values.put(ULICACATEGORYID, ov.getUlicacategoryid());
			values.put(DISPLAYPRIORITY, ov.getDisplaypriority());
			values.put(CITYID, ov.getCityid());

			// The comment column is not set, so it stays null for loaded streets.
			db.insert(TABLE_NAME, null, values);
			
			values = new ContentValues();
			values.put(DOCID_FTS, ov.getIdx());
			values.put(NAME_FTS, ov.getName().toUpperCase());
			// The category abbreviation is only indexed when supplied, and is upper-cased like the
			// name to match upper-case queries.
			if (ulicacatabbr != null){
				values.put(ULICACAT_ABBRS_FTS, ulicacatabbr.toUpperCase());
			}

			db.insert(TABLE_NAME_FTS, null, values);
		}
	}

}
