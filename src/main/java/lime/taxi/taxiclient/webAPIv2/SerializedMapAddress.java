package lime.taxi.taxiclient.webAPIv2;

/**
 * A point picked on the map: its coordinates, their accuracy in metres and the user's comment.
 */
public class SerializedMapAddress extends SerializedAddress {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "map";

    double latitude;
    double longitude;
    int accuracy;
    String comment;

    public SerializedMapAddress() {
    }

    public SerializedMapAddress(double latitude, double longitude, int accuracy, String comment) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.comment = comment;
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

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "SerializedMapAddress{" + "latitude=" + latitude + ", longitude=" + longitude + ", accuracy=" + accuracy + ", comment=" + comment + "}";
    }
}
