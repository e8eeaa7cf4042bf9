/*
 * City entry with coordinates and a default flag; Place and Ulica read the flag when scoring
 * relevance.
 */
package lime.taxi.key.lib.dao.addressbase.old;

import java.util.List;

import lime.taxi.key.lib.comm.FindRec;

public class City extends BaseAddress {

	/**
	 * Boxed; Place.getAddRelev and Ulica.getAddRelev unbox it, so it must be set before they run.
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
		// Only this constructor fills nameArr; the no-arg one leaves it for a later fillNameArr
		// call.
		fillNameArr();
	}
	
	public void setDefaultcity(Boolean defaultcity) {
		this.defaultcity = defaultcity;
	}
	public Boolean getDefaultcity() {
		return defaultcity;
	}
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}
	public double getLatitude() {
		return latitude;
	}
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}
	public double getLongitude() {
		return longitude;
	}
	@Override
	public Boolean canSearch(int cityId) {
		// Searchable only in a context whose city id differs from this city's own idx.
		return cityId!=idx;
	}
	@Override
	public int getAddRelev(int cityid, List<FindRec> findrecs) {
		return 200;
	}
	
	@Override
	public int getType() {
		return CITY_TYPE;
	}
	
}
