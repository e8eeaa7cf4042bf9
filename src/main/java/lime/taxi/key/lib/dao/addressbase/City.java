/*
 * Represents a city with coordinates and a defaultcity flag, and fills its search tokens at
 * construction. Streets and places refer to it through cityRef, and their relevance scores read
 * its defaultcity flag.
 */
package lime.taxi.key.lib.dao.addressbase;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;

public class City extends BaseAddress {

    /**
     * Boxed, so it stays null after the no-arg constructor, while Place and Ulica unbox it in
     * getAddRelev.
     */
    Boolean defaultcity;
    double latitude;
    double longitude;

    public City() {
    }

    public City(int idx, String name, boolean defaultcity, double latitude, double longitude) {
        this.idx = idx;
        this.name = name;
        this.defaultcity = defaultcity;
        this.latitude = latitude;
        this.longitude = longitude;
        // Only this constructor fills nameArr; a City built with setters keeps a null nameArr
        // until fillNameArr is called.
        fillNameArr();
    }

    public void setDefaultcity(Boolean defaultcity) {
        this.defaultcity = defaultcity;
    }

    public Boolean getDefaultcity() {
        return defaultcity;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public int getType() {
        return CITY_TYPE;
    }

    @Override
    public Boolean canSearch(int city_id) {
        // A city can be searched for any id except its own index.
        return city_id != idx;
    }

    @Override
    public int getAddRelev(int city_id, List<FindRec> findRecs) {
        // Returns a flat 200 whatever the city id and search parts are.
        int addRelev = 200;
        return addRelev;
    }

}
