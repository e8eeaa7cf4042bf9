package lime.taxi.taxiclient.webAPIv2;

/**
 * A building (a house number on a street), by its id in the taxi's address base.
 */
public class SerializedLimeBuildingAddress extends SerializedLimeAddress {
    private static final long serialVersionUID = 1L;

    /**
     * Written as type "building"; it must stay equal to this class's name in SerializedAddress's
     * subtype list.
     */
    public static final String TYPE = "building";

    public SerializedLimeBuildingAddress() {
    }

    public SerializedLimeBuildingAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
