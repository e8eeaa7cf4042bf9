/*
 * Point address that adds a user-given name to the coordinates and accuracy kept by
 * SerializedPointAddress; its tag "custom" lets Jackson pick this class.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * A point the user named themselves.
 */
public class SerializedCustomAddress extends SerializedPointAddress {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "custom";

    String name;

    public SerializedCustomAddress() {
    }

    public SerializedCustomAddress(double latitude, double longitude, int accuracy, String name) {
        super(latitude, longitude, accuracy);
        this.name = name;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Output example: SerializedCustomAddress{latitude=1.0, longitude=2.0,
        // accuracy=10}{name=Home}.
        return super.toString() + "{name=" + name + "}";
    }
}
