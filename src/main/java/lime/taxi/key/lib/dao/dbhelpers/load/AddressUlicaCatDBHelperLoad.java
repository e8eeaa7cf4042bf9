package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressUlicaCatDBHelperBase;

/**
 * Inserts one street category (idx, name, abbrs) into ulicacat. No full-text row is written. The
 * abbreviations reach the street search text only when a caller passes them to the street loader.
 */
public class AddressUlicaCatDBHelperLoad extends AddressUlicaCatDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressUlicaCatDBHelperLoad sInstance;

	/**
	 * Creates the singleton on first use and attaches the shared load database helper.
	 */
	public static AddressUlicaCatDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressUlicaCatDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}
	
	public void addUlicaCat(UlicaCat ov){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (ov != null){
			ContentValues values = new ContentValues();
			values.put("idx", ov.getIdx());
			values.put("name", ov.getName());
			values.put("abbrs", ov.getAbbrs());
			
			// This table is what baseSelect left-joins for uc.name and uc.abbrs.
			db.insert("ulicacat", null, values);
		}
	}

}
