/*
 * Loads one public place into the place table and a searchable copy into place_fts under the same
 * idx as docid. The caller supplies the category name, synonym and street name for the full-text
 * row, and each is upper-cased.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.Place;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressPlaceDBHelperBase;

public class AddressPlaceDBHelperLoad extends AddressPlaceDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressPlaceDBHelperLoad sInstance;

	public static AddressPlaceDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressPlaceDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}

	/**
	 * The namesyn parameter is not read here; the synonym for both tables comes from
	 * place.getNamesyn().
	 */
	public void addPlace(Place place, String placescatname, String namesyn, String ulicaname){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (place != null){
			ContentValues values = new ContentValues();
			values.put("idx", place.getIdx());
			values.put("name", place.getName());
			values.put("publicplacecategoryid", place.getPublicplacecategoryid());
			values.put("buildingid", place.getBuildingid());
			values.put("latitude", place.getLatitude());
			values.put("longitude", place.getLongitude());
			// The place row keeps city and street as ids, while the full-text row receives the
			// street as text from ulicaname.
			values.put("cityid", place.getCityid()); 
			values.put("ulicaid", place.getUlicaid());
			values.put("namesyn", place.getNamesyn());
			values.put("displaypriority", place.getDisplaypriority());
			db.insert("place", null, values);

			
//			insert into fts
			
			values = new ContentValues();

			values.put("docid", place.getIdx());

			values.put("name", place.getName().toUpperCase());
			// Optional columns are only put when non-null, so an absent category, synonym or
			// street name leaves that fts column empty instead of causing a null toUpperCase call.
			// The name itself has no such guard.
			if (place.getNamesyn() != null){
				values.put("namesyn", place.getNamesyn().toUpperCase());
			}
			if (placescatname != null){
				values.put("placescatname", placescatname.toUpperCase());
			}
			if (ulicaname != null){
				values.put("ulicaname", ulicaname.toUpperCase());
			}

			db.insert("place_fts", null, values);
			
		}
	}
}
