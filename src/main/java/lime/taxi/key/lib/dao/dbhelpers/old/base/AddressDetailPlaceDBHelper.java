/*
 * Loads the ordered detail names attached to one place as CommentSuggest objects. A lazily created
 * singleton keeps the shared LimeTaxiAddressWorkDBHelper. getAddressDetailPlaces filters the
 * inherited baseSelect by place id, orders by numord, runs the query through getCursorForRawSelect
 * and collects the joined detail name from every row.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.dbhelpers.old.LimeTaxiAddressWorkDBHelper;
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest;

public class AddressDetailPlaceDBHelper extends AddressDetailPlaceDBHelperBase {
    
    public LimeTaxiAddressWorkDBHelper dbHelper;
    
	private static AddressDetailPlaceDBHelper sInstance;
	/**
	 * Only the first call builds the instance and assigns dbHelper, and every later call reuses
	 * it.
	 */
	public static AddressDetailPlaceDBHelper getInstance(){
		if(sInstance==null){			
			sInstance = new AddressDetailPlaceDBHelper();
			sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
		}			       
		return sInstance;
	}
    
    
		
	/**
	 * Возвращает найденные записи
	 */
	public List<CommentSuggest> getAddressDetailPlaces(int placeid){
		logger.log(true,"getAddressDetailPlaces start");
		List<CommentSuggest> res = new ArrayList<CommentSuggest>();
		try {
			logger.log(true,"getAddressDetailPlace placeid="+placeid);
			
            SQLiteDatabase rdb = dbHelper.getReadableDatabase();
            
	        // The place id goes in as a bound argument. For example, placeid 7 gives the argument
	        // array {"7"}.
	        String addSelectFrom = " WHERE adb."+PLACEID+" = ? ";
	        String select_2 =baseSelect+addSelectFrom+" ORDER BY adb."+NUMORD;
	        
        	List<String> selectionArgs = new ArrayList<String>();
        	selectionArgs.add(Integer.toString(placeid));

        	logger.log(true,"select="+select_2);
        	                        	
           	Cursor cursor = getCursorForRawSelect(rdb, select_2, selectionArgs.toArray(new String[selectionArgs.size()]));
           	                         	
        	// A null cursor means rawQuery failed. An empty cursor is closed before the empty list
        	// is returned.
        	if(cursor==null||cursor.getCount()==0){
        		if (cursor != null) {
        			cursor.close();
        		}
        		return res;
        	}
        	
        	if (cursor.moveToFirst()) {
				do {
					// Column 1 of baseSelect is ad.name, the detail's name from addressdetail.
					CommentSuggest sug = new CommentSuggest(cursor.getString(c_NAME));
					
					res.add(sug);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			
			logger.log(true,"getAddressDetailPlace end res.size="+res.size());
		} catch (Exception e) {			
			logger.logThrowable(false,"getAddressDetailPlace  error = ", e);
		}

		return res;
	}
	
    /**
     * Returns null rather than propagating a query error. The exception is only logged.
     */
    private Cursor getCursorForRawSelect(SQLiteDatabase rdb, String frsel ,String[] selargs){
    	Cursor cursor = null;
        try{
        	cursor = rdb.rawQuery(frsel, selargs);
        }catch(Exception exc){
			logger.logThrowable(false,"read 2 error = ", exc);        	
        }
 
    	return cursor;
    }
}
