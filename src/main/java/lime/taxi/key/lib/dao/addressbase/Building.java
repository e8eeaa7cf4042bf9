/*
 * Stores a building's coordinates and the id of its street, and reports BUILDING_TYPE. ulicaRef is
 * set separately from idx_street; Place.fillNameArr follows it to the street name and the street
 * category abbreviations, and Place reads this building's coordinates when its own are 0.
 */
package lime.taxi.key.lib.dao.addressbase;

public class Building extends BaseAddress {

    int idx_street;
    double latitude;
    double longitude;

    /**
     * Set only through setUlicaRef and never by the constructors.
     */
    Ulica ulicaRef;

    public Building() {
    }

    public Building(int idx, String name, int idx_street, double latitude, double longitude) {
        this.idx = idx;
        this.name = name;
        this.idx_street = idx_street;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public void setIdx_street(int idx_street) {
        this.idx_street = idx_street;
    }

    public int getIdx_street() {
        return idx_street;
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
        return BUILDING_TYPE;
    }

    @Override
    public Boolean canSearch(int city_id) {
        // Searchable only when the passed id equals idx_street, e.g. canSearch(12) is true for
        // idx_street 12 and false for 13.
        return city_id == idx_street;
    }

    public Ulica getUlicaRef() {
        return ulicaRef;
    }

    public void setUlicaRef(Ulica ulicaRef) {
        this.ulicaRef = ulicaRef;
    }

}
