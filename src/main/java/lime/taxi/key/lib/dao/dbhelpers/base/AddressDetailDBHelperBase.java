/*
 * Defines the addressdetail table of idx and name, and a plain select of both columns, read at
 * c_IDX 0 and c_NAME 1.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressDetailDBHelperBase {

	public static final String TABLE_NAME = "addressdetail";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
				NAME + " TEXT" +
			" );";


	protected AppLogger logger;
  
	protected AddressDetailDBHelperBase() {
        this.logger = AppLogger.getInstance();
	}




    /**
     * Ends with a space so a WHERE clause can follow directly.
     */
    protected static final String baseSelect = "select " + 
			IDX + ", " + NAME + " " +
			" FROM " + AddressDetailDBHelperBase.TABLE_NAME + " ";


	protected static int c_IDX = 0;
	protected static int c_NAME = 1;






}
