/*
 * Defines the place table, a five-column fts3 table and a wide base SELECT. For each place, the
 * SELECT returns its own city, its category, its building, the building's street, that street's
 * category and city, and the FTS match offsets. Every join after the FTS join is a left outer
 * join, so a place without a building, city or category still appears, with nulls in those
 * columns. Subclasses read the 34 result columns through the c_ constants, which must stay aligned
 * with the SELECT list.
 */
package lime.taxi.key.lib.dao.dbhelpers.old.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressPlaceDBHelperBase {	
	protected AppLogger logger = AppLogger.getInstance();
	
	protected static final String DOCID_FTS = "docid";

	// place entity
    public static final String TABLE_NAME = "place";
	protected static final String IDX = "idx";
	protected static final String NAME = "name";
	protected static final String COMMENT = "comment";
	
	protected static final String PUBLICPLACECATEGORYID = "publicplacecategoryid";
	
	// местоположение объекта
	protected static final String BUILDINGID = "buildingid";
	
	
	protected static final String LATITUDE = "latitude";
	protected static final String LONGITUDE = "longitude";
	
	// поиск по городу
	protected static final String CITYID = "cityid";
	/**
	 * cityname and ulicaname exist only in place_fts, while the place table stores cityid and
	 * ulicaid. The FTS row therefore has to carry copies of the city and street names for text
	 * search to match on them.
	 */
	protected static final String CITY_NAME_FTS = "cityname";
	protected static final String ULICAID = "ulicaid";
	protected static final String ULICA_NAME_FTS = "ulicaname";
	
	/**
	 * Both constants are "namesyn". One names the column in the place table and the other names
	 * the column in place_fts.
	 */
	protected static final String NAMESYN = "namesyn";
	protected static final String NAMESYN_FTS = "namesyn";
	protected static final String DISPLAYPRIORITY = "displaypriority";
	
	protected static final String PLACESCAT_NAME_FTS = "placescatname";

	/**
	 * Layout of the result row: place columns are 0–6, the place's city block is 7–11, the
	 * category block is 12–15, the building block is 16–20, the street block is 21–32 and offsets
	 * is 33.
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
	
	/**
	 * Position 21 is the place's own ulicaid. Positions 22–32 describe the street reached through
	 * the building's idxstreet, which can differ from ulicaid or be null when the place has no
	 * building.
	 */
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
	 * offsets(place_fts) yields integers in groups of four: column, term, byte offset and byte
	 * length. For example, "0 0 6 5" is a hit in column 0 (name) for term 0, starting at byte 6
	 * and 5 bytes long.
	 */
	protected static int c_offsdata = 33;
	
	public static final String CREATE_TABLE = "create TABLE "+ TABLE_NAME+" ("
			+ IDX + " integer primary key, "
			+ NAME + " TEXT, "
			+ PUBLICPLACECATEGORYID + " integer, " 
			+ BUILDINGID + " integer, "
			+ COMMENT + " TEXT, "
			+ LATITUDE + " double, "
			+ LONGITUDE + " double, "
			+ CITYID + " integer, "
			+ ULICAID + " integer, "
			+ NAMESYN + " TEXT, "
			+ DISPLAYPRIORITY + " integer" 
			+ " );";
	/**
	 * The coordinate index and the buildingid index back coordinate lookups and the building join.
	 */
	public static final String CREATE_IDX_1 = "CREATE INDEX place_IDX_1 ON place (latitude, longitude);";
	public static final String CREATE_IDX_5 = "CREATE INDEX place_IDX_5 ON place (buildingid);";


	// place_fts entity
    public static final String TABLE_NAME_FTS = "place_fts";
	protected static final String NAME_FTS = "name";

	/**
	 * FTS column order fixes the column numbers reported by offsets: name is 0, namesyn is 1,
	 * placescatname is 2, cityname is 3 and ulicaname is 4.
	 */
	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE "+ TABLE_NAME_FTS+" USING fts3("
			+ NAME_FTS + ", "
			+ NAMESYN_FTS + ", "
			+ PLACESCAT_NAME_FTS + ", "
			+ CITY_NAME_FTS + ", "
			+ ULICA_NAME_FTS + " );";

	/**
	 * The c alias joins on d.cityid, but the street u joins on b.idxstreet, not d.ulicaid. The
	 * ucity alias is a second city join taken from the street.
	 */
	protected static final String baseSelect =
			"select d."+IDX+", d."+NAME+", " +
			"d."+COMMENT+", d."+LATITUDE+",  d."+LONGITUDE+", "+
			"d."+NAMESYN+",  d."+DISPLAYPRIORITY+",  "+
			"d."+CITYID+", c."+AddressCityDBHelperBase.NAME+" as c_02, c."+AddressCityDBHelperBase.DEFAULTCITY+" as c_03, c."+AddressCityDBHelperBase.LATITUDE+" as c_05, c."+AddressCityDBHelperBase.LONGITUDE+" as c_06,  "+
			"d."+PUBLICPLACECATEGORYID+", pc."+AddressPlacesCatDBHelperBase.NAME+" as pc_02, pc."+AddressPlacesCatDBHelperBase.ABBRS+" as pc_03, pc."+AddressPlacesCatDBHelperBase.ICONFILENAME+" as pc_04,  "+
			"d."+BUILDINGID+", b."+AddressBuildingDBHelperBase.NAME+" as b_02, b."+AddressBuildingDBHelperBase.IDXSTREET+" as b_03, b."+AddressBuildingDBHelperBase.LATITUDE+" as b_04, b."+AddressBuildingDBHelperBase.LONGITUDE+" as b_05,  "+
			"d."+ULICAID+", u."+AddressUlicaDBHelperBase.NAME+" as u_02, u."+AddressUlicaDBHelperBase.COMMENT+" as u_03, u."+AddressUlicaDBHelperBase.ULICACATEGORYID+" as u_04, u."+AddressUlicaDBHelperBase.DISPLAYPRIORITY+" as u_07, u."+AddressUlicaDBHelperBase.CITYID+" as u_08, "+
			" uc."+AddressUlicaCatDBHelperBase.NAME+" as uc_02, uc."+AddressUlicaCatDBHelperBase.ABBRS+" as uc_03,  "+
			" ucity."+AddressCityDBHelperBase.NAME+" as ucity_02, ucity."+AddressCityDBHelperBase.DEFAULTCITY+" as ucity_03, ucity."+AddressCityDBHelperBase.LATITUDE+" as ucity_05, ucity."+AddressCityDBHelperBase.LONGITUDE+" as ucity_06, "+
			" offsets("+TABLE_NAME_FTS+") as offsdata "+
			" FROM "+ TABLE_NAME + " d " +			
			" JOIN "+ TABLE_NAME_FTS + " f ON d." + IDX + " = f." + DOCID_FTS + " " + 
			"LEFT OUTER JOIN "+ AddressCityDBHelperBase.TABLE_NAME+" c on c."+AddressCityDBHelperBase.IDX+" = d."+CITYID+" " +
			"LEFT OUTER JOIN "+ AddressPlacesCatDBHelperBase.TABLE_NAME+" pc on pc."+AddressPlacesCatDBHelperBase.IDX+" = d."+PUBLICPLACECATEGORYID+" " +
			"LEFT OUTER JOIN "+ AddressBuildingDBHelperBase.TABLE_NAME+" b on b."+AddressBuildingDBHelperBase.IDX+" = d."+BUILDINGID+" " +
			"LEFT OUTER JOIN "+ AddressUlicaDBHelperBase.TABLE_NAME + " u on u." + AddressUlicaDBHelperBase.IDX + " = b." + AddressBuildingDBHelperBase.IDXSTREET + " " + 
			"LEFT OUTER JOIN "+ AddressUlicaCatDBHelperBase.TABLE_NAME+" uc on uc." + AddressUlicaCatDBHelperBase.IDX + " = u."+ AddressUlicaDBHelperBase.ULICACATEGORYID+" " + 
			"LEFT OUTER JOIN "+ AddressCityDBHelperBase.TABLE_NAME+" ucity on ucity." + AddressCityDBHelperBase.IDX + " = u."+ AddressUlicaDBHelperBase.CITYID+" ";
	
}
