/*
 * Point address with a free-text comment, tagged "map" for Jackson's subtype lookup; the
 * coordinates and accuracy live in SerializedPointAddress.
 */
package lime.taxi.taxiclient.webAPIv2;

/**
 * A point picked on the map, with the user's comment.
 */
public class SerializedMapAddress extends SerializedPointAddress {
    private static final long serialVersionUID = 1L;

    public static final String TYPE = "map";

    String comment;

    public SerializedMapAddress() {
    }

    public SerializedMapAddress(double latitude, double longitude, int accuracy, String comment) {
        super(latitude, longitude, accuracy);
        this.comment = comment;
    }

    @Override
    public String getType() {
        return TYPE;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // Adds the comment after the parent's text, e.g. SerializedMapAddress{latitude=1.0,
        // longitude=2.0, accuracy=20}{comment=gate}.
        return super.toString() + "{comment=" + comment + "}";
    }
}
