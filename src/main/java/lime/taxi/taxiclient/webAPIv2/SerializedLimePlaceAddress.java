package lime.taxi.taxiclient.webAPIv2;

/**
 * A named place (a station, a shop, a landmark), by its id in the taxi's address base.
 */
public class SerializedLimePlaceAddress extends SerializedLimeAddress {
    private static final long serialVersionUID = 1L;

    /**
     * The name Jackson reads back as this class; it must stay "place" for addresses already
     * stored.
     */
    public static final String TYPE = "place";

    public SerializedLimePlaceAddress() {
    }

    public SerializedLimePlaceAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
