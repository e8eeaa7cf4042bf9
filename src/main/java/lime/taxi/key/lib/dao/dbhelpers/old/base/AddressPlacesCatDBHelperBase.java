/*
 * Defines the place category table, holding a name, abbreviations and an icon file name, along
 * with an fts3 table that indexes only the abbreviations. The base query pairs each category with
 * its FTS row by docid.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressPlacesCatDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();
	
	// placescat entity
    public static final String TABLE_NAME = "placescat";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String ABBRS = "abbrs";
	protected static final String ICONFILENAME = "iconfilename";
	
    public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ ABBRS + " TEXT, "
			+ ICONFILENAME + " TEXT" 
			+ " );";
    
	// placescat_fts entity
    public static final String TABLE_NAME_FTS = "placescat_fts";
	protected static final String ABBRS_FTS = "abbrs";
	protected static final String DOCID_FTS = "docid";

	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE "+ TABLE_NAME_FTS+" USING fts3("
			+ ABBRS_FTS + " );";
	
	/**
	 * Unlike the other helpers' baseSelect, this one is an instance field. It already ends in a
	 * WHERE clause, so any further condition must begin with AND.
	 */
	protected String baseSelect =
			"select d." + IDX + ", d." + NAME + ", d." + ABBRS + ", d." + ICONFILENAME +
			" FROM " + TABLE_NAME + " d, " + TABLE_NAME_FTS + " f " +
			" WHERE d." + IDX + " = f." + DOCID_FTS;
}
