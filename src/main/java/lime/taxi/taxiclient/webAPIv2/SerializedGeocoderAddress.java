/*
 * Shared base for the geocoder-found addresses: it holds the coordinates, the kind and the split
 * name parts, while each concrete subclass adds only its type tag. The public constructors of the
 * subclasses pass all ten values straight to the protected constructor in the same order. Their
 * no-argument constructors run the protected empty one, so Jackson sets fields through the
 * setters. Any text part missing from the JSON stays null, and the coordinates stay 0.0.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * An address found by a geocoder (Yandex or Google): its point, the kind of object (house,
 * street, ...) and the parts of its name, with the user's comment.
 */
public abstract class SerializedGeocoderAddress extends SerializedAddress {
    private static final long serialVersionUID = 1L;

    double latitude;
    double longitude;
    /**
     * Kind is a plain string; nothing here checks it against a fixed set.
     */
    String kind;
    String country;
    String region;
    String city;
    String street;
    String building;
    String place;
    String comment;

    protected SerializedGeocoderAddress() {
    }

    /**
     * The ten values are positional: two doubles, then eight strings. Swapping two of the strings
     * still compiles, so callers must keep this order.
     */
    protected SerializedGeocoderAddress(double latitude, double longitude, String kind, String country, String region, String city, String street, String building, String place, String comment) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.kind = kind;
        this.country = country;
        this.region = region;
        this.city = city;
        this.street = street;
        this.building = building;
        this.place = place;
        this.comment = comment;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getKind() {
        return kind;
    }

    public void setKind(String kind) {
        this.kind = kind;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getBuilding() {
        return building;
    }

    public void setBuilding(String building) {
        this.building = building;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // getSimpleName gives the concrete class as the prefix, e.g.
        // SerializedYandexAddress{latitude=1.0, longitude=2.0, kind=house, ...}, so neither
        // subclass has to override this.
        return getClass().getSimpleName() + "{" + "latitude=" + latitude + ", longitude=" + longitude + ", kind=" + kind + ", country=" + country + ", region=" + region + ", city=" + city + ", street=" + street + ", building=" + building + ", place=" + place + ", comment=" + comment + "}";
    }
}
