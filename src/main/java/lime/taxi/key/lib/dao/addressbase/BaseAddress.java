/*
 * Serves as the common base for the address-book entries (cities, streets, places, buildings,
 * categories and link records): it keeps an index, a display name, upper-cased search tokens and a
 * rayon id. Subclasses override getType, the coordinate accessors, canSearch, getAddRelev and
 * fillNameArr, while the defaults here report UNDEF_TYPE, zero coordinates, searchable for any
 * city and zero extra relevance. Two static helpers compute spherical-earth geometry in
 * kilometres.
 */
package lime.taxi.key.lib.dao.addressbase;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;
import lime.taxi.taxiclient.webAPIv2.Point;

public abstract class BaseAddress {
    /**
     * Type codes returned by getType overrides; UNDEF_TYPE is the value the base class reports.
     */
    public static final int CITY_TYPE = 1;
    public static final int ULICA_TYPE = 2;
    public static final int PLACE_TYPE = 3;
    public static final int PLACECAT_TYPE = 4;
    public static final int BUILDING_TYPE = 5;
    public static final int ULICACAT_TYPE = 6;
    public static final int RAYON_TYPE = 7;

    public static final int UNDEF_TYPE = 0;

    int idx;
    String name;
    /**
     * Stays null until fillNameArr or setNameArr runs.
     */
    String[] nameArr;
    /**
     * Holds -1 until setRayonid is called.
     */
    int rayonid = -1;

    public BaseAddress() {
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public int getIdx() {
        return idx;
    }

    /**
     * Default extra relevance used when ranking matches; City, Place and Ulica override it.
     */
    public int getAddRelev(int city_id, List<FindRec> findRecs) {
        return 0;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * The base class stores no coordinates: getters return 0 and setters discard the value, so
     * subclasses that hold coordinates override both.
     */
    public double getLatitude() {
        return 0;
    }

    public void setLatitude(double lat) {
    }

    public double getLongitude() {
        return 0;
    }

    public void setLongitude(double lon) {
    }

    public void setRayonid(int rayonid) {
        this.rayonid = rayonid;
    }

    public int getRayonid() {
        return rayonid;
    }

    public int getType() {
        return UNDEF_TYPE;
    }

    /**
     * By default an entry may be searched for any city id.
     */
    public Boolean canSearch(int city_id) {
        return true;
    }

    public String[] getNameArr() {
        return nameArr;
    }

    public void setNameArr(String[] arr) {
        nameArr = arr;
    }

    /**
     * Splits the upper-cased name on single spaces, so "Old  Town" yields an empty token between
     * OLD and TOWN. A null name leaves nameArr unchanged.
     */
    public void fillNameArr() {
        if (name != null) {
            nameArr = name.toUpperCase().split(" ");
        }
    }

    /**
     * Returns a new array holding a followed by b, e.g. lengths 2 and 1 give 3 elements; neither
     * array may be null.
     */
    protected String[] addElements(String[] a, String[] b) {
        String[] c = new String[a.length + b.length];
        System.arraycopy(a, 0, c, 0, a.length);
        System.arraycopy(b, 0, c, a.length, b.length);
        return c;
    }


    // Destination point reached from a start point after the given distance (km) along the bearing (degrees)
    public static Point getNextPoint(double start_lat, double start_lon, double distanceInKM, double bearing) {
        // Divides by the mean earth radius of 6371 km to turn distance into an angle in radians,
        // e.g. 111.19 km is about 0.01745 rad, or 1 degree.
        double angularDistance = distanceInKM / 6371.0;
        double trueCourse = bearing * Math.PI / 180.0;
        double lat1 = start_lat * Math.PI / 180.0;
        double lon1 = start_lon * Math.PI / 180.0;

        // Spherical destination formula: from (0,0), 111.19 km at bearing 0 gives lat2 of about 1
        // degree and leaves lon2 at 0.
        double lat2 = Math.asin(
                Math.sin(lat1) * Math.cos(angularDistance) +
                        Math.cos(lat1) * Math.sin(angularDistance) * Math.cos(trueCourse)
        );

        double lon2 = lon1 + Math.atan2(Math.sin(trueCourse) * Math.sin(angularDistance) * Math.cos(lat1),
                Math.cos(angularDistance) - Math.sin(lat1) * Math.sin(lat2));
        // Out-of-domain trigonometry yields NaN, and that is reported as null rather than as a
        // bogus point.
        if (Double.isNaN(lat2) || Double.isNaN(lon2)) {
            return null;
        }

        return new Point(lat2 * 180.0 / Math.PI, lon2 * 180.0 / Math.PI);
    }

    // Great-circle distance in km, or -1 if it cannot be computed
    public static double getRange(double curr_lat,
                                   double curr_lon,
                                   double dest_lat,
                                   double dest_lon) {

        // Identical points return early because rounding could push the acos argument just above
        // 1, which would give NaN.
        if (curr_lat == dest_lat && curr_lon == dest_lon) {
            return 0;
        }

        double conv_deg_rad = Math.PI / 180.0;
        double lat1 = curr_lat * conv_deg_rad;
        double lat2 = dest_lat * conv_deg_rad;
        double lon1 = curr_lon * conv_deg_rad;
        double lon2 = dest_lon * conv_deg_rad;
        double minThetha;
        double tmpdist;

        double cos11 = Math.cos(lat1) * Math.cos(lat2);
        double sin12 = Math.sin(lat1) * Math.sin(lat2);
        double cos22 = Math.cos(lon2 - lon1);


        // Spherical law of cosines gives the central angle in radians.
        tmpdist = Math.acos(cos11 * cos22 + sin12);
        minThetha = tmpdist / conv_deg_rad;
        // Converts the angle to degrees and then to arc minutes, which are nautical miles, e.g. 1
        // degree gives 60.
        double retVal = minThetha * 60;
        if (Double.isNaN(retVal)) {
            return -1.0;
        }

        // Converts nautical miles to km using 1852 m per mile, so 1 degree of arc is 111.12 km.
        retVal = retVal * 1852.0 / 1000.0;
        return retVal;

    }

    public String getDisplayName(boolean highlight) {
        return name;
    }

    public String toString() {
        return "BaseAddress:[idx=" + idx + ",name=" + name + "]";
    }
}
