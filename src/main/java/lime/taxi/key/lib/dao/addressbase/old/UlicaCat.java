/*
 * Street category holding the abbreviations that Ulica and Place add to their search words and
 * match against search fragments.
 */
package lime.taxi.key.lib.dao.addressbase.old;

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
