/*
 * Defines the link table between address details and places, with a numord ordering column. The
 * base SELECT inner-joins addressdetail to fetch each detail's name, under the alias adb, for
 * callers to filter and sort.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressDetailPlaceDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();

	// addressdetailplace entity
    public static final String TABLE_NAME = "addressdetailplace";
	protected static final String IDX = "idx";
	protected static final String ADDRESSDETAILID  = "addressdetailid";
	protected static final String PLACEID  = "placeid";
	protected static final String NUMORD = "numord";

	/**
	 * Position 1 is the joined ad.name, not a column of this table. The other positions follow the
	 * SELECT list.
	 */
	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_ADDRESSDETAILID = 2;
	protected static int c_PLACEID = 3;
	protected static int c_NUMORD = 4;

	
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ ADDRESSDETAILID + " integer, "
			+ PLACEID + " integer, "
			+ NUMORD + " integer" 
			+ " );";
	/**
	 * The index on placeid backs the per-place lookup.
	 */
	public static final String CREATE_IDX_1 = "CREATE INDEX addressdetailplace_IDX_1 ON addressdetailplace (placeid);";


	protected static final String baseSelect =
			"select adb."+IDX+", ad."+AddressDetailDBHelperBase.NAME+", " +
			"adb."+ADDRESSDETAILID+", adb."+PLACEID+", adb."+NUMORD+" "+
			" FROM "+ TABLE_NAME + " adb " +			
			" JOIN "+ AddressDetailDBHelperBase.TABLE_NAME + " ad on ad."+AddressDetailDBHelperBase.IDX+" = adb."+ADDRESSDETAILID;
	
}
