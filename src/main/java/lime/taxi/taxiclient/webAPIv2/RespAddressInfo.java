/*
 * Represents one address search result: display lines, distance, an icon file name, coordinates,
 * city, place and street names with their ids, house number, relevance and a detail flag, bound
 * from JSON with unknown properties skipped. Its natural order puts the nearest results first and,
 * at equal distance, puts the type "building" ahead of other types. Collections.sort on a list of
 * these therefore yields that order.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RespAddressInfo implements Serializable, Comparable {

	private static final long serialVersionUID = 1L;

	int idx;
	/**
	 * Read by compareTo only when two distances are equal; otherwise it is not touched.
	 */
	String type;

	String firstLine;
	String secondLine;
	/**
	 * The primary sort key in compareTo: a smaller distance sorts first.
	 */
	double distance;

	String iconFileName;
	Point coords;
	String cityName;
	String placeName;
	String ulicaName;
	int cityId;
	int placeId;
	int ulicaId;
	String houseNumber;
	/**
	 * Stored as given; compareTo does not use it.
	 */
	int relev;
	boolean hasDetail;
	int buildingId;
	String secondLineOrgs;

	public RespAddressInfo() {
		super();
	}

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getFirstLine() {
		return firstLine;
	}

	public void setFirstLine(String firstLine) {
		this.firstLine = firstLine;
	}

	public String getSecondLine() {
		return secondLine;
	}

	public void setSecondLine(String secondLine) {
		this.secondLine = secondLine;
	}

	public String getSecondLineOrgs() {
		return secondLineOrgs;
	}

	public void setSecondLineOrgs(String secondLineOrgs) {
		this.secondLineOrgs = secondLineOrgs;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public String getIconFileName() {
		return iconFileName;
	}

	public void setIconFileName(String iconFileName) {
		this.iconFileName = iconFileName;
	}

	public Point getCoords() {
		return coords;
	}

	public void setCoords(Point coords) {
		this.coords = coords;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getUlicaName() {
		return ulicaName;
	}

	public void setUlicaName(String ulicaName) {
		this.ulicaName = ulicaName;
	}

	public String getPlaceName() {
		return placeName;
	}

	public void setPlaceName(String placeName) {
		this.placeName = placeName;
	}

	public String getHouseNumber() {
		return houseNumber;
	}

	public void setHouseNumber(String houseNumber) {
		this.houseNumber = houseNumber;
	}

	public int getRelev() {
		return relev;
	}

	public void setRelev(int relev) {
		this.relev = relev;
	}

	public int getCityId() {
		return cityId;
	}

	public void setCityId(int cityId) {
		this.cityId = cityId;
	}

	public int getUlicaId() {
		return ulicaId;
	}

	public void setUlicaId(int ulicaId) {
		this.ulicaId = ulicaId;
	}

	public int getPlaceId() {
		return placeId;
	}

	public void setPlaceId(int placeId) {
		this.placeId = placeId;
	}

	public boolean getHasDetail() {
		return hasDetail;
	}

	public void setHasDetail(boolean hasDetail) {
		this.hasDetail = hasDetail;
	}

	public int getBuildingId() {
		return buildingId;
	}

	public void setBuildingId(int buildingId) {
		this.buildingId = buildingId;
	}

	@Override
	public String toString() {
		return "RespAddressInfo:[" + "idx=" + idx + ", type=" + type + ", firstLine=" + firstLine + ", secondLine=" + secondLine + ", distance=" + distance + ", iconFileName=" + iconFileName + ", coords=" + coords + ", cityName=" + cityName + ", placeName=" + placeName + ", ulicaName=" + ulicaName + ", houseNumber=" + houseNumber + ", relev=" + relev + ", hasDetail=" + hasDetail + ", secondLineOrgs=" + secondLineOrgs + ']';
	}

	/**
	 * Orders by distance, then puts type "building" first; otherwise equal. A null type throws
	 * NullPointerException.
	 */
	@Override
	public int compareTo(Object o) {
		// The class implements the raw Comparable, so the argument arrives as Object; comparing
		// with anything other than a RespAddressInfo throws ClassCastException here.
		RespAddressInfo tmp = (RespAddressInfo)o;
		// если расстояние больше, то этот больше
		if (this.getDistance() > tmp.getDistance()) {
			// For example, this at 120.0 against another at 80.0 returns 1, so this entry sorts
			// after the other.
			return 1;
		}
		if (this.getDistance() < tmp.getDistance()) {
			return -1;
		}
		// если тип не дом, а сравниваемый дом, то этот больше
		if (!this.getType().equals("building") && tmp.getType().equals("building")) {
			return 1;
		}
		if (this.getType().equals("building") && !tmp.getType().equals("building")) {
			return -1;
		}
		// Same distance and both "building", or both not, gives 0. Because equals is not
		// overridden, a sorted set using this order keeps only one of two such entries, while a
		// stable list sort keeps both in their input order.
		return 0;
	}
}
