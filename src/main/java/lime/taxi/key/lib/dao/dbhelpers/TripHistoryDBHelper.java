/*
 * Keeps a per-order trip history in the SQLite table triphistory, keyed by refid, using the shared
 * LimeTaxiDBHelper connection. addAddressTripToHistory normally starts a row with the current time
 * and the JSON address list. updateTripHistoryAtEndSucc later fills in the order's end time and
 * its JSON trip info, updating that same row when the refid already exists. getHistoryTripInfo
 * parses the trip info back into a TripInfo, and deleteTripHistiry removes rows by refid. Failures
 * inside the try blocks are logged, not rethrown, and some methods recreate the table after a
 * failure.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.dao.HistoryTripHeader;
import lime.taxi.key.lib.dao.HistoryTripSerializableAddresListRec;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

public class TripHistoryDBHelper {
	/**
	 * Built by the first getInstance call and returned by every later call.
	 */
	private static TripHistoryDBHelper sInstance = null;
	private LimeTaxiDBHelper dbHelper;
    Context context;
	
	public static final String TABLE_NAME = "triphistory";
	public static final String ADDRESSLIST = "addresslist";
	private static final String REFID = "refid";
	private static final String ENDTIME = "endtime";
	private static final String FROMTYPE = "tromtype";
	private static final String FROMIDX = "tromidx";
	private static final String FROMCOMMENT = "tromcomment";
	private static final String TOTYPE = "totype";
	private static final String TOIDX = "toidx";
	private static final String TOCOMMENT = "tocomment";
	private static final String TRIPINFO = "tripinfo";
     
	private AppLogger logger;
    /**
     * One Jackson mapper shared by all methods, both to write the tripinfo and addresslist JSON
     * and to read TripInfo back.
     */
    ObjectMapper jsonMapper = new ObjectMapper();

    /**
     * refid has no key or unique constraint, so several rows can share one refid; update and
     * delete then act on all of them, and getHistoryTripInfo walks them all. endtime is declared
     * double but receives long values, such as the millisecond timestamp written by
     * addAddressTripToHistory.
     */
    public static final String CREATE_TABLE =
	    	"create table " + 
				TABLE_NAME + " ( " +
				REFID + " TEXT, " +
				ENDTIME + " double, " +
				FROMTYPE + " TEXT, " +
				FROMIDX + " int, " +
				FROMCOMMENT + " TEXT, " +
				TOTYPE + " TEXT, " +
				TOIDX + " int, " +
				TOCOMMENT + " TEXT, " +
				ADDRESSLIST + " TEXT, " +
				TRIPINFO + " TEXT" +
			" );";

    private TripHistoryDBHelper() {
        this.dbHelper = LimeTaxiDBHelper.getInstance();
        this.logger = AppLogger.getInstance();
        // Also makes the logger the default uncaught exception handler for every thread of the
        // process whenever an instance is built.
        Thread.setDefaultUncaughtExceptionHandler(this.logger);
    }
    public static TripHistoryDBHelper getInstance() {
        if (sInstance == null) {
            sInstance = new TripHistoryDBHelper();
        }
        return sInstance;
    }
    
    /**
     * Writes the order's end time and its trip info as JSON under oi's refid. It updates the
     * existing rows for that refid, or else inserts a new row holding only refid, endtime and
     * tripinfo, with addresslist left null. A null oi writes nothing but still logs both the start
     * and ok lines.
     */
    public void updateTripHistoryAtEndSucc(ParamRespOrderInfo oi) {
		
		this.logger.log(true, "updateTripHistoryAtEndSucc start oi=" + oi);

        SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		try
		{
	        if(oi != null)
	        {
	        	String refId = oi.getRefId();
	        	
	        	String[] selectionArgs	= {refId};
	            String sql = "select " +
				    			REFID +
				    		" FROM " + TABLE_NAME +
				    	    " WHERE " +
				    			" " + REFID + " = ? ";

			  	Cursor cursor = db.rawQuery(sql, selectionArgs);
			    
		  		ContentValues values = new ContentValues();
		  		
		  		// A null end time throws here and drops into the catch below, so no write happens
		  		// for this call.
		  		values.put(ENDTIME, oi.getEndtime().getTime());
		  		
		  		Object tripInfo = oi.getTripInfo();
		  		
		  		String stripInfo = null;
		  		try
		  		{
		  			// A serialization failure is only logged; tripinfo is then stored as null and
		  			// the write still goes ahead.
		  			stripInfo = jsonMapper.writeValueAsString(tripInfo);
		  		}
		  		catch(Exception ex)
		  		{
		  			this.logger.logError("error searialization to json", ex);
		  		}

		  		values.put(TRIPINFO, stripInfo);

		  		// The cursor is used only to test whether a row exists, and is closed after the write.
		  		if(cursor != null && cursor.getCount() > 0)
		  		{
		    		db.update(TABLE_NAME, values,  									// Table name.
					          " " + REFID + " = ? ", 		// Where clause and use of placeholder.
					          selectionArgs);      			// Arguments for the where clause.
		  		}
		  		else
		  		{
		  			values.put(REFID, refId);
		  			db.insert(TABLE_NAME, null, values); //insert will take care of creating the column names based on the content value's keys
		  		}
		  		cursor.close();

			}
		}
		catch(Exception ex) {
	        this.logger.logThrowable(false, "updateTripHistoryAtEndSucc error = ", ex);

	        // Any failure in the whole block creates the table only if it is missing, so stored
	        // trip history is kept.
	        db.execSQL(CREATE_TABLE.replaceFirst("create table ", "create table if not exists "));
		}
        this.logger.log(true, "updateTripHistoryAtEndSucc ok");

   }

    /**
     * Starts a history row for an order. It first prunes the table, then inserts refid, the
     * current time as endtime and the JSON address list, leaving tripinfo null for
     * updateTripHistoryAtEndSucc to fill. A null od skips both steps.
     */
    public void addAddressTripToHistory(ComposingOrderData od) {
		this.logger.log(true, "addAddressTripToHistory start od=" + od);
        SQLiteDatabase db = this.dbHelper.getWritableDatabase();
    	
		try
		{
    		if(od != null)
    		{
    			// removes the previous entry with the same refid and everything beyond the latest 100 entries
    			String[] whereArgs = { od.getRefid() };
				// Example: with 105 rows of distinct refids, none equal to od's, the 5 rows with
				// the oldest endtime are deleted, and the insert below then leaves 101 rows. Rows
				// are kept by refid, so an older duplicate of a refid that is among the newest 100
				// also survives.
				db.delete(TABLE_NAME,
						"refid = ? or refid not in ( " +
						"select refid " +
						"from " + TABLE_NAME +
						" order by endtime DESC " +
						"limit 100)",
						whereArgs
					 	);
			}
		}
		catch(Exception ex) {
	        this.logger.logThrowable(false, "getTripList read 1 error = ", ex);

	        // A failed prune drops the table with all stored history and recreates it empty, so
	        // the insert below still has a table.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	        db.execSQL(CREATE_TABLE);
		}
    	
   		if(od != null)
   		{
	  		ContentValues values = new ContentValues();
	  		values.put(REFID, od.getRefid());
	  		
	    	Calendar ca = Calendar.getInstance();
	  		// Wall-clock milliseconds at insertion. This is the sort key for the 100-row pruning
	  		// until updateTripHistoryAtEndSucc overwrites it with the order's end time.
	  		long ltime = ca.getTimeInMillis();
	  		
	  		values.put(ENDTIME, ltime);

	  		String sal = null;
	  		try
	  		{
		  		HistoryTripSerializableAddresListRec harl = new HistoryTripSerializableAddresListRec();
		  		
		  		for(Address al : od.getAddressList())
		  		{
		  			// Each element's serialized() result is cast to SerializedLimeAddress, so any other
		  			// type throws. The exception is caught below and leaves the address list null.
		  			harl.getSerializedAddressList().add((SerializedLimeAddress) al.serialized());
		  		}

	  			sal = jsonMapper.writeValueAsString(harl);
	  		}
	  		catch(Exception ex)
	  		{
	  			this.logger.logError("error searialization to json", ex);
	  		}

	  		
	  		values.put(ADDRESSLIST, sal);
	  		

	  		// Sits outside the try block, so it runs even after the prune failed and the table was
	  		// recreated.
	  		db.insert(TABLE_NAME, null, values); //insert will take care of creating the column names based on the content value's keys

		}

		this.logger.log(true, "addAddressTripToHistory ok");
   }

    public List<HistoryTripHeader> getHistoryTripHeadersList() {

		this.logger.log(true, "getHistoryTripHeadersList start");
	    
		List<HistoryTripHeader> phh = new ArrayList<HistoryTripHeader>();

	    return phh;
		
   }
    
    public HistoryTripHeader getHistoryTripHeader(String refid) {

		this.logger.log(true, "getHistoryTripHeader start");
	    
		HistoryTripHeader ht = new HistoryTripHeader();
	    
	    return ht;
		
   }

    /**
     * Deletes every row with this refid. Failures are only logged, and unlike in the update and
     * add methods the table is not recreated.
     */
    public void deleteTripHistiry(String refid) {

		this.logger.log(true, "deleteTripHistiry start");
	    
		HistoryTripHeader ht = new HistoryTripHeader();
		
	    SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		try
		{
			 String whereClause = REFID + "=? ";
			 
			 String whereArgs[] = {refid};
			 db.delete(TABLE_NAME, whereClause, whereArgs);
		}
		catch(Exception ex) {
	        this.logger.logThrowable(false, "deleteTripHistiry delete 1 error = ", ex);
		}
    }

    /**
     * Returns the TripInfo parsed from the tripinfo column of the rows with this refid. It returns
     * a new empty TripInfo when no row exists, the text is null or empty, or parsing fails. With
     * several matching rows each is parsed in turn, and the last one that parses wins.
     */
    public TripInfo getHistoryTripInfo(String refid) {

		this.logger.log(true, "getHistoryTripInfo start refid=" + refid);

		TripInfo tripi = new TripInfo();
		
	    SQLiteDatabase db = this.dbHelper.getWritableDatabase();

		try
		{
	        String sql = "select " +
			    			TRIPINFO +
			    		" FROM " + TABLE_NAME +
			    	    " where " +
						REFID + "=? ";

			String []whereArgs = {refid};
		  	// This first query only probes the table. A failure here drops and recreates the
		  	// table, and the cursor it returns is closed.
		  	db.rawQuery(sql, whereArgs).close();
		}
		catch(Exception ex) {
	        this.logger.logThrowable(false, "getTripByOrder read 1 error = ", ex);

	        // Same recovery as in addAddressTripToHistory; the table is then empty, so the lookup
	        // below yields the empty TripInfo.
	        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
	        db.execSQL(CREATE_TABLE);
		}

		
		Cursor cursor = null;
		try
		{
	        String sql = "select " +
			    			TRIPINFO + 
			    		" FROM " + TABLE_NAME +
			    	    " where " +
						REFID + "=? ";

			String []whereArgs = {refid};
		  	// If this query fails, cursor stays null and the empty TripInfo is returned.
		  	cursor = db.rawQuery(sql, whereArgs);
		}
		catch(Exception ex) {
	        this.logger.logThrowable(false, "getTripByOrder read 2 error = ", ex);
		}
		
		
		if(cursor != null && cursor.getCount() != 0)
	  	{

		  	if (cursor.moveToFirst()) {
			    do {

			        String serback = cursor.getString(cursor.getColumnIndex(TRIPINFO));
			        
			        // Null or empty text leaves the result from an earlier row, or the empty
			        // TripInfo, in place.
			        if(serback != null && !"".equals(serback))
			        {
			            try
			            {
					        tripi = jsonMapper.readValue(serback, TripInfo.class);
			            }
			            catch(Exception ex)
			            {
			    			this.logger.logError("error desearialization to json", ex);
			            }
			        }
	  			} while(cursor.moveToNext());
			}

		  	if (cursor != null && !cursor.isClosed()) {
		  		cursor.close();
		    }

  			this.logger.log(true, "end ");

		}

		return tripi;
		
   }



}
