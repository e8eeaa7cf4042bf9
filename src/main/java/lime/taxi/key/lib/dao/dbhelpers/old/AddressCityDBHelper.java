/*
 * Reads City records from the old address database shared with the building helper, either the
 * nearest cities around a point or one city by id. Unlike the building helper, it reads columns by
 * name, so the select order does not matter. Each method opens a cursor, maps its rows to City
 * objects and closes it before returning.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressCityDBHelperBase;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressCityDBHelper extends AddressCityDBHelperBase {

	/**
	 * Assigned only in getInstance; with the plain constructor it stays null and every query fails
	 * with NullPointerException.
	 */
	public LimeTaxiAddressWorkDBHelper dbHelper;
	
	public AddressCityDBHelper(){
		super();
	}

    private static AddressCityDBHelper sInstance;
    public static AddressCityDBHelper getInstance() {
        if (sInstance == null)	{
            sInstance = new AddressCityDBHelper();
            sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
        }
        return sInstance;
    }
    

	/**
	 * Query failures are logged and turned into a null cursor, which getClosestCity treats as no
	 * results.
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
	 * Returns up to 100 cities inside the box of radius metres around the point, nearest first, as
	 * buildings.
	 */
	public List<City> getClosestCity(double lat, double lon, double radius) {
		List<City> res = new ArrayList<City>();
		SQLiteDatabase rdb = dbHelper.getReadableDatabase();

		Point p1 = BaseAddress.getNextPoint(lat, lon, radius, 0);
		Point p2 = BaseAddress.getNextPoint(lat, lon, radius, 90);
		Point p3 = BaseAddress.getNextPoint(lat, lon, radius, 180);
		Point p4 = BaseAddress.getNextPoint(lat, lon, radius, 270);

		StringBuilder select = new StringBuilder();
		List<String> argsList = new ArrayList<String>();

		select.append("select idx, name, defaultcity, latitude, longitude ");
		select.append("from city d ");
		select.append(" ");
		// coords
		select.append("WHERE d.latitude >= ? AND d.latitude <= ? AND  d.longitude >= ? AND d.longitude <= ? ");
		// Box bounds come from the south/north points for latitude and the west/east points for
		// longitude. The nearest-first arguments are added after them to match placeholder order.
		argsList.add(Double.toString(p3.getLat()));
		argsList.add(Double.toString(p1.getLat()));
		argsList.add(Double.toString(p4.getLon()));
		argsList.add(Double.toString(p2.getLon()));
		select.append(" ");
		select.append(" ");
		select.append("ORDER BY " + BaseAddress.NEAREST_FIRST + " ASC ");
		argsList.addAll(BaseAddress.nearestFirstArgs(lat, lon));
		// limit
		int limit = 100;
		select.append("LIMIT "+ limit +" ");

		logger.log(true, "closest, select=" + select.toString()
				+ ", args=" + argsList);

		// A null or empty cursor gives an empty list; at most 100 cities come back, nearest first.
		Cursor cur = getCursorForRawSelect(rdb, select.toString(), argsList.toArray(new String[argsList.size()]));
		// The cursor is closed whether or not it is empty.
		if (cur != null && cur.getCount() != 0) {
			if (cur.moveToFirst()) {
				do {
					// The defaultcity text counts as true only when it reads "true", ignoring
					// case.
					City c = new City(cur.getInt(cur.getColumnIndex("idx")), cur.getString(cur.getColumnIndex("name")),
									Boolean.parseBoolean(cur.getString(cur.getColumnIndex("defaultcity"))),
									cur.getDouble(cur.getColumnIndex("latitude")), cur.getDouble(cur.getColumnIndex("longitude")));

					res.add(c);
				} while (cur.moveToNext());
			}

		}
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}
		return res;
	}


	/**
	 * Returns null when the query throws or finds no row. Unlike getBuildingById there is no early
	 * return for id 0, so that id is queried like any other.
	 */
	public City getCityById(int idx) {
		Cursor cur = null;
		SQLiteDatabase rdb = dbHelper.getReadableDatabase();

		try {
			cur = rdb.query("city", new String[]{"idx", "name", "defaultcity", "latitude", "longitude"},
							"idx = ? ", new String[] {Integer.toString(idx)}, null, null, null);
		} catch (Exception e) {
			logger.logThrowable(false, "getCityById read 1 error = ", e);
		}
		
		if (cur == null || cur.getCount() == 0) {
			// The empty cursor is closed before the early return.
			if (cur != null) cur.close();
			return null;
		}

		City res = null;
		
		// With more than one matching row, the last one read wins.
		if (cur.moveToFirst()) {
			do {
				City c = new City(cur.getInt(cur.getColumnIndex("idx")), cur.getString(cur.getColumnIndex("name")),
						Boolean.parseBoolean(cur.getString(cur.getColumnIndex("defaultcity"))),
						cur.getDouble(cur.getColumnIndex("latitude")), cur.getDouble(cur.getColumnIndex("longitude")));
						
				
				res = c;
			} while (cur.moveToNext());
		}
		
		if (cur != null && !cur.isClosed()) {
			cur.close();
		}

		return res;
	}

}
