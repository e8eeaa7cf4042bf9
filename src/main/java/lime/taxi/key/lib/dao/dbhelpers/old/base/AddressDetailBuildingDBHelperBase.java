/*
 * Defines the link table that ties address details to buildings, with a numord column for
 * ordering. The base SELECT joins each link row to addressdetail to fetch the detail's name and
 * leaves the WHERE and ORDER BY clauses to callers, who use the alias adb.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressDetailBuildingDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();

	// addressdetailbuilding entity
    public static final String TABLE_NAME = "addressdetailbuilding";
	protected static final String IDX = "idx";
	protected static final String ADDRESSDETAILID  = "addressdetailid";
	protected static final String BUILDINGID  = "buildingid";
	protected static final String NUMORD = "numord";

	/**
	 * These are positions in baseSelect. Position 1 is ad.name from the joined table, so c_NAME
	 * reads the detail name even though this table has no name column.
	 */
	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_ADDRESSDETAILID = 2;
	protected static int c_BUILDINGID = 3;
	protected static int c_NUMORD = 4;

	
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ ADDRESSDETAILID + " integer, "
			+ BUILDINGID + " integer, "
			+ NUMORD + " integer" 
			+ " );";
	/**
	 * Indexing buildingid supports the per-building lookup in the subclass.
	 */
	public static final String CREATE_IDX_1 = "CREATE INDEX addressdetailbuilding_IDX_1 ON addressdetailbuilding (buildingid);";


	/**
	 * The inner join omits link rows whose addressdetailid has no matching addressdetail row.
	 */
	protected static final String baseSelect =
			"select adb."+IDX+", ad."+AddressDetailDBHelperBase.NAME+", " +
			"adb."+ADDRESSDETAILID+", adb."+BUILDINGID+", adb."+NUMORD+" "+
			" FROM "+ TABLE_NAME + " adb " +			
			" JOIN "+ AddressDetailDBHelperBase.TABLE_NAME + " ad on ad."+AddressDetailDBHelperBase.IDX+" = adb."+ADDRESSDETAILID;
}
