/*
 * Defines the ulicacat table of idx, name and abbrs, which the building and place selects
 * outer-join on ulicacategoryid.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressUlicaCatDBHelperBase {

	public static final String TABLE_NAME = "ulicacat";
	/**
	 * Protected, yet the other base classes read it because they share this package.
	 */
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String ABBRS = "abbrs";
	

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
				NAME + " TEXT, " +
				ABBRS + " TEXT" +
			" );";



	protected AppLogger logger;

    protected AddressUlicaCatDBHelperBase() {
        this.logger = AppLogger.getInstance();
    }
	 
}
