/*
 * Names the street category table and gives its DDL. There is no FTS table or base query here, and
 * the street and building queries left-join this table through IDX, NAME and ABBRS.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressUlicaCatDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();
	
	// UlicaCat entity
    public static final String TABLE_NAME = "ulicacat";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String ABBRS = "abbrs";
	
    public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ ABBRS + " TEXT" 
			+ " );";

}
