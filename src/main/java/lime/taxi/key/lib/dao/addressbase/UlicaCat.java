/*
 * Represents a street category with a name and space-separated abbreviations; Ulica puts these
 * ahead of its search tokens and matches search parts against them.
 */
package lime.taxi.key.lib.dao.addressbase;

public class UlicaCat extends BaseAddress {

    String abbrs;

    public UlicaCat() {
    }

    public UlicaCat(int idx, String name, String abbrs) {
        this.idx = idx;
        this.name = name;
        this.abbrs = abbrs;
    }

    public void setAbbrs(String abbrs) {
        this.abbrs = abbrs;
    }

    public String getAbbrs() {
        return abbrs;
    }

    @Override
    public int getType() {
        return ULICACAT_TYPE;
    }

}
