/*
 * Defines the placescat table, an FTS3 table over the abbreviations, and a select of each
 * category's idx, name, abbrs and iconfilename that pairs every category with its FTS row.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressPlacesCatDBHelperBase {

	public static final String TABLE_NAME = "placescat";
	public static final String TABLE_NAME_FTS = "placescat_fts";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String ICONFILENAME = "iconfilename";
	protected static final String ABBRS = "abbrs";
	
	
	protected static final String DOCID_FTS = "docid";
	protected static final String ABBRS_FTS = "abbrs";
	

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
				NAME + " TEXT, " +
				ABBRS + " TEXT, " +
			    ICONFILENAME + " TEXT" +
			" );";


	public static final String CREATE_TABLE_FTS =
	    	
	    	"create VIRTUAL TABLE " +
				TABLE_NAME_FTS + 
				" USING fts3(" +
				ABBRS_FTS + " );";
		


	
	protected AppLogger logger;
    
	protected AddressPlacesCatDBHelperBase() {
        this.logger = AppLogger.getInstance();
	}

	/**
	 * Unlike the other selects, this is an instance field and already ends with the join condition
	 * of its WHERE, with no trailing space, so any added filter needs a leading space and AND.
	 */
	protected String baseSelect = 
			"select " + 
				"d.idx, " +
				"d.name, " +
				"d.abbrs, " +
				"d.iconfilename" +
			
			" FROM " + AddressPlacesCatDBHelperBase.TABLE_NAME + " d, " + AddressPlacesCatDBHelperBase.TABLE_NAME_FTS + " f " +  
			" WHERE d." + IDX + " = f.docid";
			
	
    
}
