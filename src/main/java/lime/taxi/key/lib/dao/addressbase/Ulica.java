/*
 * Represents a street whose search tokens and relevance depend on its UlicaCat category and its
 * owning City, both set after construction. fillNameArr puts the category abbreviations ahead of
 * the street name. getAddRelev starts the score at 50 or 150 and adds bonuses for a default city
 * and for the city being searched.
 */
package lime.taxi.key.lib.dao.addressbase;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;

public class Ulica extends BaseAddress {

    int ulicacategoryid;
    int cityid;
    int displaypriority;

    City cityRef;
    UlicaCat ulicaCatRef;

    public Ulica() {

    }

    /**
     * The idx_text argument is not stored in any field.
     */
    public Ulica(int idx, String name, String idx_text, int ulicacategoryid, int cityid, int displaypriority) {
        this.idx = idx;
        this.name = name;
        this.ulicacategoryid = ulicacategoryid;
        this.cityid = cityid;
        this.displaypriority = displaypriority;
    }

    public void setUlicacategoryid(int ulicacategoryid) {
        this.ulicacategoryid = ulicacategoryid;
    }

    public int getUlicacategoryid() {
        return ulicacategoryid;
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
    public void fillNameArr() {
        if (name != null) {
            nameArr = name.toUpperCase().split(" ");
            if (ulicaCatRef!=null && ulicaCatRef.getAbbrs()!=null) {
                // Puts the abbreviations first, e.g. abbrs "AB" and name "Main St" give [AB, MAIN,
                // ST].
                nameArr = (ulicaCatRef.getAbbrs()+" "+name).toUpperCase().split(" ");
            }
        }
    }

    @Override
    public int getType() {
        return ULICA_TYPE;
    }

    @Override
    public Boolean canSearch(int city_id) {
        // Streets can be searched for any city.
        return true;
    }

    @Override
    public int getAddRelev(int city_id, List<FindRec> findRecs) {
        int addRelev = 0;
        boolean isCatFindRec = false;
        // Requires ulicaCatRef and cityRef to be set, with a non-null defaultcity, or this method
        // throws.
        if (ulicaCatRef.getAbbrs()!=null) {
            for (FindRec finrec: findRecs) {
                // Only a prefix of the whole upper-cased abbreviation string counts, so a later
                // abbreviation in the list never matches.
                if (ulicaCatRef.getAbbrs().toUpperCase().startsWith(finrec.getFindpart())) {
                    isCatFindRec = true;
                }
            }
        }
        // Scores run from 50 up to 150+70+100=320 when the category matches, the city is the
        // default and it equals city_id.
        if (isCatFindRec) {
            addRelev = 150;
        } else {
            addRelev = 50;
        }
        if (cityRef.getDefaultcity()) {
            addRelev += 70;
        }
        if (city_id == cityid) {
            addRelev = addRelev + 100;
        }
        return addRelev;
    }

    public City getCityRef() {
        return cityRef;
    }

    public void setCityRef(City cityRef) {
        this.cityRef = cityRef;
    }

    public UlicaCat getUlicaCatRef() {
        return ulicaCatRef;
    }

    public void setUlicaCatRef(UlicaCat ulicaCatRef) {
        this.ulicaCatRef = ulicaCatRef;
    }
}
