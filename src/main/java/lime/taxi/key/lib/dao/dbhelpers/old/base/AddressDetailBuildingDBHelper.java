/*
 * Loads the ordered detail names attached to one building and wraps each name in a CommentSuggest.
 * A lazily created singleton holds the shared LimeTaxiAddressWorkDBHelper.
 * getAddressDetailBuildings appends a building filter and ordering to the inherited baseSelect and
 * runs the query through getCursorForRawSelect. It then copies the joined detail name from each
 * row into the result.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.dbhelpers.old.LimeTaxiAddressWorkDBHelper;
import lime.taxi.key.lib.ngui.address.suggest.CommentSuggest;

public class AddressDetailBuildingDBHelper extends AddressDetailBuildingDBHelperBase {
    
    public LimeTaxiAddressWorkDBHelper dbHelper;
    
	private static AddressDetailBuildingDBHelper sInstance;
	/**
	 * The first call creates the instance and attaches the database helper, and later calls return
	 * that same object.
	 */
	public static AddressDetailBuildingDBHelper getInstance(){
		if(sInstance==null){			
			sInstance = new AddressDetailBuildingDBHelper();
			sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
		}			       
		return sInstance;
	}
    
    
		
	/**
	 * Возвращает найденные записи
	 */
	public List<CommentSuggest> getAddressDetailBuildings(int buildingid){
		logger.log(true,"getAddressDetailBuildings start");
		List<CommentSuggest> res = new ArrayList<CommentSuggest>();
		try {
			logger.log(true,"getAddressDetailBuilding buildingid="+buildingid);
			
            SQLiteDatabase rdb = dbHelper.getReadableDatabase();
            
	        // The id is bound as a ? parameter. For example, buildingid 42 becomes the argument
	        // "42" and yields WHERE adb.buildingid = ? ORDER BY adb.numord.
	        String addSelectFrom = " WHERE adb."+BUILDINGID+" = ? ";
	        String select_2 =baseSelect+addSelectFrom+" ORDER BY adb."+NUMORD;
	        
        	List<String> selectionArgs = new ArrayList<String>();
        	selectionArgs.add(Integer.toString(buildingid));

        	logger.log(true,"select="+select_2);
        	                        	
           	Cursor cursor = getCursorForRawSelect(rdb, select_2, selectionArgs.toArray(new String[selectionArgs.size()]));
           	                         	
        	// The cursor is null when rawQuery threw, and that case has nothing to close. An empty
        	// cursor is closed before the early return.
        	if(cursor==null||cursor.getCount()==0){
        		if (cursor != null) {
        			cursor.close();
        		}
        		return res;
        	}
        	
        	if (cursor.moveToFirst()) {
				do {
					// c_NAME is 1, which in baseSelect is ad.name, the name joined in from
					// addressdetail rather than a column of the link table.
					CommentSuggest sug = new CommentSuggest(cursor.getString(c_NAME));
					
					res.add(sug);
				} while (cursor.moveToNext());
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}

			
			logger.log(true,"getAddressDetailBuilding end res.size="+res.size());
		} catch (Exception e) {			
			logger.logThrowable(false,"getAddressDetailBuilding  error = ", e);
		}

		return res;
	}
	
    /**
     * Logs the exception and returns null instead of throwing when the query fails, so callers
     * must check for null.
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
