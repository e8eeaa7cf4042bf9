/*
 * Public place linked to its building, city and place category. After those references are set,
 * fillNameArr builds search words from the place, category, city and street. getAddRelev then
 * scores the place for a city and a set of search fragments. Coordinates fall back to the linked
 * building's when the place's own are zero.
 */
package lime.taxi.key.lib.dao.addressbase.old;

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
	
	int displaypriority;
	
	Building buildingRef;
	City cityRef;
	PlacesCat placesCatRef;
	
	public Place() {
		
	}
	
	public Place(int idx, String name, int publicplacecategoryid, int buildingid, double latitude, 
			double longitude, int ulicaid, int cityid, String namesyn, int displaypriority) {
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
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLatitude() {
		// Zero means unset: a place stored with latitude 0 and a building at 55.7 reports 55.7;
		// with no building it reports 0.
		if (latitude != 0) {
			return latitude;
		} else {
			if (getBuildingRef() != null) {
				return getBuildingRef().getLatitude();
			} else {
				return 0;
			}
		}
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLongitude() {
		// Same zero fallback to the building as getLatitude, applied to longitude.
		if (longitude != 0) {
			return longitude;
		} else {
			if (getBuildingRef() != null) {
				return getBuildingRef().getLongitude();
			} else {
				return 0;
			}
		}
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
	public Boolean canSearch(int cityId) {
		return true;
	}

	@Override
	public void fillNameArr() {
		// Unlike the base version, name must be non-null here. Words are appended in this order:
		// place name, category abbreviations, city name, street category abbreviations, street
		// name. For "Grand Hotel" with abbreviations "htl" in city "Riverton" and no building,
		// this gives GRAND, HOTEL, HTL, RIVERTON.
		nameArr = name.toUpperCase().split(" ");
		if (nameArr != null) {
			if (placesCatRef!= null) {
				if (placesCatRef.getAbbrs() != null)
					nameArr = addElements(nameArr, placesCatRef.getAbbrs().toUpperCase().split(" "));
			}
			if (cityRef != null) {
				if (cityRef.getName() != null)
					nameArr = addElements(nameArr, cityRef.getName().toUpperCase().split(" "));
			}
			if (buildingRef != null) {
				if (buildingRef.getUlicaRef() != null) {
					if (buildingRef.getUlicaRef().getUlicaCatRef() != null) {
						if (buildingRef.getUlicaRef().getUlicaCatRef().getAbbrs() != null) {
							nameArr = addElements(nameArr, buildingRef.getUlicaRef().getUlicaCatRef().getAbbrs().toUpperCase().split(" "));
						}
					}
					if (buildingRef.getUlicaRef().getName() != null)
						nameArr = addElements(nameArr, buildingRef.getUlicaRef().getName().toUpperCase().split(" "));
				}
			}
		}
	}	
	
	@Override
	public int getAddRelev(int cityid, List<FindRec> findrecs) {
		int relev = 0;
		Boolean matched = false;
		if (placesCatRef!= null) 
		{
			if (placesCatRef.getAbbrs() != null) 
			{
				// Any fragment that is a prefix of the uppercased category abbreviations sets the
				// flag; an empty fragment always matches, and fragments are compared as given, not
				// uppercased.
				for (FindRec findrec : findrecs) 
				{
					if (placesCatRef.getAbbrs().toUpperCase().startsWith(findrec.getFindpart())) 
					{
						matched = true;
					}
				}
			}
		}
		if (matched) 
		{
			relev = 100;
		}
		// cityRef must be set here. Scores add up: 100 for a category match, 70 for a default city
		// and 100 when cityid matches, so all three give 270.
		if (this.cityRef.getDefaultcity()) 
		{
			relev = relev + 70;
		}
		if (cityid == this.cityid) 
		{
			relev = relev + 100;
		}
		return relev;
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

	@Override
	public int getType() {
		return PLACE_TYPE;
	}

	
}
