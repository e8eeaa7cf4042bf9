/*
 * Defines the city table, an FTS3 table over city names keyed by docid, and an index on latitude
 * and longitude.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressCityDBHelperBase {

	public static final String TABLE_NAME = "city";
	public static final String TABLE_NAME_FTS = "city_fts";
	/**
	 * Referenced by the building and place selects when they join to the city table.
	 */
	public static final String IDX = "idx";
	public static final String NAME = "name";
	public static final String DEFAULTCITY = "defaultcity";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	
	public static final String DOCID_FTS = "docid";
	public static final String NAME_FTS = "name";
	

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
				NAME + " TEXT, " +
			    DEFAULTCITY + " TEXT, " +
			    LATITUDE + " double, " +
				LONGITUDE + " double" +
			" );";


	public static final String CREATE_TABLE_FTS =
	    	
	    	"create VIRTUAL TABLE " +
				TABLE_NAME_FTS + 
				" USING fts3(" +
				NAME_FTS + " );";
		

	
	public static final String CREATE_IDX_1 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_1" +
	    	" ON "+TABLE_NAME+" (" +
	    	LATITUDE + ", " +
	    	LONGITUDE +
	    			");";
	
	protected AppLogger logger;

	protected AddressCityDBHelperBase() {
        this.logger = AppLogger.getInstance();
	}


}
