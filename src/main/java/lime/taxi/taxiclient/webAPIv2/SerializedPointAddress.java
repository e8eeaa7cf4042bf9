/*
 * Abstract base for addresses given as raw coordinates. Each subclass adds its own text field and
 * type tag, and passes latitude, longitude and accuracy up through the protected constructor.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * A point given by its coordinates and their accuracy in metres: one picked on the map, or one
 * the user named.
 */
public abstract class SerializedPointAddress extends SerializedAddress {
    private static final long serialVersionUID = 1L;

    double latitude;
    double longitude;
    /**
     * Accuracy is kept in whole metres only, and is 0 when the JSON lacks it.
     */
    int accuracy;

    protected SerializedPointAddress() {
    }

    protected SerializedPointAddress(double latitude, double longitude, int accuracy) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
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

    @Override
    public String toString() {
        // Uses the runtime class name, so a subclass that appends its own field still starts with
        // its own name.
        return getClass().getSimpleName() + "{" + "latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy + "}";
    }
}
