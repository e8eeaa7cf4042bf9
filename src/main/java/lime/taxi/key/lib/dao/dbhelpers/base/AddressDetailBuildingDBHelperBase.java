/*
 * Describes the link table that ties addressdetail entries to buildings, with a numord value on
 * each link. It adds an index on buildingid and a select that returns each link together with its
 * detail's name. The c_ constants give the column positions 0 to 4 in that select.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressDetailBuildingDBHelperBase {

	public static final String TABLE_NAME = "addressdetailbuilding";
	protected static final String IDX = "idx";
	protected static final String ADDRESSDETAILID = "addressdetailid";
	protected static final String BUILDINGID = "buildingid";
	protected static final String NUMORD = "numord";

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
			    ADDRESSDETAILID + " integer, " +
			    BUILDINGID + " integer, " +
				NUMORD + " integer" +
			" );";


	public static final String CREATE_IDX_1 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_1" +
	    	" ON "+TABLE_NAME+" (" +
	    	BUILDINGID +
	    			");";

	protected AppLogger logger;
  
	protected AddressDetailBuildingDBHelperBase() {
        this.logger = AppLogger.getInstance();
	}




    /**
     * The join is inner, so links whose addressdetailid has no matching detail row are left out.
     * "ad." + IDX uses this class's IDX, which has the same text idx as the addressdetail key.
     */
    protected static final String baseSelect = 
			"select " + 
				"adb.idx, " +
				"ad.name, " +
				"adb.addressdetailid, " +
				"adb.buildingid, " +
				"adb.numord " +
			" FROM " + AddressDetailBuildingDBHelperBase.TABLE_NAME + " adb " +  
			" JOIN " + AddressDetailDBHelperBase.TABLE_NAME + " ad on ad." + IDX + " = adb." + ADDRESSDETAILID;
		

	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_ADDRESSDETAILID = 2;
	protected static int c_BUILDINGID = 3;
	protected static int c_NUMORD = 4;





}
