/*
 * Geocoder address that adds only the tag "google". Jackson matches this tag against the "type"
 * property to read the JSON back as this class; all fields come from SerializedGeocoderAddress.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * An address found by the Google geocoder or places.
 */
public class SerializedGoogleAddress extends SerializedGeocoderAddress {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "google";

    public SerializedGoogleAddress() {
    }

    public SerializedGoogleAddress(double latitude, double longitude, String kind, String country, String region, String city, String street, String building, String place, String comment) {
        super(latitude, longitude, kind, country, region, city, street, building, place, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
