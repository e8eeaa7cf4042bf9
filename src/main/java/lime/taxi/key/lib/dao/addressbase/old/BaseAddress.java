/*
 * Holds the state and helpers shared by every address-book entry: index, display name, search
 * words and district id, plus spherical-geometry helpers. Subclasses override getType, the
 * coordinates, canSearch, fillNameArr and getAddRelev. The base versions return UNDEF_TYPE, zero
 * coordinates, always searchable and zero extra relevance. fillNameArr must run after the name,
 * and in subclasses any references, are set, because it builds nameArr from them.
 */
package lime.taxi.key.lib.dao.addressbase.old;

import java.util.Arrays;
import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.taxiclient.webAPIv2.Point;

public abstract class BaseAddress {

	/**
	 * Kind codes returned by getType; the base class returns UNDEF_TYPE.
	 */
	public static final int UNDEF_TYPE = 0;
	public static final int CITY_TYPE = 1;
	public static final int ULICA_TYPE = 2;
	public static final int PLACE_TYPE = 3;
	public static final int PLACECAT_TYPE = 4;
	public static final int BUILDING_TYPE = 5;
	public static final int ULICACAT_TYPE = 6;
	public static final int RAYON_TYPE = 7;
	
	int idx;
	String name;
	String[] nameArr;
	/**
	 * Stays -1 until setRayonid is called.
	 */
	int rayonid = -1;
	
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public int getIdx() {
		return idx;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getName() {
		return name;
	}

	public void setRayonid(int rayonid) {
		this.rayonid = rayonid;
	}

	public int getRayonid() {
		return rayonid;
	}
	
	public String[] getNameArr() {
		return nameArr;
	}
	public void setNameArr(String[] nameArr) {
		this.nameArr = nameArr;
	}
	/**
	 * Uppercases the name and splits it on single spaces, so "Big  Rock" yields BIG, an empty word
	 * and ROCK; a null name leaves nameArr as it was.
	 */
	public void fillNameArr() {
		if (name != null) {
			nameArr = name.toUpperCase().split(" ");			
		}		
	}
	
	public Boolean canSearch(int cityId) {
		return true;
	}

	public double getLatitude() {
		return 0;
	}
	public double getLongitude() {
		return 0;
	}
	public int getType() {
		return UNDEF_TYPE;
	}
	public void setLatitude(double d) {
	}
	public void setLongitude(double d) {
	}

	/**
	 * Returns a new array holding a's elements followed by b's; both arrays must be non-null.
	 */
	protected String[] addElements(String[] a, String[] b) {
	    String[] aux = new String[a.length + b.length];
	    System.arraycopy(a, 0, aux, 0, a.length);
	    System.arraycopy(b, 0, aux, a.length, b.length);
	    return aux;
	}
	
    // Earth radius in km
    private static final double R = 6371.0;
    /**
     * Finds the destination point on a sphere of radius R, with distance in km and heading in
     * degrees clockwise from north, converting all angles to radians first. Heading 0 and 111.19
     * km from latitude 10 gives about latitude 11. Returns null if the trigonometry yields NaN.
     */
    public static Point getNextPoint(double lat, double lon, double distance, double heading) {

        double d = distance/R;
        double br = heading*Math.PI / 180;
        double latr = lat*Math.PI / 180;
        double lonr = lon*Math.PI / 180;
        double lat2 = Math.asin(Math.sin(latr)*Math.cos(d) +
                      Math.cos(latr)*Math.sin(d)*Math.cos(br));
        double lon2 = lonr + Math.atan2(Math.sin(br)*Math.sin(d)*Math.cos(latr),
                                Math.cos(d)-Math.sin(latr)*Math.sin(lat2));
        if (Double.isNaN(lat2) || Double.isNaN(lon2)) {
        	return null;
        }
        lat2 = lat2*180 / Math.PI;
        lon2 = lon2*180 / Math.PI;
        return new Point(lat2, lon2);
	}

	/**
	 * ORDER BY term over the table alias d, nearest first: the squared distance from a point, with
	 * longitude scaled by cos(lat). Its arguments come from nearestFirstArgs.
	 */
	public static final String NEAREST_FIRST = "((d.latitude - ?) * (d.latitude - ?) + (d.longitude - ?) * (d.longitude - ?) * ?)";

	/**
	 * Returns five values in the order of NEAREST_FIRST's placeholders: lat, lat, lon, lon and
	 * cos²(lat). At latitude 60 the scale is 0.5² = 0.25, so a degree of longitude counts a
	 * quarter as much as a degree of latitude.
	 */
	public static List<String> nearestFirstArgs(double lat, double lon) {
		double lonScale = Math.cos(Math.toRadians(lat));
		return Arrays.asList(Double.toString(lat), Double.toString(lat), Double.toString(lon), Double.toString(lon), Double.toString(lonScale * lonScale));
	}
	
	/**
	 * Computes great-circle distance in km by the spherical law of cosines. Equal points return 0
	 * directly, and a NaN from acos returns -1. The arc in degrees times 60 gives nautical miles,
	 * times 1852 gives metres, and dividing by 1000 gives km, so one degree is 111.12 km.
	 */
	public static double getRange(double lat1, double lon1, double lat2, double lon2) {

		if (lat1 == lat2 && lon1==lon2) {
			return 0.0;
		}
		// Convert lat/long to radians
		lat1 *= 0.017453292519943295;
		lat2 *= 0.017453292519943295;
		lon1 *= 0.017453292519943295;
		lon2 *= 0.017453292519943295;

		double dist = Math.acos(Math.sin(lat1) * Math.sin(lat2) + Math.cos(lat1)
				* Math.cos(lat2) * Math.cos(lon2 - lon1));

		// Convert to degrees
		dist = dist / 0.017453292519943295;
		if (Double.isNaN(dist)) 
		{
			return -1.0;
		}
		// 1 nautical mile per minute == 1 knot == 1.852 KM/H (per hour)
		dist = dist * 60 * 1852.0;
		
		dist = dist / 1000.0;
		
		return dist;
	}
	
	public String getDisplayName(boolean full) {
		if (full) {
			return getName();
		} else {
			return getName();
		}
	}

	@Override
	public String toString() {
		return "BaseAddress:[idx="+idx+",name="+name+"]";
	}
	public int getAddRelev(int cityid, List<FindRec> findrecs) {
		return 0;
	}

	
}
