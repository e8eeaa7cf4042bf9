/*
 * Holds the schema and column positions shared by the street (ulica) helpers: the SQL that creates
 * the plain table and its fts3 full-text companion, the column-name constants used for inserts,
 * and a base select that joins both with city and street-category data. The c_ indexes follow the
 * column order of baseSelect, so any reads by cursor index depend on that order staying in step.
 * Subclasses inherit the logger and constants, and the protected constructor means only subclasses
 * create instances.
 */
package lime.taxi.key.lib.dao.dbhelpers.base;

import lime.taxi.key.lib.utils.AppLogger;

public abstract class AddressUlicaDBHelperBase {
	protected AppLogger logger = AppLogger.getInstance();
	public static final String TABLE_NAME = "ulica";
	/**
	 * Columns are declared in the order idx, name, comment, ulicacategoryid, displaypriority,
	 * cityid, which matches c_IDX 0 through c_CITYID 5.
	 */
	public static final String CREATE_TABLE = "create TABLE "+TABLE_NAME+" (idx integer primary key, name TEXT, comment TEXT, ulicacategoryid integer, displaypriority integer," +
			"cityid integer );";

	protected static int	c_IDX=0;
	protected static final String IDX="idx";

	protected static int	c_NAME=1;
	protected static final String NAME="name";

	protected static int	c_COMMENT=2;
	protected static final String COMMENT="comment";

	protected static int	c_ULICACATEGORYID=3;
	protected static final String ULICACATEGORYID="ulicacategoryid";

	protected static int	c_DISPLAYPRIORITY=4;
	protected static final String DISPLAYPRIORITY="displaypriority";

	protected static int	c_CITYID=5;
	protected static final String CITYID="cityid";

	/**
	 * Positions 6 to 11 address the joined city and street-category columns of baseSelect, not
	 * columns of the ulica table itself.
	 */
	protected static int	c_CITY_NAME=6;
	protected static int	c_CITY_DEFAULTCITY=7;
	protected static int	c_CITY_LATITUDE=8;
	protected static int	c_CITY_LONGITUDE=9;

	protected static int	c_ULICACAT_NAME=10;
	protected static int	c_ULICACAT_ABBRS=11;

	/**
	 * The offsets() result is the thirteenth and last selected column, so its index is 12.
	 */
	protected static int	c_offsdata=12;
	
	/**
	 * The inner join returns only streets that have an fts row whose docid equals their idx. The
	 * left outer joins keep streets with no matching city or category, leaving those columns null.
	 * offsets() only yields match positions in a full-text MATCH query, which this string does not
	 * contain itself.
	 */
	protected static final String baseSelect = "select d."+IDX+", d."+		
			NAME+", d."+
			COMMENT+", d."+
			ULICACATEGORYID+",  d."+
			DISPLAYPRIORITY+",  d."+
			CITYID+", "+
			"c.name as c_02, "+
			"c.defaultcity as c_03, "+
			"c.latitude as c_05, "+
			"c.longitude as c_06, "+
			" uc.name as uc_02, "+
			"uc.abbrs as uc_03, "+
			" offsets(ulica_fts) as offsdata "+
			" FROM "+TABLE_NAME+" d "+
			" JOIN ulica_fts f ON d."+IDX+" = f."+AddressUlicaDBHelperBase.DOCID_FTS+
			" LEFT OUTER JOIN city c on c.idx = d."+CITYID+
			" LEFT OUTER JOIN ulicacat uc on uc.idx = d."+ULICACATEGORYID;
	
	public static final String TABLE_NAME_FTS = "ulica_fts";
	/**
	 * The fts3 rowid (docid) is set to the street idx, which is what links a full-text row back to
	 * its ulica row.
	 */
	public static final String CREATE_TABLE_FTS = "create VIRTUAL TABLE "+TABLE_NAME_FTS+" USING fts3(name, ulicacatabbrs, cityname );";

	protected static final String DOCID_FTS = "docid";
	
	protected static final String NAME_FTS = "name";

	protected static final String ULICACAT_ABBRS_FTS = "ulicacatabbrs";
	
	protected static final String CITY_NAME_FTS = "cityname";

	protected AddressUlicaDBHelperBase() {
	}
	
}
