/*
 * Looks up place categories in the address database, by id or by a full-text prefix search. Both
 * methods add a condition to the inherited baseSelect with " AND ", so that text must already hold
 * a WHERE clause. Columns are read by name through getColumnIndex.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.old.PlacesCat;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressPlacesCatDBHelperBase;

public class AddressPlacesCatDBHelper extends AddressPlacesCatDBHelperBase {

	private static AddressPlacesCatDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;

	public static AddressPlacesCatDBHelper getInstance() {
	     if (sInstance == null) {
	         sInstance = new AddressPlacesCatDBHelper();
             sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
	     }
	     return sInstance;
	}

	private Cursor getCursorForRawSelect(SQLiteDatabase db, String selectQuery, String[] selectionArgs) {
	      Cursor c1=null;
	      try {
			 c1 = db.rawQuery(selectQuery, selectionArgs);
		  } catch (Exception e) {
			  logger.logThrowable(false, "read 2 error = ", e);
		  }
	      return c1;
    }

    /**
     * Returns null when no category has this idx or the query fails. Otherwise it returns a
     * PlacesCat built from the last row read.
     */
    public PlacesCat getPlacesCatById(int id) {
		PlacesCat res = null;
		Cursor cur1 = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<String> selectionArgsPart = new ArrayList<String>();
		selectionArgsPart.add(Integer.toString(id));

		String selectQuery =  baseSelect + " AND d.idx = ?";

		cur1 = getCursorForRawSelect(db, selectQuery, selectionArgsPart.toArray(new String[selectionArgsPart.size()]));
		if (cur1 == null || cur1.getCount() == 0) {
		    if (cur1 != null)
		        cur1.close();
		    return null;
		}

		if (cur1.moveToFirst()) {
			do {
				res = new PlacesCat(
						cur1.getInt(cur1.getColumnIndex("idx"))
						, cur1.getString(cur1.getColumnIndex("name"))
						, cur1.getString(cur1.getColumnIndex("abbrs"))
						, cur1.getString(cur1.getColumnIndex("iconfilename")));
			} while (cur1.moveToNext());
		}

		if (cur1 != null && !cur1.isClosed())
			cur1.close();
		return res;
	}

    /**
     * Builds an FTS MATCH expression from the search parts and returns every matching category.
     * For parts "air" and "port" the expression is "air* port*": each term is a prefix match and
     * both terms must match.
     */
    public List<PlacesCat> getPlacesCats(List<FindRec> inFindRecs) {
		logger.log(true, "getPlacesCats start" );
		List<PlacesCat> res = new ArrayList<PlacesCat>();
		try {
			StringBuilder sb = new StringBuilder();
			for(FindRec rec : inFindRecs ){
				sb.append(rec.getFindpart());
				sb.append("*");
				sb.append(" ");
			}
			// trim removes the trailing space left after the last "*".
			String findParams = sb.toString().trim();

			SQLiteDatabase db = dbHelper.getReadableDatabase();

			List<String> selectionArgsPart = new ArrayList<String>();
			selectionArgsPart.add(findParams);

			String selectQuery =  baseSelect + " AND placescat_fts MATCH ?";

			 Cursor cur1 = getCursorForRawSelect(db, selectQuery, selectionArgsPart.toArray(new String[selectionArgsPart.size()]));
			 if (cur1 == null || cur1.getCount() == 0) {
			    if (cur1 != null)
			        cur1.close();
			    return res;
			 }

			 if (cur1.moveToFirst()) {
					do {
						res.add(new PlacesCat(
								  cur1.getInt(cur1.getColumnIndex("idx"))
								, cur1.getString(cur1.getColumnIndex("name"))
								, cur1.getString(cur1.getColumnIndex("abbrs"))
								, cur1.getString(cur1.getColumnIndex("iconfilename"))
						));
					} while (cur1.moveToNext());
				}
			if (cur1 != null && !cur1.isClosed())
				cur1.close();

		 	logger.log(true, "getPlacesCats end res.size=" + res.size() );
		} catch (Exception e) {
			logger.logThrowable(false, "getPlacesCats  error = ", e);
		}
		return res;
	}

}
