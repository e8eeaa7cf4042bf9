/*
 * Holds one address search result: display lines, type, distance, icon file name, coordinates,
 * city, place and ulica names with their ids, house number, relev and a detail flag. createFrom
 * copies a webAPIv2 result into it field by field. compareTo sets the sort order: nearest first,
 * and at equal distance a "building" result goes ahead of the others.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class RespAddressInfo  implements Serializable , Comparable<Object>{
    private static final long serialVersionUID = 1L;

    int idx;
    /**
     * Compared with the literal "building" in compareTo when distances tie, so on a tie both
     * objects must have a non-null type.
     */
    String type;
    String firstLine;
    String secondLine;
    /**
     * Primary key of compareTo; smaller values sort first.
     */
    double distance;
    String iconFileName;

    Point coords;
    String cityName;
    String placeName;
    String ulicaName;
    String houseNumber;
    int relev;
    boolean hasDetail;
    String secondLineOrgs;
    
    int cityId;
    int ulicaId;
    int placeId;
    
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
	@Override
    public String toString() {
		String res = "RespAddressInfo:[idx="+idx+", type="+type+", firstLine="+firstLine+", secondLine="+secondLine+
				", distance="+distance+", iconFileName="+iconFileName+", coords="+coords+", cityName="+cityName+
				", placeName="+placeName+", ulicaName="+ulicaName+", houseNumber="+houseNumber+", relev="+relev+
				", hasDetail="+hasDetail+", secondLineOrgs="+secondLineOrgs+"]";
        return res;
    }

	/**
	 * Sorts by ascending distance, then puts the "building" type before any other type. With
	 * distances 80 and 120, the 80 result comes first. With two results at 50 of types "building"
	 * and "place", the building comes first. Two buildings at 50, or two non-buildings, compare
	 * equal.
	 */
	@Override
	public int compareTo(Object ai1) 
	{
		// The parameter is Object, so passing anything other than a RespAddressInfo throws
		// ClassCastException here.
		RespAddressInfo ai2 = (RespAddressInfo)ai1;
		// If either distance is NaN, both tests fail and the type rule alone decides.
		if (this.getDistance() > ai2.getDistance()) return 1;
		if (this.getDistance() < ai2.getDistance()) return -1;
		if (!this.getType().equals("building") && ai2.getType().equals("building")) return 1;
		if (this.getType().equals("building") && !ai2.getType().equals("building")) return -1;
		return 0;
	}
	/**
	 * Copies every field from the webAPIv2 result and converts coords through Point.createFrom; a
	 * null source gives null.
	 */
	public static RespAddressInfo createFrom(lime.taxi.taxiclient.webAPIv2.RespAddressInfo addinfo) {
		if (addinfo == null)
				return null;
		RespAddressInfo ret = new RespAddressInfo();
		ret.setIdx(addinfo.getIdx());
		ret.setType(addinfo.getType());
		ret.setFirstLine(addinfo.getFirstLine());
		ret.setSecondLine(addinfo.getSecondLine());
		ret.setSecondLineOrgs(addinfo.getSecondLineOrgs());
		ret.setCityName(addinfo.getCityName());
		ret.setUlicaName(addinfo.getUlicaName());
		ret.setPlaceName(addinfo.getPlaceName());
		ret.setHouseNumber(addinfo.getHouseNumber());
		ret.setDistance(addinfo.getDistance());
		ret.setRelev(addinfo.getRelev());
		ret.setIconFileName(addinfo.getIconFileName());
		ret.setCoords(Point.createFrom(addinfo.getCoords()));
		ret.setCityId(addinfo.getCityId());
		ret.setUlicaId(addinfo.getUlicaId());
		ret.setPlaceId(addinfo.getPlaceId());
		ret.setHasDetail(addinfo.getHasDetail());
		return ret;
	}

	
}
