/*
 * Street entry linked to its city and street category. fillNameArr turns the category
 * abbreviations plus the street name into search words. getAddRelev scores the street for a city
 * and search fragments using the category, the city's default flag and the city id.
 */
package lime.taxi.key.lib.dao.addressbase.old;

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
	public Ulica(int idx, String name, String abbrs, int ulicacategoryid, int cityid, int displaypriority) {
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
			if (ulicaCatRef != null) {
				// Abbreviations go before the name, so "st" and "Main" give ST, MAIN.
				if (ulicaCatRef.getAbbrs() != null) {
					// include the street category abbreviations in the searchable words
					nameArr = (ulicaCatRef.getAbbrs()+" "+name).toUpperCase().split(" ");
				}
			}
		}
	}
	

	@Override
	public Boolean canSearch(int cityId) {
		return true;
	}
	@Override
	public int getAddRelev(int cityid, List<FindRec> findrecs) 
	{
		// Needs ulicaCatRef and cityRef set. The base score is 150 when any fragment is a prefix
		// of the uppercased category abbreviations, else 50. A default city adds 70 and a matching
		// cityid adds 100, so scores range from 50 to 320.
		Boolean matched = false;
		int relev = 0;
		if (ulicaCatRef.getAbbrs() != null) {
			for (FindRec findrec : findrecs) 
			{
				if (ulicaCatRef.getAbbrs().toUpperCase().startsWith(findrec.getFindpart())) 
				{
					matched = true;
				}
			}
		}
		
		if (matched) 
		{
			relev = 150;
		} 
		else 
		{
			relev = 50;
		}
		if (this.cityRef.getDefaultcity()) 
		{
			relev = relev + 70;
		}
		if (cityid == this.cityid) {
			relev = relev + 100;
		}		
		return relev;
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
	
	@Override
	public int getType() {
		return ULICA_TYPE;
	}
	
}
