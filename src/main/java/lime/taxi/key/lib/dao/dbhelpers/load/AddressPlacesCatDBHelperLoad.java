package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import lime.taxi.key.lib.dao.addressbase.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressPlacesCatDBHelperBase;

/**
 * Loads a place category into placescat and its abbreviations, upper-cased, into placescat_fts
 * with docid equal to the category idx. The name and icon filename go only into the plain table,
 * so full-text lookup works by abbreviation alone.
 */
public class AddressPlacesCatDBHelperLoad extends AddressPlacesCatDBHelperBase {
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressPlacesCatDBHelperLoad sInstance;

	/**
	 * Creates the singleton on first use and attaches the shared load database helper.
	 */
	public static AddressPlacesCatDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressPlacesCatDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}
	
	public void addPlacesCat(PlacesCat ov){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (ov != null){
			ContentValues values = new ContentValues();
			values.put("idx", ov.getIdx());
			values.put("name", ov.getName());
			values.put("abbrs", ov.getAbbrs());
			values.put("iconfilename", ov.getIconfilename());

			db.insert("placescat", null, values);

			values = new ContentValues();
			values.put("docid", ov.getIdx());
			// getAbbrs() is upper-cased without a null check, unlike the optional fields in the
			// place loader.
			values.put("abbrs", ov.getAbbrs().toUpperCase());
			db.insert("placescat_fts", null, values);
		}
	}

}
