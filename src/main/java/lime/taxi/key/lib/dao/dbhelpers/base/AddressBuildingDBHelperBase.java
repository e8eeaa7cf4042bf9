/*
 * Holds the schema and the shared lookup query for buildings. It defines a building table, an FTS3
 * table for full-text search on names, and two indexes. It also defines a select that joins each
 * building to its ulica row through idxstreet, that row's ulicacat and the ulica's city. The c_
 * constants give the position of each selected column, so subclasses can read cursors by index,
 * and baseSelect's column order and these constants must change together.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import android.content.Context;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressBuildingDBHelperBase {

	public static final String TABLE_NAME = "building";
	public static final String TABLE_NAME_FTS = "building_fts";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String IDXSTREET = "idxstreet";
	protected static final String LATITUDE = "latitude";
	protected static final String LONGITUDE = "longitude";
	
	protected static final String DOCID_FTS = "docid";
	protected static final String NAME_FTS = "name";
	

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
				NAME + " TEXT, " +
			    IDXSTREET + " integer, " +
			    LATITUDE + " double, " +
				LONGITUDE + " double" +
			" );";


	/**
	 * Each FTS row must use the building's idx as its docid, because baseSelect joins on d.idx =
	 * f.docid.
	 */
	public static final String CREATE_TABLE_FTS =
	    	
	    	"create VIRTUAL TABLE " +
				TABLE_NAME_FTS + 
				" USING fts3(" +
				NAME_FTS + " );";
		

	public static final String CREATE_IDX_5 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_5" +
	    	" ON "+TABLE_NAME+" (" +
	    	IDXSTREET +
	    			");";

	public static final String CREATE_IDX_1 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_1" +
	    	" ON "+TABLE_NAME+" (" +
		    	LATITUDE + ", " +
		    	LONGITUDE +
	    			");";


    /**
     * The inner joins on ulica and city drop buildings whose ulica, or whose ulica's city, is
     * missing. Only the ulicacat join is outer, so columns 10 and 11 are null when there is no
     * category. The query ends with a space so a caller can append a WHERE or MATCH clause.
     */
    protected static final String baseSelect = 
			"select " + 
				"d.idx, " +
				"d.name, " +
				"d.idxstreet, " +
				"d.latitude,  " +
				"d.longitude,  " +
				
				"u.name as u_02, " +
				"u.comment as u_03, " +
				"u.ulicacategoryid as u_04, " +
				"u.displaypriority as u_07, " +
				"u.cityid as u_08,  " +

				"uc.name as uc_02, " +
				"uc.abbrs as uc_03,  " +

				"ucity.name as ucity_02, " +
				"ucity.defaultcity as ucity_03, " +
				"ucity.latitude as ucity_05, " +
				"ucity.longitude as ucity_06 " +

			" FROM " + AddressBuildingDBHelperBase.TABLE_NAME + " d " + 
			" JOIN " + AddressBuildingDBHelperBase.TABLE_NAME_FTS + " f ON d." + IDX + " = f.docid " +
			"JOIN ulica u on u.idx = d." + IDXSTREET + " " +
			"LEFT OUTER JOIN " + AddressUlicaCatDBHelperBase.TABLE_NAME + " uc on uc." + AddressUlicaCatDBHelperBase.IDX + " = u.ulicacategoryid " +
			"JOIN " + AddressCityDBHelperBase.TABLE_NAME + " ucity on ucity." + AddressCityDBHelperBase.IDX + " = u.cityid ";
		
	
    protected AppLogger logger;
	/**
	 * Indexes 0 to 15 follow baseSelect's select list in order; for example, c_ULICA_CITY_NAME is
	 * 12 because ucity.name is the thirteenth selected column.
	 */
	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_IDXSTREET = 2;
	protected static int c_LATITUDE = 3;
	protected static int c_LONGITUDE = 4;
	
	protected static int c_ULICA_NAME = 5;
	protected static int c_ULICA_COMMENT = 6;
	protected static int c_ULICA_ULICACATEGORYID = 7;
	protected static int c_ULICA_DISPLAYPRIORITY = 8;
	protected static int c_ULICA_CITYID = 9;

	protected static int c_ULICACATEGORY_NAME = 10;
	protected static int c_ULICACATEGORY_ABBRS = 11;
	
	protected static int c_ULICA_CITY_NAME = 12;
	protected static int c_ULICA_CITY_DEFAULTCITY = 13;
	protected static int c_ULICA_CITY_LATITUDE = 14;
	protected static int c_ULICA_CITY_LONGITUDE = 15;


	Context context;
  
	protected AddressBuildingDBHelperBase() {
        this.logger = AppLogger.getInstance();
	}

}
