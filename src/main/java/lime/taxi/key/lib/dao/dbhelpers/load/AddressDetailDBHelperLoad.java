/*
 * Inserts one address-detail row holding only its idx and name into addressdetail. No full-text
 * row is written. A null argument is ignored, although getWritableDatabase has already run.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.AddressDetail;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressDetailDBHelperBase;

public class AddressDetailDBHelperLoad extends AddressDetailDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressDetailDBHelperLoad sInstance;

	/**
	 * Creates the singleton on first use and attaches the shared load database helper.
	 */
	public static AddressDetailDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressDetailDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}
	
	public void addAddressDetail(AddressDetail ov){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (ov != null){
			ContentValues values = new ContentValues();
			values.put("idx", ov.getIdx());
			values.put("name", ov.getName());
			
			// The return value of insert is not checked, so a failed insert passes unnoticed here.
			db.insert("addressdetail", null, values);
		}
	}

}
