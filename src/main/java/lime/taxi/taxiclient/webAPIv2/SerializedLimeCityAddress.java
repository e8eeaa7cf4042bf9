package lime.taxi.taxiclient.webAPIv2;

/**
 * A city or settlement as a whole, by its id in the taxi's address base.
 */
public class SerializedLimeCityAddress extends SerializedLimeAddress {
    private static final long serialVersionUID = 1L;

    /**
     * The JSON type name; renaming it makes addresses stored as "city" unreadable.
     */
    public static final String TYPE = "city";

    public SerializedLimeCityAddress() {
    }

    public SerializedLimeCityAddress(int idx, String comment) {
        super(idx, comment);
    }

    @Override
    public String getType() {
        return TYPE;
    }
}
