/*
 * Inserts one link row into addressdetailplace, tying an address detail to a place with an order
 * number (numord). It mirrors the building link loader but uses placeid. A null argument is
 * skipped after the database has been opened.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressDetailPlace;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressDetailPlaceDBHelperBase;

public class AddressDetailPlaceDBHelperLoad extends AddressDetailPlaceDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressDetailPlaceDBHelperLoad sInstance;

	/**
	 * Creates the singleton on first use and attaches the shared load database helper.
	 */
	public static AddressDetailPlaceDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailPlaceDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}
	
	public void addAddressDetailPlace(AddressDetailPlace ov){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (ov != null){
			ContentValues values = new ContentValues();
			values.put("idx", ov.getIdx());
			values.put("addressdetailid", ov.getAddressdetailid());
			values.put("placeid", ov.getPlaceid());
			values.put("numord", ov.getNumord());

			// No full-text row is written for link rows.
			db.insert("addressdetailplace", null, values);
		}
	}

}
