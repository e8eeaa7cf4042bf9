/*
 * Holds the schema and the main lookup query for places. It defines a place table, an FTS3 table
 * with five text columns, and two indexes. The select joins each text match back to its place and
 * collects the place's city, placescat row, building, the building's ulica with that ulica's
 * category and city, and the match offsets. The c_ constants map each of the 34 selected columns
 * to its cursor position, so the select and the constants must change together.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressPlaceDBHelperBase {

	public static final String TABLE_NAME = "place";
	public static final String TABLE_NAME_FTS = "place_fts";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String PUBLICPLACECATEGORYID = "publicplacecategoryid";
	protected static final String BUILDINGID = "buildingid";
	protected static final String COMMENT = "comment";
	protected static final String LATITUDE = "latitude";
	protected static final String LONGITUDE = "longitude";
	protected static final String CITYID = "cityid";
	protected static final String ULICAID = "ulicaid";
	protected static final String NAMESYN = "namesyn";
	protected static final String DISPLAYPRIORITY = "displaypriority";
	
	
	protected static final String DOCID_FTS = "docid";
	protected static final String NAME_FTS = "name";
	protected static final String NAMESYN_FTS = "namesyn";
	protected static final String PLACESCAT_NAME_FTS = "placescatname";
	protected static final String CITY_NAME_FTS = "cityname";
	protected static final String ULICA_NAME_FTS = "ulicaname";
	

	public static final String CREATE_TABLE =
	    	"create TABLE " +
				TABLE_NAME + " (" +
				IDX + " integer primary key, " +
				NAME + " TEXT, " +
				PUBLICPLACECATEGORYID + " integer, " +
				BUILDINGID + " integer, " +
			    COMMENT + " TEXT, " +
			    LATITUDE + " double, " +
				LONGITUDE + " double, " +
				CITYID + " integer, " +
				ULICAID + " integer, " +
				NAMESYN + " TEXT, " +
				DISPLAYPRIORITY + " integer" +
			" );";


	/**
	 * Each FTS row holds the category, city and ulica names beside the place's own name and
	 * namesyn, so one MATCH can hit any of them. docid must equal the place idx for baseSelect's
	 * join to find the place.
	 */
	public static final String CREATE_TABLE_FTS =
	    	
	    	"create VIRTUAL TABLE " +
				TABLE_NAME_FTS + 
				" USING fts3(" +
				NAME_FTS + ", " +
				NAMESYN_FTS + ", " +
				PLACESCAT_NAME_FTS + ", " +
				CITY_NAME_FTS + ", " +
				ULICA_NAME_FTS +
			" );";
		

	/**
	 * Index on buildingid, the column that baseSelect uses to join the building table.
	 */
	public static final String CREATE_IDX_5 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_5" +
	    	" ON "+TABLE_NAME+" (" +
	    	BUILDINGID +
	    			");";

	public static final String CREATE_IDX_1 =
	    	"CREATE INDEX "+TABLE_NAME+"_IDX_1" +
	    	" ON "+TABLE_NAME+" (" +
		    	LATITUDE + ", " +
		    	LONGITUDE +
	    			");";


    /**
     * Every join after the FTS one is a left outer join, so a place is kept even without a city,
     * category, building or ulica, and the missing columns come back null. Ulica data is reached
     * through the building (u.idx = b.idxstreet), not through d.ulicaid. A place without a
     * building therefore has null columns 22 to 32 even when d.ulicaid is set.
     */
    protected static final String baseSelect = 
			"select " + 
				"d.idx, " +
				"d.name, " +
				"d.comment, " +
				"d.latitude,  " +
				"d.longitude, " +

				"d.namesyn,  " +
				"d.displaypriority,  " +
				
				"d.cityid, " +
				"c.name as c_02, " +
				"c.defaultcity as c_03, " +
				"c.latitude as c_05, " +
				"c.longitude as c_06,  " +

				"d.publicplacecategoryid, " +
				"pc.name as pc_02, " +
				"pc.abbrs as pc_03, " +
				"pc.iconfilename as pc_04,  " +
				
				"d.buildingid, " +
				"b.name as b_02, " +
				"b.idxstreet as b_03, " +
				"b.latitude as b_04, " +
				"b.longitude as b_05,  " +
				
				"d.ulicaid, " +
				"u.name as u_02, " +
				"u.comment as u_03, " +
				"u.ulicacategoryid as u_04, " +
				"u.displaypriority as u_07, " +
				"u.cityid as u_08,  " +

				"uc.name as uc_02, " +
				"uc.abbrs as uc_03,   " +

				"ucity.name as ucity_02, " +
				"ucity.defaultcity as ucity_03, " +
				"ucity.latitude as ucity_05, " +
				"ucity.longitude as ucity_06,  " +

				"offsets(" + AddressPlaceDBHelperBase.TABLE_NAME_FTS + ") as offsdata " +

			" FROM " + AddressPlaceDBHelperBase.TABLE_NAME + " d " +  
			" JOIN " + AddressPlaceDBHelperBase.TABLE_NAME_FTS + " f ON d." + IDX + " = f.docid " +
			"LEFT OUTER JOIN " + AddressCityDBHelperBase.TABLE_NAME + " c on c." + AddressCityDBHelperBase.IDX + " = d." + CITYID + " " +
			"LEFT OUTER JOIN " + AddressPlacesCatDBHelperBase.TABLE_NAME + " pc on pc." + AddressPlacesCatDBHelperBase.IDX + " = d." + PUBLICPLACECATEGORYID + " " +
			"LEFT OUTER JOIN " + AddressBuildingDBHelperBase.TABLE_NAME + " b on b." + AddressBuildingDBHelperBase.IDX + " = d." + BUILDINGID + " " +
			"LEFT OUTER JOIN ulica u on u.idx = b.idxstreet " +
			"LEFT OUTER JOIN " + AddressUlicaCatDBHelperBase.TABLE_NAME + " uc on uc." + AddressUlicaCatDBHelperBase.IDX + " = u.ulicacategoryid " +
			"LEFT OUTER JOIN " + AddressCityDBHelperBase.TABLE_NAME + " ucity on ucity." + AddressCityDBHelperBase.IDX + " = u.cityid ";
	
	
	/**
	 * Positions follow baseSelect's select list; for example, c_BUILDING_NAME is 17 because b.name
	 * comes right after d.buildingid at 16.
	 */
	protected static int c_idx = 0;
	protected static int c_NAME = 1;
	protected static int c_COMMENT = 2;
	protected static int c_LATITUDE = 3;
	protected static int c_LONGITUDE = 4;

	protected static int c_NAMESYN = 5;
	protected static int c_DISPLAYPRIORITY = 6;
	
	
	protected static int c_CITYID = 7;
	
	protected static int c_CITY_NAME = 8;
	protected static int c_CITY_DEFAULTCITY = 9;
	protected static int c_CITY_LATITUDE = 10;
	protected static int c_CITY_LONGITUDE = 11;


	protected static int c_PUBLICPLACECATEGORYID = 12;

	protected static int c_PLACECAT_NAME = 13;
	protected static int c_PLACECAT_ABBRS = 14;
	protected static int c_PLACECAT_ICONFILENAME = 15;
	
	protected static int c_BUILDINGID = 16;
	
	protected static int c_BUILDING_NAME = 17;
	protected static int c_BUILDING_IDXSTREET = 18;
	protected static int c_BUILDING_LATITUDE = 19;
	protected static int c_BUILDING_LONGITUDE = 20;
	
	protected static int c_ULICAID = 21;

	protected static int c_ULICA_NAME = 22;
	protected static int c_ULICA_COMMENT = 23;
	protected static int c_ULICA_ULICACATEGORYID = 24;
	protected static int c_ULICA_DISPLAYPRIORITY = 25;
	protected static int c_ULICA_CITYID = 26;

	protected static int c_ULICACAT_NAME = 27;
	protected static int c_ULICACAT_ABBRS = 28;
	
	
	protected static int c_ULICA_CITY_NAME = 29;
	protected static int c_ULICA_CITY_DEFAULTCITY = 30;
	protected static int c_ULICA_CITY_LATITUDE = 31;
	protected static int c_ULICA_CITY_LONGITUDE = 32;

	/**
	 * For a query with MATCH, offsets() of the FTS3 table yields text made of integer groups of
	 * four per hit: column, term, byte offset and byte length. Column numbers follow
	 * CREATE_TABLE_FTS, from 0 for name up to 4 for ulicaname.
	 */
	protected static int c_offsdata = 33;


	

    protected AppLogger logger;

    protected AddressPlaceDBHelperBase() {
		this.logger = AppLogger.getInstance();
    }

	
}
