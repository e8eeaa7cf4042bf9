/*
 * Represents a place category with a name, space-separated abbreviations used in search, a shown
 * abbreviation string and an icon file name. Place reads abbrs to extend its search tokens and to
 * raise relevance when a search part prefixes them.
 */
package lime.taxi.key.lib.dao.addressbase;

public class PlacesCat extends BaseAddress {

    String showedabbrs;
    /**
     * Readers upper-case this string before splitting or comparing it.
     */
    String abbrs;
    String iconfilename;

    public  PlacesCat() {
    }

    public PlacesCat(int idx, String name, String abbrs, String iconfilename) {
        this.idx = idx;
        this.name = name;
        this.abbrs = abbrs;
        this.iconfilename = iconfilename;
        setName(name);
    }

    public void setShowedabbrs(String showedabbrs) {
        this.showedabbrs = showedabbrs;
    }

    public String getShowedabbrs() {
        return showedabbrs;
    }

    public void setAbbrs(String abbrs) {
        this.abbrs = abbrs;
    }

    public String getAbbrs() {
        return abbrs;
    }

    public void setIconfilename(String iconfilename) {
        this.iconfilename = iconfilename;
    }

    public String getIconfilename() {
        return iconfilename;
    }

    @Override
    public int getType() {
        // Reports PLACE_TYPE, the same code Place reports.
        return PLACE_TYPE;
    }

}
