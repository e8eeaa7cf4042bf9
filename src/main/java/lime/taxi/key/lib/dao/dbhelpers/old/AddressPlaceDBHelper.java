/*
 * Reads places from the address database and turns each row into a Place with its city, category,
 * building, street, street category and street city attached. getInstance creates one shared
 * helper wired to the shared LimeTaxiAddressWorkDBHelper. Each query method opens a readable
 * database and runs a raw SQL join through getCursorForRawSelect. It turns every row into a Place
 * with createPlaceObjFromRecN and then closes the cursor. getClosestPlace finds up to 100 places
 * inside a box around a point, nearest first, and getPlaceById finds one place by its idx. The c_
 * constants are read as column positions, so the SELECT lists must keep the column order those
 * constants expect.
 */
package lime.taxi.key.lib.dao.dbhelpers.old;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.addressbase.old.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.old.Building;
import lime.taxi.key.lib.dao.addressbase.old.City;
import lime.taxi.key.lib.dao.addressbase.old.Place;
import lime.taxi.key.lib.dao.addressbase.old.Ulica;
import lime.taxi.key.lib.dao.addressbase.old.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.old.base.AddressPlaceDBHelperBase;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressPlaceDBHelper extends AddressPlaceDBHelperBase {

	private static AddressPlaceDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;

	/**
	 * The first call creates the helper and attaches the shared open helper. Every later call
	 * returns that same object, so dbHelper is set before any query method runs.
	 */
	public static AddressPlaceDBHelper getInstance() {
	     if (sInstance == null) {
	         sInstance = new AddressPlaceDBHelper();
             sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
	     }
	     return sInstance;
	}

    /**
     * Returns null instead of throwing when rawQuery fails, after logging the error. Each caller
     * checks for null before using the cursor.
     */
    private Cursor getCursorForRawSelect(SQLiteDatabase db, String selectQuery, String[] selectionArgs) {
	      Cursor c1=null;
	      try {
			 c1 = db.rawQuery(selectQuery, selectionArgs);
		  } catch (Exception e) {
			  logger.logThrowable(false, "read 1 error = ", e);
		  }
	      return c1;
    }

    /**
     * Builds a Place from the cursor's current row without moving the cursor. A zero id for a
     * linked table means there is no linked row, so that nested object is left unset.
     */
    private Place createPlaceObjFromRecN(Cursor cur1) {
		int cityId = cur1.getInt(c_CITYID);
		int placescatId = cur1.getInt(c_PUBLICPLACECATEGORYID);
		int buildingId = cur1.getInt(c_BUILDINGID);
		int buildingIdxstreet = cur1.getInt(c_BUILDING_IDXSTREET);
		int ulicaUlicacategoryid = cur1.getInt(c_ULICA_ULICACATEGORYID);
		int ulicaCityId = cur1.getInt(c_ULICA_CITYID);
		int ulicaId = cur1.getInt(c_ULICAID);

		Place place = new Place(
				cur1.getInt(c_idx)
				, cur1.getString(c_NAME)
				, placescatId
				, buildingId
				, cur1.getDouble(c_LATITUDE)
				, cur1.getDouble(c_LONGITUDE)
				, ulicaId
				, cityId
				, cur1.getString(c_NAMESYN)
				, cur1.getInt(c_DISPLAYPRIORITY)
		);

		if (cityId != 0) {
			City city = new City(
					cityId
					, cur1.getString(c_CITY_NAME)
					, Boolean.parseBoolean(cur1.getString(c_CITY_DEFAULTCITY))
					, cur1.getDouble(c_CITY_LATITUDE)
					, cur1.getDouble(c_CITY_LONGITUDE)
			);
			place.setCityRef(city);
		}

		if (placescatId != 0) {
			lime.taxi.key.lib.dao.addressbase.old.PlacesCat placesCat = new lime.taxi.key.lib.dao.addressbase.old.PlacesCat(
					placescatId
					, cur1.getString(c_PLACECAT_NAME)
					, cur1.getString(c_PLACECAT_ABBRS)
					, cur1.getString(c_PLACECAT_ICONFILENAME)
			);
			place.setPlacesCatRef(placesCat);
		}

		// The street is reached through the building's idxstreet, matching the join on
		// b.idxstreet, not through the place's own ulicaid. So a Ulica is attached only under a
		// nonzero building.
		if (buildingId != 0) {
			Building building = new Building(
					buildingId
					, cur1.getString(c_BUILDING_NAME)
					, cur1.getInt(c_BUILDING_IDXSTREET)
					, cur1.getDouble(c_BUILDING_LATITUDE)
					, cur1.getDouble(c_BUILDING_LONGITUDE)
			);
			place.setBuildingRef(building);

			if (buildingIdxstreet != 0) {
				Ulica ulica = new Ulica(
						buildingIdxstreet
						, cur1.getString(c_ULICA_NAME)
						, cur1.getString(c_ULICA_COMMENT)
						, cur1.getInt(c_ULICA_ULICACATEGORYID)
						, cur1.getInt(c_ULICA_CITYID)
						, cur1.getInt(c_ULICA_DISPLAYPRIORITY)
				);
				place.getBuildingRef().setUlicaRef(ulica);

				// The street category and street city hang off the Ulica object. Their ids were
				// read earlier from the joined street columns.
				if (ulicaUlicacategoryid != 0) {
					UlicaCat ulicaCat = new UlicaCat(
							ulicaUlicacategoryid
							, cur1.getString(c_ULICACAT_NAME)
							, cur1.getString(c_ULICACAT_ABBRS)
					);
					place.getBuildingRef().getUlicaRef().setUlicaCatRef(ulicaCat);
				}
				if (ulicaCityId != 0) {
					City ulicaCity = new City(
							ulicaCityId
							, cur1.getString(c_ULICA_CITY_NAME)
							, Boolean.parseBoolean(cur1.getString(c_ULICA_CITY_DEFAULTCITY))
							, cur1.getDouble(c_ULICA_CITY_LATITUDE)
							, cur1.getDouble(c_ULICA_CITY_LONGITUDE)
					);
					place.getBuildingRef().getUlicaRef().setCityRef(ulicaCity);
				}
			}
		}

		return place;
	}

    /**
     * Turns the point and distance into a latitude/longitude rectangle, filters places inside it,
     * and sorts them by BaseAddress.NEAREST_FIRST. At most 100 rows are returned. An empty list
     * comes back when nothing matches or the query fails.
     */
    public List<Place> getClosestPlace(double inLatitude, double inLongitude, double inDistance) {
		List<Place> res = new ArrayList<Place>();
		Cursor cur1 = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		Point pt;
		// Bearings 0, 90, 180 and 270 give the north, east, south and west edges. Only the
		// latitude of the north and south points and the longitude of the east and west points are
		// kept.
		pt = BaseAddress.getNextPoint(inLatitude, inLongitude, inDistance, 0);
		double mNorth = pt.getLat();
		pt = BaseAddress.getNextPoint(inLatitude, inLongitude, inDistance, 90);
		double mEast  = pt.getLon();
		pt = BaseAddress.getNextPoint(inLatitude, inLongitude, inDistance, 180);
		double mSouth = pt.getLat();
		pt = BaseAddress.getNextPoint(inLatitude, inLongitude, inDistance, 270);
		double mWest  = pt.getLon();

		// Arguments must match the placeholder order: south, north, west, east, then the point and
		// longitude scale for the ORDER BY distance.
		List<String> selectionArgsPart = new ArrayList<String>();
		selectionArgsPart.add(Double.toString(mSouth));
		selectionArgsPart.add(Double.toString(mNorth));
		selectionArgsPart.add(Double.toString(mWest));
		selectionArgsPart.add(Double.toString(mEast));
		selectionArgsPart.addAll(BaseAddress.nearestFirstArgs(inLatitude, inLongitude));

		// The inner JOIN on place_fts drops any place that has no full-text row. The LEFT OUTER
		// JOINs keep places whose city, category, building or street is missing, and those columns
		// come back NULL.
		String selectQuery =
				"select d.idx, d.name, d.comment, d.latitude,  d.longitude, d.namesyn,  d.displaypriority,  d.cityid, c.name as c_02, c.defaultcity as c_03, c.latitude as c_05, c.longitude as c_06,  d.publicplacecategoryid, pc.name as pc_02, pc.abbrs as pc_03, pc.iconfilename as pc_04,  d.buildingid, b.name as b_02, b.idxstreet as b_03, b.latitude as b_04, b.longitude as b_05,  d.ulicaid, u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, u.displaypriority as u_07, u.cityid as u_08,  uc.name as uc_02, uc.abbrs as uc_03,   ucity.name as ucity_02, ucity.defaultcity as ucity_03, ucity.latitude as ucity_05, ucity.longitude as ucity_06,  offsets(place_fts) as offsdata " +
			" FROM place d " +
			" JOIN place_fts f ON d.idx = f.docid " +
			"LEFT OUTER JOIN city c on c.idx = d.cityid " +
			"LEFT OUTER JOIN placescat pc on pc.idx = d.publicplacecategoryid " +
            "LEFT OUTER JOIN building b on b.idx = d.buildingid " +
			"LEFT OUTER JOIN ulica u on u.idx = b.idxstreet " +
			"LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid " +
            "LEFT OUTER JOIN city ucity on ucity.idx = u.cityid " +
			" WHERE d.latitude >= ? AND d.latitude <= ? AND " +
		              " d.longitude >= ? AND d.longitude <= ?  " +
			" ORDER BY " + BaseAddress.NEAREST_FIRST + " ASC LIMIT 100 ";

		cur1 = getCursorForRawSelect(db, selectQuery, selectionArgsPart.toArray(new String[selectionArgsPart.size()]));
		logger.log(true, "closestPlace, select="+selectQuery);

		// On an empty result the cursor is closed and the empty list is returned.
		if (cur1 == null || cur1.getCount() == 0) {
		    if (cur1 != null)
		        cur1.close();
		    return res;
		}

		// Each row becomes one Place, in the database's nearest-first order.
		if (cur1.moveToFirst()) {
			do {
				Place place = createPlaceObjFromRecN(cur1);
				res.add(place);
			} while (cur1.moveToNext());
		}
		if (cur1 != null && !cur1.isClosed())
			cur1.close();
		logger.log(true, "closestPlace, res="+res.size());
		return res;
	}

    /**
     * The argument is compared with the place's idx, despite its name. Returns null when no row
     * matches or the query fails. If several rows came back, the loop would keep the last one.
     */
    public Place getPlaceById(int CityID) {
		Place res = null;
		Cursor cur1 = null;
		SQLiteDatabase db = dbHelper.getReadableDatabase();

		List<String> selectionArgsPart = new ArrayList<String>();
		selectionArgsPart.add(Integer.toString(CityID));

		String selectQuery =
	  			"select d.idx, d.name, d.comment, d.latitude,  d.longitude, d.namesyn,  d.displaypriority,  d.cityid, c.name as c_02, c.defaultcity as c_03, c.latitude as c_05, c.longitude as c_06,  d.publicplacecategoryid, pc.name as pc_02, pc.abbrs as pc_03, pc.iconfilename as pc_04,  d.buildingid, b.name as b_02, b.idxstreet as b_03, b.latitude as b_04, b.longitude as b_05,  d.ulicaid, u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, u.displaypriority as u_07, u.cityid as u_08,  uc.name as uc_02, uc.abbrs as uc_03,   ucity.name as ucity_02, ucity.defaultcity as ucity_03, ucity.latitude as ucity_05, ucity.longitude as ucity_06,  offsets(place_fts) as offsdata " +
				" FROM place d " +
				" JOIN place_fts f ON d.idx = f.docid " +
				"LEFT OUTER JOIN city c on c.idx = d.cityid " +
				"LEFT OUTER JOIN placescat pc on pc.idx = d.publicplacecategoryid " +
	            "LEFT OUTER JOIN building b on b.idx = d.buildingid " +
	            "LEFT OUTER JOIN ulica u on u.idx = b.idxstreet " +
				"LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid " +
	            "LEFT OUTER JOIN city ucity on ucity.idx = u.cityid " +
				" WHERE d.idx = ? " +
				" ";

		cur1 = getCursorForRawSelect(db, selectQuery, selectionArgsPart.toArray(new String[selectionArgsPart.size()]));
		if (cur1 == null || cur1.getCount() == 0) {
		    if (cur1 != null)
		        cur1.close();
		    return null;
		}

		if (cur1.moveToFirst()) {
			do {
				res = createPlaceObjFromRecN(cur1);
			} while (cur1.moveToNext());
		}
		if (cur1 != null && !cur1.isClosed())
			cur1.close();
		return res;
	}
}
