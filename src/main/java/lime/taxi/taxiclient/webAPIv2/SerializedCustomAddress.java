package lime.taxi.taxiclient.webAPIv2;

/**
 * A point the user named themselves: its coordinates, their accuracy in metres and the name.
 */
public class SerializedCustomAddress extends SerializedAddress {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "custom";

    double latitude;
    double longitude;
    int accuracy;
    String name;

    public SerializedCustomAddress() {
    }

    public SerializedCustomAddress(double latitude, double longitude, int accuracy, String name) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.name = name;
    }

    @Override
    public String getType() {
        return TYPE;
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

    public int getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(int accuracy) {
        this.accuracy = accuracy;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "SerializedCustomAddress{" + "latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy + ", name=" + name + "}";
    }
}
