/*
 * Looks up buildings in the old address database through LimeTaxiAddressWorkDBHelper using raw
 * SQL. The SQL joins building with its full-text table, its street, the optional street category
 * and the street's city. Each result row becomes a Building with linked Ulica, UlicaCat and City
 * objects. getClosestBuildings filters to a latitude/longitude box and sorts nearest first;
 * getBuildingById fetches one id. Both queries share one column list, and it must stay in the
 * order the inherited c_ column positions expect.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.addressbase.old.Ulica;
import lime.taxi.key.lib.dao.addressbase.old.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressBuildingDBHelperBase;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressBuildingDBHelper extends AddressBuildingDBHelperBase {

	/**
	 * Set only by getInstance. An instance built with the public constructor keeps this null, so
	 * its query methods throw NullPointerException on getReadableDatabase.
	 */
	public LimeTaxiAddressWorkDBHelper dbHelper;

	public AddressBuildingDBHelper(){
		super();
	}

    private static AddressBuildingDBHelper sInstance;
    /**
     * Creates the shared instance on first call and attaches the work database helper to it.
     */
    public static AddressBuildingDBHelper getInstance() {
        if (sInstance == null)	{
            sInstance = new AddressBuildingDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;
    }

	/**
	 * Returns null instead of throwing when the query fails, and logs the error; callers treat
	 * null like an empty result.
	 */
	private Cursor getCursorForRawSelect(SQLiteDatabase database, String query, String[] args)	{
		Cursor cur = null;
		try {cur = database.rawQuery(query, args);}
		catch (Exception e)	{
			logger.logThrowable(false, "read 2 error = ", e);
		}
		return cur;
	}

	/**
	 * Reads columns by fixed position. A street, category or city object is attached only when its
	 * id is non-zero. A NULL category from the LEFT OUTER JOIN reads as 0, so no UlicaCat is
	 * created.
	 */
	private Building createBuildingObjFromRec(Cursor cur)	{
		Building res;
		int idxUlica = cur.getInt(c_IDXSTREET);
		int ulicaCategoryId = cur.getInt(c_ULICA_ULICACATEGORYID);
		int ulicaCityId = cur.getInt(c_ULICA_CITYID);
		
		res = new Building(cur.getInt(c_IDX), cur.getString(c_NAME), cur.getInt(c_IDXSTREET),
				cur.getDouble(c_LATITUDE), cur.getDouble(c_LONGITUDE));
		if (idxUlica != 0){
			res.setUlicaRef(new Ulica(idxUlica, cur.getString(c_ULICA_NAME), 
					cur.getString(c_ULICA_COMMENT),cur.getInt(c_ULICA_ULICACATEGORYID),
					ulicaCityId,
					cur.getInt(c_ULICA_DISPLAYPRIORITY)));

			if (ulicaCategoryId != 0){
				res.getUlicaRef().setUlicaCatRef(
						new UlicaCat(ulicaCategoryId, cur.getString(c_ULICACATEGORY_NAME), 
							cur.getString(c_ULICACATEGORY_ABBRS)));
			}
			if (ulicaCityId != 0){
				res.getUlicaRef().setCityRef(
						new City(ulicaCityId, cur.getString(c_ULICA_CITY_NAME), 
							Boolean.parseBoolean(cur.getString(c_ULICA_CITY_DEFAULTCITY)),
							cur.getDouble(c_ULICA_CITY_LATITUDE),
							cur.getDouble(c_ULICA_CITY_LONGITUDE)));
			}
		}
		return res;
	}


	public List<Building> getClosestBuildings(double lat, double lon, double radius) {
		List<Building> res = new ArrayList<Building>();
		SQLiteDatabase rdb = dbHelper.getReadableDatabase();

		// The four points at bearings 0, 90, 180 and 270 give the bounds below: p3 and p1 set the
		// latitude range, and p4 and p2 set the longitude range.
		Point p1 = BaseAddress.getNextPoint(lat, lon, radius, 0);
		Point p2 = BaseAddress.getNextPoint(lat, lon, radius, 90);
		Point p3 = BaseAddress.getNextPoint(lat, lon, radius, 180);
		Point p4 = BaseAddress.getNextPoint(lat, lon, radius, 270);

		StringBuilder select = new StringBuilder();
		List<String> argsList = new ArrayList<String>();

		select.append("select d.idx, d.name, d.idxstreet, d.latitude,  d.longitude");
		select.append(",  u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04");
		select.append(", u.displaypriority as u_07, u.cityid as u_08");
		select.append(",  uc.name as uc_02, uc.abbrs as uc_03");
		select.append(",  ucity.name as ucity_02, ucity.defaultcity as ucity_03, ucity.latitude as ucity_05, ucity.longitude as ucity_06");
		select.append(" ");
		select.append(" FROM building d ");
		// Joining the full-text table keeps only buildings that have a building_fts row. The inner
		// joins on street and city also drop buildings that lack either one.
		select.append(" JOIN building_fts f ON d.idx = f.docid ");
		select.append("JOIN ulica u on u.idx = d.idxstreet ");
		select.append("LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid ");
		select.append("JOIN city ucity on ucity.idx = u.cityid ");

		select.append(" ");
		// coords
		select.append("WHERE d.latitude >= ? AND d.latitude <= ? AND  d.longitude >= ? AND d.longitude <= ? ");
		argsList.add(Double.toString(p3.getLat()));
		argsList.add(Double.toString(p1.getLat()));
		argsList.add(Double.toString(p4.getLon()));
		argsList.add(Double.toString(p2.getLon()));
		select.append(" ");

		select.append(" ");
		// NEAREST_FIRST has its own placeholders. Its arguments are appended after the four box
		// bounds because placeholders bind in order of appearance.
		select.append("ORDER BY " + BaseAddress.NEAREST_FIRST + " ASC ");
		argsList.addAll(BaseAddress.nearestFirstArgs(lat, lon));

		// limit
		int limit = 100;
		// At most 100 of the nearest buildings are returned.
		select.append("LIMIT "+ limit +" ");

		logger.log(true, "closest, select=" + select.toString() + ", args=" + argsList);

		// A failed query gives a null cursor, so the method returns an empty list rather than
		// throwing.
		Cursor cur = getCursorForRawSelect(rdb, select.toString(), argsList.toArray(new String[argsList.size()]));
		// The cursor is closed whether or not it is empty.
		if (cur != null && cur.getCount() != 0) {
			logger.log(true, "closest, cur.getCount()="+cur.getCount());
			if (cur.moveToFirst()) {
				do {
					res.add(createBuildingObjFromRec(cur));
				} while (cur.moveToNext());
			}

			logger.log(true, "closest, res=" + res.size());
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return res;
	}


	/**
	 * An id of 0 means no building and returns null without querying, the same convention
	 * createBuildingObjFromRec uses for missing street, category and city ids.
	 */
	public Building getBuildingById(int idx) {
		if (idx == 0)
			return null;
		Building res = null;
		SQLiteDatabase rdb = dbHelper.getReadableDatabase();

        StringBuilder select = new StringBuilder();
        List<String> argsList = new ArrayList<String>();

        select.append("select d.idx, d.name, d.idxstreet, d.latitude,  d.longitude");
        select.append(",  u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04");
        select.append(", u.displaypriority as u_07, u.cityid as u_08");
        select.append(",  uc.name as uc_02, uc.abbrs as uc_03");
        select.append(",  ucity.name as ucity_02, ucity.defaultcity as ucity_03, ucity.latitude as ucity_05, ucity.longitude as ucity_06");
        select.append(" ");
        select.append(" FROM building d ");
        select.append(" JOIN building_fts f ON d.idx = f.docid ");
        select.append("JOIN ulica u on u.idx = d.idxstreet ");
        select.append("LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid ");
        select.append("JOIN city ucity on ucity.idx = u.cityid ");

        select.append(" ");
        select.append("WHERE d.idx = ? ");
        select.append(" ");
        argsList.add(Integer.toString(idx));

		Cursor cur = getCursorForRawSelect(rdb, select.toString(), argsList.toArray(new String[argsList.size()]));
		if (cur != null && cur.getCount() != 0) {
			if (cur.moveToFirst()) {
				// If several rows matched, the last one read would be the one returned.
				do {
					res = createBuildingObjFromRec(cur);
				} while (cur.moveToNext());
			}
		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return res;
	}

}
