/*
 * Reads cities from the address SQLite database held by dbHelper. getCities searches city names
 * with full-text prefix terms and gives each hit a relevance score, or lists all cities when there
 * are no terms and getAll is set. getClosestCity selects cities inside a latitude/longitude box
 * and sorts them by approximate distance. getCityById fetches one city. Each method maps rows to
 * City by looking up columns by name.
 */
package lime.taxi.key.lib.dao.dbhelpers;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.b.com9;
import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.key.lib.dao.addressbase.BaseAddress;
import lime.taxi.key.lib.dao.addressbase.City;
import lime.taxi.key.lib.dao.dbhelpers.base.AddressCityDBHelperBase;
import lime.taxi.key.lib.ngui.a.d.aux;
import lime.taxi.taxiclient.webAPIv2.Point;

public class AddressCityDBHelper extends AddressCityDBHelperBase {

	private static AddressCityDBHelper sInstance;
	public LimeTaxiAddressWorkDBHelper dbHelper;
	
	/**
	 * The instance is created on the first call and gets its dbHelper then. Later calls return the
	 * same object.
	 */
	public static AddressCityDBHelper getInstance(){
		if (sInstance == null){
			sInstance = new AddressCityDBHelper();
			sInstance.dbHelper = LimeTaxiAddressWorkDBHelper.getInstance();
		}
		 return sInstance;		 
	}
	
	

