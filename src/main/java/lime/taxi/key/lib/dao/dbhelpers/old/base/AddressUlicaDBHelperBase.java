/*
 * Defines the street table, an fts3 table over the street name, category abbreviations and city
 * name, and a base SELECT. That SELECT joins each street to its FTS row, its optional city and its
 * optional category, and adds the FTS match offsets. Subclasses append the filtering and read
 * columns by the c_ positions.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressUlicaDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();
	

	// ulica entity
    public static final String TABLE_NAME = "ulica";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String COMMENT = "comment";
	protected static final String ULICACATEGORYID = "ulicacategoryid";
	protected static final String DISPLAYPRIORITY = "displaypriority";
	
	protected static final String CITYID = "cityid";
	
	
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ COMMENT + " TEXT, "
			+ ULICACATEGORYID + " integer, "
			+ DISPLAYPRIORITY + " integer,"
			+ CITYID + " integer" 
			+ " );";


	// ulica_fts entity
    public static final String TABLE_NAME_FTS = "ulica_fts";
	/**
	 * ulicacatabbrs and cityname exist only in the FTS table. They hold copies of the category
	 * abbreviations and city name, so that a text match can hit them.
	 */
	protected static final String CITY_NAME_FTS = "cityname";
	protected static final String NAME_FTS = "name";
	protected static final String ULICACAT_ABBRS_FTS = "ulicacatabbrs";
	protected static final String DOCID_FTS = "docid";

	/**
	 * FTS column order fixes the offsets column numbers: name is 0, ulicacatabbrs is 1 and
	 * cityname is 2.
	 */
	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE "+ TABLE_NAME_FTS+" USING fts3("
			+ NAME_FTS + ", "
			+ ULICACAT_ABBRS_FTS + ", "
			+ CITY_NAME_FTS + " );";

	
	/**
	 * Both extra joins are left outer joins, so streets without a city or category are still
	 * returned. The offsets call names ulica_fts literally, and that name must match
	 * TABLE_NAME_FTS.
	 */
	protected static final String baseSelect =
			"select d.idx, d.name, " +
			"d.comment, d.ulicacategoryid,  d.displaypriority,  d.cityid, c.name as c_02, c.defaultcity as c_03, c.latitude as c_05, c.longitude as c_06, "+
			" uc.name as uc_02, uc.abbrs as uc_03,  offsets(ulica_fts) as offsdata " +
			" FROM "+ AddressUlicaDBHelperBase.TABLE_NAME + " d " +			
			" JOIN "+ TABLE_NAME_FTS + " f ON d." + IDX + " = f." + DOCID_FTS + " " + 
			"LEFT OUTER JOIN "+ AddressCityDBHelperBase.TABLE_NAME+" c on c." + AddressCityDBHelperBase.IDX + " = d."+ CITYID+" " + 
			"LEFT OUTER JOIN "+ AddressUlicaCatDBHelperBase.TABLE_NAME+" uc on uc." + AddressUlicaCatDBHelperBase.IDX + " = d."+ ULICACATEGORYID;
	
	/**
	 * Street columns are 0–4. Position 5 is d.cityid, followed by the joined city columns 6–9.
	 */
	protected static int c_IDX = 0;
	protected static int c_NAME = 1;
	protected static int c_COMMENT = 2;
	protected static int c_ULICACATEGORYID = 3;
	protected static int c_DISPLAYPRIORITY = 4;
	
	protected static int c_CITYID = 5;
	protected static int c_CITY_NAME = 6;
	protected static int c_CITY_DEFAULTCITY = 7;
	protected static int c_CITY_LATITUDE = 8;
	protected static int c_CITY_LONGITUDE = 9;
	
	/**
	 * Category name and abbreviations are at positions 10 and 11. They are null when the street
	 * has no category.
	 */
	protected static int c_ULICACAT_NAME = 10;
	protected static int c_ULICACAT_ABBRS = 11;
	

	/**
	 * The offsets string is the last column, at position 12.
	 */
	protected static int c_offsdata = 12;

}
