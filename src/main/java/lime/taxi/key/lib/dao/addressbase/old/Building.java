/*
 * Building record with its own coordinates, an idx_street link and an optional Ulica reference;
 * Place reads the Ulica and its category through this reference to extend its search words.
 */
package lime.taxi.key.lib.dao.addressbase.old;

public class Building extends BaseAddress {

	int idx_street;
	double latitude;
	double longitude;
	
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
		// True only when the given id equals idx_street.
		return cityId==idx_street;
	}
	public Ulica getUlicaRef() {
		return ulicaRef;
	}
	public void setUlicaRef(Ulica ulicaRef) {
		this.ulicaRef = ulicaRef;
	}

	@Override
	public int getType() {
		return BUILDING_TYPE;
	}
	
}
