/*
 * Names the addressdetail table, a list of detail names keyed by idx, and gives its DDL. The
 * link-table helpers join to it through TABLE_NAME, IDX and NAME.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressDetailDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();

	// addressdetail entity
    public static final String TABLE_NAME = "addressdetail";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";

	/**
	 * These positions match the column order of baseSelect: idx is 0 and name is 1.
	 */
	protected static int c_IDX = 0;
	protected static int c_NAME = 1;

	
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT" 
			+ " );";

	protected static final String baseSelect =
			"select "+IDX+", "+NAME+" "+
			" FROM "+ TABLE_NAME + " ";
	
}
