/*
 * Defines the schema and the shared query text for building records. It covers a plain building
 * table with two indexes, a companion fts3 virtual table that holds searchable names, and a base
 * SELECT. That SELECT joins each building to its FTS row, its street, the street's optional
 * category and the street's city. Subclasses append conditions to baseSelect and read result
 * columns through the c_ positional constants, so those constants must follow the SELECT column
 * order exactly.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import android.content.Context;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressBuildingDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();
    Context context;
	
	protected static final String DOCID_FTS = "docid";

	// building entity
    public static final String TABLE_NAME = "building";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String IDXSTREET = "idxstreet";
	protected static final String LATITUDE = "latitude";
	protected static final String LONGITUDE = "longitude";

	/**
	 * Zero-based positions of the first five baseSelect columns: d.idx is 0, d.name is 1,
	 * d.idxstreet is 2, d.latitude is 3 and d.longitude is 4.
	 */
	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_IDXSTREET = 2;
	protected static int c_LATITUDE = 3;
	protected static int c_LONGITUDE = 4;

	
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ IDXSTREET + " integer, " 
			+ LATITUDE + " double, "
			+ LONGITUDE + " double" 
			+ " );";
	/**
	 * The composite index covers latitude first and then longitude, so it serves lookups that
	 * filter on latitude or on both coordinates.
	 */
	public static final String CREATE_IDX_1 = "CREATE INDEX building_IDX_1 ON building (latitude, longitude);";
	public static final String CREATE_IDX_5 = "CREATE INDEX building_IDX_5 ON building (idxstreet);";


	// building_fts entity
    public static final String TABLE_NAME_FTS = "building_fts";
	protected static final String NAME_FTS = "name";

	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE "+ TABLE_NAME_FTS+" USING fts3("
			+ NAME_FTS + " );";

	/**
	 * The FTS join matches docid to idx, so a building's FTS row must be inserted with a docid
	 * equal to the building's idx. The inner joins on ulica and city drop any building whose
	 * street, or whose street's city, is missing. The category join is a left outer join, so a
	 * street without a category still yields a row, with null uc_ columns.
	 */
	protected static final String baseSelect =
			"select d.idx, d.name, " +
			"d.idxstreet, d.latitude,  d.longitude, " +
			" u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, u.displaypriority as u_07, u.cityid as u_08, "+
			" uc.name as uc_02, uc.abbrs as uc_03, "+
			" ucity.name as ucity_02, ucity.defaultcity as ucity_03, ucity.latitude as ucity_05, ucity.longitude as ucity_06 " +
			" FROM "+ TABLE_NAME + " d " +			
			" JOIN "+ TABLE_NAME_FTS + " f ON d." + IDX + " = f." + DOCID_FTS + " " + 
			"JOIN "+ AddressUlicaDBHelperBase.TABLE_NAME + " u on u." + AddressUlicaDBHelperBase.IDX + " = d." + IDXSTREET + " " + 
			"LEFT OUTER JOIN "+ AddressUlicaCatDBHelperBase.TABLE_NAME+" uc on uc." + AddressUlicaCatDBHelperBase.IDX + " = u."+ AddressUlicaDBHelperBase.ULICACATEGORYID+" " + 
			"JOIN "+ AddressCityDBHelperBase.TABLE_NAME+" ucity on ucity." + AddressCityDBHelperBase.IDX + " = u."+ AddressUlicaDBHelperBase.CITYID+" ";
	
	/**
	 * Positions continue after the five building columns: u.name is 5, the category columns are 10
	 * and 11, and ucity.longitude is 15, for 16 columns in total.
	 */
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
}
