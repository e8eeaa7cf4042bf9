/*
 * Describes the link table from addressdetail entries to places, parallel to the building link
 * table. Its rows carry addressdetailid, placeid and numord, and there is an index on placeid. The
 * select returns each link with its detail's name, read through the c_ positions 0 to 4.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressDetailPlaceDBHelperBase {

	public static final String TABLE_NAME = "addressdetailplace";
	protected static final String IDX = "idx";
	protected static final String ADDRESSDETAILID = "addressdetailid";
	protected static final String PLACEID = "placeid";
	protected static final String NUMORD = "numord";

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
			    ADDRESSDETAILID + " integer, " +
			    PLACEID + " integer, " +
				NUMORD + " integer" +
			" );";


	public static final String CREATE_IDX_1 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_1" +
	    	" ON "+TABLE_NAME+" (" +
	    	PLACEID +
	    			");";

	protected AppLogger logger;
  
	protected AddressDetailPlaceDBHelperBase() {
        this.logger = AppLogger.getInstance();
	}




    /**
     * Reuses the alias adb; the inner join leaves out links that have no matching addressdetail
     * row.
     */
    protected static final String baseSelect = 
			"select " + 
				"adb.idx, " +
				"ad.name, " +
				"adb.addressdetailid, " +
				"adb.placeid, " +
				"adb.numord " +
			" FROM " + AddressDetailPlaceDBHelperBase.TABLE_NAME + " adb " +  
			" JOIN " + AddressDetailDBHelperBase.TABLE_NAME + " ad on ad." + IDX + " = adb." + ADDRESSDETAILID;
		

	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_ADDRESSDETAILID = 2;
	protected static int c_PLACEID = 3;
	protected static int c_NUMORD = 4;





}
