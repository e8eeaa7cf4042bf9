/*
 * Loads one city into the city table and puts its upper-cased name into city_fts, using the city
 * idx as docid so full-text hits map back to the city row. A null city is ignored, although the
 * writable database is still opened.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressCityDBHelperBase;

public class AddressCityDBHelperLoad extends AddressCityDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressCityDBHelperLoad sInstance;

	public static AddressCityDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressCityDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}

	public void addCity(City city){
		SQLiteDatabase db = dbHelper.getWritableDatabase();

		if (city != null){
			ContentValues values = new ContentValues();
			values.put("idx", city.getIdx());
			values.put("name", city.getName());
			// The flag is stored as the text "true" or "false" produced by Boolean.toString, not
			// as 0 or 1.
			values.put("defaultcity", Boolean.toString(city.getDefaultcity()));
			values.put("latitude", city.getLatitude());
			values.put("longitude", city.getLongitude());
			db.insert("city", null, values);


			values = new ContentValues();
			values.put("docid", city.getIdx());
			// The name is upper-cased so that full-text matching works against upper-case search
			// input.
			values.put("name", city.getName().toUpperCase());
			db.insert("city_fts", null, values);
		}
	}
}
