/*
 * Inserts one link row into addressdetailbuilding, tying an address detail to a building along
 * with an order number (numord). No full-text row is written, and a null argument is skipped after
 * the writable database has been opened.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressDetailBuilding;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressDetailBuildingDBHelperBase;

public class AddressDetailBuildingDBHelperLoad extends AddressDetailBuildingDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressDetailBuildingDBHelperLoad sInstance;

	/**
	 * Creates the singleton on first use and attaches the shared load database helper.
	 */
	public static AddressDetailBuildingDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailBuildingDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}
	
	public void addAddressDetailBuilding(AddressDetailBuilding ov){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (ov != null){
			ContentValues values = new ContentValues();
			values.put("idx", ov.getIdx());
			values.put("addressdetailid", ov.getAddressdetailid());
			values.put("buildingid", ov.getBuildingid());
			// numord is copied as given, and nothing here checks that it is unique or sequential.
			values.put("numord", ov.getNumord());

			db.insert("addressdetailbuilding", null, values);
		}
	}

}
