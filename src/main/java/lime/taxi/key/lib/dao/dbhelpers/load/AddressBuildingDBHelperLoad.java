/*
 * Writes building records into the load database. Each call inserts a building row and a
 * building_fts row whose docid equals the building idx. The full-text name is upper-cased and,
 * when it starts with zeros, gets a zero-stripped copy appended so that a search matches either
 * spelling. The singleton gets its database helper on the first getInstance call.
 */
package lime.taxi.key.lib.dao.dbhelpers.load;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.dbhelpers.LimeTaxiAddressLoadDBHelper;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBuildingDBHelperBase;

public class AddressBuildingDBHelperLoad extends AddressBuildingDBHelperBase {
	/**
	 * Matches one or more leading zeros followed by at least one character. "00" therefore yields
	 * group "0", and a lone "0" does not match.
	 */
	final Pattern zeroPat = Pattern.compile("^0+(.+?)$");
	public LimeTaxiAddressLoadDBHelper dbHelper;

	private static AddressBuildingDBHelperLoad sInstance;

	/**
	 * Lazily creates the single instance and wires it to the shared load helper before returning
	 * it.
	 */
	public static AddressBuildingDBHelperLoad getInstance() {
		if (sInstance == null) {
			sInstance = new AddressBuildingDBHelperLoad();
			sInstance.dbHelper = LimeTaxiAddressLoadDBHelper.getInstance();
		}
		return sInstance;
	}
	


	public void addBuilding(Building building){
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		
		if (building != null){
			ContentValues values = new ContentValues();
			values.put("idx", building.getIdx());
			values.put("name", building.getName());
			values.put("idxstreet", building.getIdx_street());
			values.put("latitude", building.getLatitude());
			values.put("longitude", building.getLongitude());
			db.insert("building", null, values);

			
			// Only the full-text copy is upper-cased, while the plain building row keeps the name
			// as given.
			String str = building.getName().toUpperCase();

			
			// добавляю вариант без ведущих нулей: 001Д -> 001Д 1Д
			Matcher mat = zeroPat.matcher(str);
			if (mat.find()){
				String gr1 = mat.group(1); 
				// Example: "012a" becomes "012A", the group is "12A", and the indexed text is
				// "012A 12A".
				String str2 = str+" "+gr1;
				str = str2;
			}
			
			values = new ContentValues();
			values.put("docid", building.getIdx());
			values.put("name", str);
		


			db.insert("building_fts", null, values);
		}
	}

}
