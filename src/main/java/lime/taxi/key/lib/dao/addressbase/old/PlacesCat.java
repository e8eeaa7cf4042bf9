/*
 * Place category whose space-separated abbreviations Place adds to its search words and tests
 * against search fragments in getAddRelev; it also carries display abbreviations and an icon file
 * name.
 */
package lime.taxi.key.lib.dao.addressbase.old;

public class PlacesCat extends BaseAddress {

	String abbrs;
	String showedabbrs;
	String iconfilename;
	
	public PlacesCat() {
		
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
		return PLACE_TYPE;
	}
	
}