	/**
	 * Returns (score, aux) pairs for the matching cities and leaves any sorting to the caller. If
	 * listRec is empty or its only part is empty, the result is every city when getAll is true and
	 * an empty list otherwise. A listRec that is null, or any exception, is logged and yields
	 * whatever was collected so far.
	 */
	public List<com9<Integer, aux>> getCities(List<FindRec> listRec, boolean getAll) {
		String query;
		logger.do_(true, "getCities start getAll=" + getAll);
		List<com9<Integer, aux>> res = new ArrayList<com9<Integer, aux>>();		
		
		try{													
			
			StringBuilder sb = new StringBuilder();				
			for (FindRec findrec: listRec) {
				sb.append(findrec.getFindpart());
				sb.append("*");
				sb.append(" ");				
			}


			String qfindcity = sb.toString();							
			qfindcity = qfindcity.trim();
			
			
			SQLiteDatabase db = dbHelper.getReadableDatabase();	
					
			List<String> vSelectArgs = new ArrayList<String>();

			// A single empty search part produces "*", so it is treated like having no search
			// terms at all.
			if (listRec.size() > 0  && !qfindcity.equals("*") ){
				query =
						"select " +
						  "d.idx, d.name, d.defaultcity, d.latitude,  d.longitude,  offsets(city_fts) as offsdata "
						 + " FROM city d, city_fts f "					
						 + " WHERE d.idx = f.docid"
						 + " AND city_fts MATCH ?" ;										 		
								 
				vSelectArgs.add(qfindcity);
						
			} else {
				if (!getAll){
					return res;		
				}
				
				// With no search terms, cities flagged as default come first, then the rest in
				// alphabetical order.
				query =
						"select " +
						  "d.idx, d.name, d.defaultcity, d.latitude,  d.longitude,  offsets(city_fts) as offsdata "
						 + " FROM city d, city_fts f "					
						 + " WHERE d.idx = f.docid"				
						 + " ORDER BY d.defaultcity DESC, d.name";
			}

								
			// A failing rawQuery is logged and leaves cur null, which then returns an empty list.
			Cursor cur = null;
			try {						
				cur = db.rawQuery(query, vSelectArgs.toArray(new String[vSelectArgs.size()]));
				
			} catch (Exception e) {
				logger.do__5(false, "getCity read 1 error = ", e);
			}
			
			if (cur==null || cur.getCount() == 0)
				return res;			
				
						
			if (cur.moveToFirst()) {
		    do {
					City city= new City(cur.getInt(cur.getColumnIndex("idx")), 
							cur.getString(cur.getColumnIndex("name")), 
							Boolean.parseBoolean(cur.getString(cur.getColumnIndex("defaultcity"))),
									cur.getDouble(cur.getColumnIndex("latitude")),
									cur.getDouble(cur.getColumnIndex("longitude")));
																		
					aux co = new aux(city);
					
					String offsetsData=	cur.getString(cur.getColumnIndex("offsdata"));
								
					// Every city starts at 100 points. A row with no offsets data keeps exactly
					// 100.
					int score = 100;
					if (offsetsData!=null){
						String[] ofs = offsetsData.split(" ");
						//offsets() даёт по 4 числа на совпадение:
						//колонка, номер терма, смещение в байтах, длина совпадения
			
						for (int i=0; i<=ofs.length/4-1; i++){
							
							int offset = Integer.parseInt(ofs[i*4+2]);
							int lenWord = Integer.parseInt(ofs[i*4+3]);

															
							//штрафуем позицию найденного слова в строке 
							int pospen = Math.max(0, 15 - offset/2);															
							// Matches near the start of the name score higher. At offset 0 the
							// bonus is 15 squared, or 225. At offset 30 or more it is 0.
							score = score + pospen*pospen;
								
							//штрафуем длину найденного слова 
							int penword = Math.max(0, 15 - lenWord);
							// Shorter matched words score higher. For example, one match at offset
							// 0 with length 4 gives 100 + 225 + 11 = 336.
							score = score + penword;
							
						}
					}																				
					
					res.add(new com9<Integer, aux>(score, co));
				
			    } while (cur.moveToNext());
			}
			if (cur != null && !cur.isClosed()) {cur.close();}
			logger.do_(true, "getCity end res.size=" + res.size());
										

		} catch (Exception e){
			logger.do__5(false, "getCity  error = ", e);
		}		
		
		return res;
		
	}

/**
 * Logs a failed query and returns null instead of throwing.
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

/*
 * список 100 ближайших городов по точке радиусом R
 */
public List<City> getClosestCity(double latitude, double longitude, double radius) {		
	List<City> res = new ArrayList<City>();	
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	
	// These four points set the box edges: south and north latitudes, then west and east
	// longitudes, in the order of the placeholders.
	Point pointN = BaseAddress.getNextPoint(latitude, longitude, radius, 0.0); //север
	Point pointE = BaseAddress.getNextPoint(latitude, longitude, radius, 90.0); //восток
	Point pointS = BaseAddress.getNextPoint(latitude, longitude, radius, 180.0); //юг
	Point pointW = BaseAddress.getNextPoint(latitude, longitude, radius, 270.0); //запад
			
		
	
	String query;
	List<String> vSelectArgs = new ArrayList<String>();
	
	vSelectArgs.add(Double.toString( pointS.getLat()));
	vSelectArgs.add(Double.toString( pointN.getLat()));
	
	vSelectArgs.add(Double.toString( pointW.getLon()));
	vSelectArgs.add(Double.toString( pointE.getLon()));
	
	// Squaring the cosine lets the SQL weight the squared longitude difference so it counts like
	// distance at this latitude. At latitude 60 the factor is 0.25.
	double cosLat = Math.cos(Math.toRadians(latitude));
	vSelectArgs.add(Double.toString( latitude));
	vSelectArgs.add(Double.toString( latitude));
	vSelectArgs.add(Double.toString( longitude));
	vSelectArgs.add(Double.toString( longitude));
	vSelectArgs.add(Double.toString( cosLat * cosLat));
	
	query=
			"select idx, name, defaultcity, latitude, longitude from city d "
			+" WHERE d.latitude >= ? AND d.latitude <= ? AND  d.longitude >= ? AND d.longitude <= ?  "
			+" ORDER BY ((d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) * ?) ASC "
			+"LIMIT 100 ";

	logger.do_(true, "closest, select="+query+", args="+ vSelectArgs);
	// A failed query gives null, which returns an empty list, and only the first 100 rows by
	// approximate distance are read.
	Cursor cur = getCursorForRawSelect(db, query, vSelectArgs.toArray(new String[vSelectArgs.size()]));
	
	if (cur==null || cur.getCount() == 0)
	    return res;
	

		if (cur.moveToFirst()) {
		    do {				
				City d = new City(cur.getInt(cur.getColumnIndex("idx")), 
						cur.getString(cur.getColumnIndex("name")), 
						Boolean.parseBoolean(cur.getString(cur.getColumnIndex("defaultcity"))),
								cur.getDouble(cur.getColumnIndex("latitude")),
								cur.getDouble(cur.getColumnIndex("longitude")));
				
				res.add(d);			
		    } while (cur.moveToNext());
		}
	
	if (cur != null && !cur.isClosed()) {cur.close();}		
	return res;
}
	
/*
 * поиск города по идентификатору
 */

public City getCityById(int idx) {
	// Returns the city with this id, or null when the query fails or no row matches. A zero id
	// still runs the query.
	City log = null;
	SQLiteDatabase db = dbHelper.getReadableDatabase();
	Cursor cur = null;
	
		try {						
	    	cur = db.query("city", new String[] {"idx", "name", "defaultcity", "latitude", "longitude"}, "idx = ? ",
	    			new String[] {Integer.toString(idx)}, null, null, null);
		} catch (Exception e) {
			logger.do__5(false, "getCityById read 1 error = ", e);
		}
	
	if (cur==null || cur.getCount() == 0)
	    return log;	
	
		// Only the last row read is kept if several rows share the id.
		if (cur.moveToFirst()) {
		    do {				
		    	log = new City(cur.getInt(cur.getColumnIndex("idx")), 
						cur.getString(cur.getColumnIndex("name")), 
						Boolean.parseBoolean(cur.getString(cur.getColumnIndex("defaultcity"))),
								cur.getDouble(cur.getColumnIndex("latitude")),
								cur.getDouble(cur.getColumnIndex("longitude")));
		    	
		    } while (cur.moveToNext());
		}
	
	if (cur != null && !cur.isClosed()) {cur.close();}		
	return log;
}
	



	
}
