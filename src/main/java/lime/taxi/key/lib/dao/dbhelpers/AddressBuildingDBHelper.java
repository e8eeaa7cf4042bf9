/*
 * Runs read-only SQLite lookups for buildings on the address database held by dbHelper, and builds
 * Building objects with their street, street category and city attached. getBuildings filters one
 * street's buildings by full-text prefix terms. getClosestBuildings selects buildings inside a
 * latitude/longitude box and sorts them by approximate distance. getBuildingById fetches a single
 * row. All three use the same select list and go through getCursorForRawSelect and
 * createBuildingObjFromRec, so a column added to one query must be added to all of them in the
 * same position.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.Building;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.addressbase.Ulica;
import lime.taxi.key.lib.dao.addressbase.UlicaCat;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressBuildingDBHelperBase;
import lime.taxi.key.lib.ngui.a.d.com1;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressBuildingDBHelper extends AddressBuildingDBHelperBase {

	private static AddressBuildingDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;
	
	/**
	 * Creates the instance on the first call and sets its dbHelper from
	 * LimeTaxiAddressWorkDBHelper.getInstance() at that moment only, so every later caller shares
	 * one object and one database helper.
	 */
	public static AddressBuildingDBHelper getInstance(){
		if (sInstance == null){
			sInstance = new AddressBuildingDBHelper();
			sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
		}
		 return sInstance;		 
	}
	
	


	/**
	 * Returns one com1 per building on street ulicaid, sorted by building name. If the query fails
	 * or finds nothing, the list is empty. Any exception on the way is logged, and the rows
	 * collected before it are still returned.
	 */
	public List<com1> getBuildings(List<FindRec> listRec, int ulicaid)
	{
		logger.do_(true, "getBuildings start");
		
		List<com1> res = new ArrayList<com1>();		
		
		try{			
			StringBuilder sb = new StringBuilder();				
			// Each search part becomes a prefix term. Parts "len" and "12" give "len* 12* ", which
			// trims to "len* 12*". FTS MATCH treats that as two prefix terms that must both hit.
			for (FindRec findrec: listRec) {
				sb.append(findrec.getFindpart());
				sb.append("*");
				sb.append(" ");				
			}
			String qFind = sb.toString();							
			qFind = qFind.trim();
			
			logger.do_(true, "getBuildings qFind=" + qFind + ", ulicaid=" + ulicaid);
	
			SQLiteDatabase db = dbHelper.getReadableDatabase();
			
			List<String> vSelectArgs;
			String query;
			vSelectArgs = new ArrayList<String>();							
			vSelectArgs.add(Integer.toString(ulicaid));
			
			// An empty listRec gives "", and a single empty part gives "*". Either case skips
			// MATCH and lists the whole street, so vSelectArgs keeps only the street id.
			if (qFind == null || qFind.equals("") || qFind.equals("*")){
				// The joins to building_fts, ulica and city are inner joins, so a building with no
				// FTS row, street or city never appears. Only ulicacat is optional.
				query =			
						"select " +
						  "d.idx, d.name, d.idxstreet, d.latitude,  d.longitude,  " 
						+ "u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, "
						+ "u.displaypriority as u_07, u.cityid as u_08,  "
						+ "uc.name as uc_02, uc.abbrs as uc_03,  " 
						+ "ucity.name as ucity_02, ucity.defaultcity as ucity_03, "
						+ "ucity.latitude as ucity_05, ucity.longitude as ucity_06 "						
						+ " FROM building d " 
						+ " JOIN building_fts f ON d.idx = f.docid "	
						+ "JOIN ulica u on u.idx = d.idxstreet "
						+ "LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid "
						+ "JOIN city ucity on ucity.idx = u.cityid "
						+ " WHERE d.idxstreet = ? "
						+ " ORDER BY d.name";									
						
			} else {
				
				query =
						"select " +
						  "d.idx, d.name, d.idxstreet, d.latitude,  d.longitude,  " 
						+ "u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, "
						+ "u.displaypriority as u_07, u.cityid as u_08,  "
						+ "uc.name as uc_02, uc.abbrs as uc_03,  "
						+ "ucity.name as ucity_02, ucity.defaultcity as ucity_03, "
						+ "ucity.latitude as ucity_05, ucity.longitude as ucity_06 "
						+ " FROM building d " 
						+ " JOIN building_fts f ON d.idx = f.docid "
						+ "JOIN ulica u on u.idx = d.idxstreet " 
						+ "LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid "
						+ "JOIN city ucity on ucity.idx = u.cityid "
						+ " WHERE d.idxstreet = ? "
						+ " AND building_fts MATCH ? "
						+ " ORDER BY d.name";									

				// Added after the street id because the MATCH placeholder comes second in the
				// query text.
				vSelectArgs.add(qFind);
			}

			logger.do_(true, "select=" + query);
			// A null cursor means rawQuery threw inside getCursorForRawSelect. It is treated the
			// same as zero rows.
			Cursor cur = getCursorForRawSelect(db, query, vSelectArgs.toArray(new String[vSelectArgs.size()]));
			if (cur==null || cur.getCount() == 0)
			    return res;			
			
			if (cur.moveToFirst()) {
			    do {
			    	Building d = createBuildingObjFromRec(cur);			    	
						
					res.add(new com1(d));
							
				    } while (cur.moveToNext());
			}
			if (cur != null && !cur.isClosed()) {cur.close();}
			logger.do_(true, "getBuildings end res.size=" + res.size());
										

		} catch (Exception e){
			logger.do__5(false, "getBuildings  error = ", e);
		}			
		return res;		
	}

	
	/**
	 * Wraps rawQuery so that a failed query is logged and returns null instead of throwing.
	 * Callers must check for null before using the cursor.
	 */
	private Cursor getCursorForRawSelect(SQLiteDatabase db, String query, String[] vSelectArgs)
	{
		Cursor cur = null;
		try {						
			cur = db.rawQuery(query, vSelectArgs);			
		} catch (Exception e) {
			logger.do__5(false, "read 2 error = ", e);
		}
		return cur;		
	}

	/**
	 * Reads the current cursor row by the positional column constants from the base class. Those
	 * constants must match the order of the select list used by every query in this class. Street,
	 * category and city objects are attached only when their id is nonzero.
	 */
	private Building createBuildingObjFromRec(Cursor cur) {
		Building d;
		int idxStreet = cur.getInt(c_IDXSTREET);
		int categoryIdx = cur.getInt(c_ULICA_ULICACATEGORYID);
		int cityIdx = cur.getInt(c_ULICA_CITYID);
		d = new Building(cur.getInt(c_IDX), 
							 cur.getString(c_NAME), 
							 cur.getInt(c_IDXSTREET), 
							 cur.getDouble(c_LATITUDE), 
							 cur.getDouble(c_LONGITUDE)
				 );			
					
		if (idxStreet!=0){
			d.setUlicaRef(new Ulica(idxStreet, 
								    cur.getString(c_ULICA_NAME), 
								    cur.getString(c_ULICA_COMMENT), 
								    cur.getInt(c_ULICA_ULICACATEGORYID), 
								    cityIdx, 
								    cur.getInt(c_ULICA_DISPLAYPRIORITY)));

			
			// categoryIdx comes from u.ulicacategoryid, not from the joined ulicacat row. A
			// nonzero id with no matching ulicacat row still builds a UlicaCat, with whatever the
			// cursor returns for the missing name and abbreviations.
			if (categoryIdx!=0){
				d.getUlicaRef().setUlicaCatRef(new UlicaCat(categoryIdx, 
														    cur.getString(c_ULICACATEGORY_NAME), 
														    cur.getString(c_ULICACATEGORY_ABBRS)));
			}
			
			
			if (cityIdx!=0){			
				// Boolean.parseBoolean yields true only for the text "true" in any letter case.
				// Stored values such as "1", or null, give false.
				d.getUlicaRef().setCityRef(new City(cityIdx, 
								   cur.getString(c_ULICA_CITY_NAME), 
								   Boolean.parseBoolean(cur.getString(c_ULICA_CITY_DEFAULTCITY)),
								   cur.getDouble(c_ULICA_CITY_LATITUDE),
								   cur.getDouble(c_ULICA_CITY_LONGITUDE)
								   ));
			}
		
		}
		return d;
	}	

	/**
	 * Returns up to 100 buildings inside a box around the point, nearest first. The box edges come
	 * from getNextPoint at headings 0, 90, 180 and 270 degrees. Unlike getBuildings, a query
	 * failure here returns an empty list, but other exceptions propagate to the caller.
	 */
	public List<Building> getClosestBuildings(double latitude, double longitude, double radius) {		
		List<Building> res = new ArrayList<Building>();
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		
		
		Point pointN = BaseAddress.getNextPoint(latitude, longitude, radius, 0.0); //север
		Point pointE = BaseAddress.getNextPoint(latitude, longitude, radius, 90.0); //восток
		Point pointS = BaseAddress.getNextPoint(latitude, longitude, radius, 180.0); //юг
		Point pointW = BaseAddress.getNextPoint(latitude, longitude, radius, 270.0); //запад
				
		
		String query;
		List<String> vSelectArgs = new ArrayList<String>();
		
		// Order must match the placeholders: south and north latitudes, then west and east
		// longitudes, then the point and longitude scale for the ORDER BY distance.
		vSelectArgs.add(Double.toString( pointS.getLat()));
		vSelectArgs.add(Double.toString( pointN.getLat()));
		
		vSelectArgs.add(Double.toString( pointW.getLon()));
		vSelectArgs.add(Double.toString( pointE.getLon()));
		
		// The longitude difference is scaled by the cosine of the latitude, and the squared cosine
		// is passed as the last argument. At latitude 60 the cosine is 0.5 and the factor is 0.25,
		// so one degree of longitude counts like half a degree of latitude in the sort.
		double lonScale = Math.cos(Math.toRadians(latitude));
		vSelectArgs.add(Double.toString( latitude));
		vSelectArgs.add(Double.toString( latitude));
		vSelectArgs.add(Double.toString( longitude));
		vSelectArgs.add(Double.toString( longitude));
		vSelectArgs.add(Double.toString( lonScale * lonScale));
		
		// The WHERE box keeps the sort to a small set, and ORDER BY ranks by squared planar
		// distance, which orders rows the same way as the distance itself. LIMIT 100 cuts off the
		// rest.
		query=
				"select " +
						  "d.idx, d.name, d.idxstreet, d.latitude,  d.longitude,  " 
						+ "u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, "
						+ "u.displaypriority as u_07, u.cityid as u_08,  "
						+ "uc.name as uc_02, uc.abbrs as uc_03,  " 
						+ "ucity.name as ucity_02, ucity.defaultcity as ucity_03, "
						+ "ucity.latitude as ucity_05, ucity.longitude as ucity_06 "						
						+ " FROM building d " 
						+ " JOIN building_fts f ON d.idx = f.docid "	
						+ "JOIN ulica u on u.idx = d.idxstreet "
						+ "LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid "
						+ "JOIN city ucity on ucity.idx = u.cityid "
						+" WHERE d.latitude >= ? AND d.latitude <= ? AND  d.longitude >= ? AND d.longitude <= ?  "
						+" ORDER BY ((d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) * ?) ASC "
						+"LIMIT 100 ";
	
		logger.do_(true, "closest, select="+query+", args="+ vSelectArgs);
		Cursor cur = getCursorForRawSelect(db, query, vSelectArgs.toArray(new String[vSelectArgs.size()]));
		
		if (cur==null || cur.getCount() == 0)
		    return res;
		
		logger.do_(true, "closest, cur.getCount()="+ cur.getCount());	 
			
		if (cur.moveToFirst()) {
			do {
				
				Building d = createBuildingObjFromRec(cur);
				res.add(d);
					
			    } while (cur.moveToNext());
		}
		
		if (cur != null && !cur.isClosed()) {cur.close();}
		logger.do_(true, "closest, res="+ res.size());		
		return res;
	}
	
	
	/**
	 * Returns the building with this id together with its street, category and city, or null when
	 * the id is 0, the query fails or no row matches.
	 */
	public Building getBuildingById(int idx) {		
		Building res = null;
		
		// Id 0 is handled as "no building" and returns null without opening the database.
		if (idx == 0){
			return res;
		}
		
		SQLiteDatabase db = dbHelper.getReadableDatabase();		

		List<String> vSelectArgs;
		String query;
		vSelectArgs = new ArrayList<String>();				
		vSelectArgs.add(Integer.toString(idx));				
		
		query =
				"select " +
						  "d.idx, d.name, d.idxstreet, d.latitude,  d.longitude,  " 
						+ "u.name as u_02, u.comment as u_03, u.ulicacategoryid as u_04, "
						+ "u.displaypriority as u_07, u.cityid as u_08,  "
						+ "uc.name as uc_02, uc.abbrs as uc_03,  " 
						+ "ucity.name as ucity_02, ucity.defaultcity as ucity_03, "
						+ "ucity.latitude as ucity_05, ucity.longitude as ucity_06 "						
						+ " FROM building d " 
						+ " JOIN building_fts f ON d.idx = f.docid "	
						+ "JOIN ulica u on u.idx = d.idxstreet "
						+ "LEFT OUTER JOIN ulicacat uc on uc.idx = u.ulicacategoryid "
						+ "JOIN city ucity on ucity.idx = u.cityid "
						+ " WHERE d.idx = ?  "	
						;									

			Cursor cur = getCursorForRawSelect(db, query, vSelectArgs.toArray(new String[vSelectArgs.size()]));
			if (cur==null || cur.getCount() == 0)
			    return res;			
			
	
			// The loop keeps only the last row read, so if several rows matched, the result would
			// be the final one.
			if (cur.moveToFirst()) {
			    do {
			    	Building d = createBuildingObjFromRec(cur);	
						
			    	res = d;
				    } while (cur.moveToNext());
			}
			if (cur != null && !cur.isClosed()) {cur.close();}
		return res;		
	}
	


}
