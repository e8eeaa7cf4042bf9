/*
 * Represents a public place whose coordinates, search tokens and relevance come from references to
 * a Building, City and PlacesCat that are set after construction. Its own coordinates fall back to
 * the building's when they are 0. fillNameArr must run after those references are set, because it
 * appends tokens taken from them, and getAddRelev needs cityRef set.
 */
package lime.taxi.key.lib.dao.addressbase;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;

public class Place extends BaseAddress {

    int publicplacecategoryid;
    int buildingid;
    double latitude;
    double longitude;
    int ulicaid;
    int cityid;
    String namesyn;

    /**
     * Stored and exposed through its accessors only; nothing here reads it for ranking.
     */
    int displaypriority;

    /**
     * These references are filled by setters, never by the constructors.
     */
    Building buildingRef;
    City cityRef;
    PlacesCat placesCatRef;

    public Place() {
    }

    public Place(int idx, String name, int publicplacecategoryid, int buildingid, double latitude, double longitude, int ulicaid, int cityid, String namesyn, int displaypriority) {
        this.idx = idx;
        this.name = name;
        this.publicplacecategoryid = publicplacecategoryid;
        this.buildingid = buildingid;
        this.latitude = latitude;
        this.longitude = longitude;
        this.ulicaid = ulicaid;
        this.cityid = cityid;
        this.namesyn = namesyn;
        this.displaypriority = displaypriority;
    }

    public void setPublicplacecategoryid(int publicplacecategoryid) {
        this.publicplacecategoryid = publicplacecategoryid;
    }

    public int getPublicplacecategoryid() {
        return publicplacecategoryid;
    }

    public void setBuildingid(int buildingid) {
        this.buildingid = buildingid;
    }

    public int getBuildingid() {
        return buildingid;
    }

    @Override
    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    @Override
    public double getLatitude() {
        // A stored latitude of exactly 0 counts as absent: with latitude 0 and a building at 55.7
        // the result is 55.7, and with no building it is 0.
        double lat = 0;
        if (this.latitude != 0) {
            lat = this.latitude;
        } else if (getBuildingRef() != null) {
            lat = getBuildingRef().getLatitude();
        }
        return lat;
    }

    @Override
    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    @Override
    public double getLongitude() {
        // Same fallback as getLatitude, applied to longitude.
        double lon = 0;
        if (this.longitude != 0) {
            lon = this.longitude;
        } else if (getBuildingRef() != null) {
            lon = getBuildingRef().getLongitude();
        }
        return lon;
    }

    public void setUlicaid(int ulicaid) {
        this.ulicaid = ulicaid;
    }

    public int getUlicaid() {
        return ulicaid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public int getCityid() {
        return cityid;
    }

    public void setDisplaypriority(int displaypriority) {
        this.displaypriority = displaypriority;
    }

    public int getDisplaypriority() {
        return displaypriority;
    }

    @Override
    public int getType() {
        return PLACE_TYPE;
    }

    /**
     * Places can be searched for any city.
     */
    @Override
    public Boolean canSearch(int city_id) {
        return true;
    }

    @Override
    public void fillNameArr() {
        // Unlike the base version, this does not check name for null.
        nameArr = name.toUpperCase().split(" ");
        if (nameArr != null) {
            // Tokens are appended in this order: place name, category abbreviations, city name,
            // street category abbreviations, street name. For example, "Central Park" in city
            // "Springfield" with no building gives [CENTRAL, PARK, SPRINGFIELD].
            if (placesCatRef!=null && placesCatRef.getAbbrs()!=null) nameArr = addElements(nameArr, placesCatRef.getAbbrs().toUpperCase().split(" "));

            if (cityRef!=null && cityRef.getName()!=null) nameArr = addElements(nameArr, cityRef.getName().toUpperCase().split(" "));

            // Each step in the chain from building to street to category is null-checked, so a
            // missing link simply skips that token group.
            if (buildingRef != null && buildingRef.getUlicaRef() != null &&
                    buildingRef.getUlicaRef().getUlicaCatRef() != null &&
                    buildingRef.getUlicaRef().getUlicaCatRef().getAbbrs() != null)
                nameArr = addElements(nameArr, buildingRef.getUlicaRef().getUlicaCatRef().getAbbrs().toUpperCase().split(" "));

            if (buildingRef != null && buildingRef.getUlicaRef() != null && buildingRef.getUlicaRef().getName() != null)
                nameArr = addElements(nameArr, buildingRef.getUlicaRef().getName().toUpperCase().split(" "));
        }
    }

    @Override
    public int getAddRelev(int city_id, List<FindRec> findRecs) {
        int addRelev = 0;
        boolean isCatFindRec = false;
        if (placesCatRef != null && placesCatRef.getAbbrs() != null) {
            // The whole upper-cased abbreviation string must start with a search part, and the
            // part is not upper-cased here. With abbrs "AB CD", the part "AB" matches but "CD"
            // does not.
            for (FindRec finrec: findRecs) {
                if (placesCatRef.getAbbrs().toUpperCase().startsWith(finrec.getFindpart())) {
                    isCatFindRec = true;
                }
            }
        }

        // A category match contributes 100, and no match contributes 0.
        if (isCatFindRec) {
            addRelev = 100;
        }
        // Needs cityRef set and its defaultcity non-null, because the Boolean is unboxed here.
        if (cityRef.getDefaultcity()) {
            addRelev += 70;
        }
        // Bonuses add up: a category match, a default city and the searched city give
        // 100+70+100=270, so the range is 0 to 270.
        if (city_id == cityid) {
            addRelev = addRelev + 100;
        }
        return addRelev;
    }

    public Building getBuildingRef() {
        return buildingRef;
    }

    public void setBuildingRef(Building buildingRef) {
        this.buildingRef = buildingRef;
    }

    public City getCityRef() {
        return cityRef;
    }

    public void setCityRef(City cityRef) {
        this.cityRef = cityRef;
    }

    public PlacesCat getPlacesCatRef() {
        return placesCatRef;
    }

    public void setPlacesCatRef(PlacesCat placesCatRef) {
        this.placesCatRef = placesCatRef;
    }

    public String getNamesyn() {
        return namesyn;
    }

    public void setNamesyn(String namesyn) {
        this.namesyn = namesyn;
    }
}
