package lime.taxi.taxiclient.webAPIv2;

/**
 * An address the operator entered by hand, by its id in the taxi's address base.
 */
public class SerializedLimeManualAddress extends SerializedLimeAddress {
    private static final long serialVersionUID = 1L;

    /**
     * Sent and read as "manual"; SerializedAddress's subtype list finds this class by it.
     */
    public static final String TYPE = "manual";

    public SerializedLimeManualAddress() {
    }

    public SerializedLimeManualAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
