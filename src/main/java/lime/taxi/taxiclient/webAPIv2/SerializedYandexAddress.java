/*
 * Geocoder address tagged "yandex". It differs from SerializedGoogleAddress only in this tag,
 * which decides which class Jackson builds when it reads the "type" property.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * An address found by the Yandex geocoder.
 */
public class SerializedYandexAddress extends SerializedGeocoderAddress {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "yandex";

    public SerializedYandexAddress() {
    }

    public SerializedYandexAddress(double latitude, double longitude, String kind, String country, String region, String city, String street, String building, String place, String comment) {
        super(latitude, longitude, kind, country, region, city, street, building, place, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
