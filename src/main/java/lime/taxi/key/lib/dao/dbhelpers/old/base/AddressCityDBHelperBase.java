/*
 * Holds the city table name, its column names and DDL with a latitude/longitude index, plus a
 * one-column fts3 table for city names. The building, street and place queries use the public
 * names here to join cities into their results.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressCityDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();
	
	// city entity
    public static final String TABLE_NAME = "city";
	public static final String IDX = "idx";
	public static final String NAME = "name";
	public static final String DEFAULTCITY = "defaultcity";
	public static final String LATITUDE = "latitude";
	public static final String LONGITUDE = "longitude";
	
	/**
	 * The defaultcity column is declared as TEXT, so readers get it as a string rather than a
	 * number.
	 */
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ DEFAULTCITY + " TEXT, "
			+ LATITUDE + " double, "
			+ LONGITUDE + " double" 
			+ " );";
	public static final String CREATE_IDX_1 = "CREATE INDEX city_IDX_1 ON city (latitude, longitude);";


	// city_fts entity
    public static final String TABLE_NAME_FTS = "city_fts";
	public static final String NAME_FTS = "name";
	public static final String DOCID_FTS = "docid";

	/**
	 * The FTS table has only a name column, and each row is addressed through the implicit docid.
	 */
	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE "+ TABLE_NAME_FTS+" USING fts3("
			+ NAME_FTS + " );";
}
