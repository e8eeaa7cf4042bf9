package lime.taxi.taxiclient.webAPIv2;

/**
 * No address: the place of an address not yet chosen.
 */
public class SerializedEmptyAddress extends SerializedAddress {
    private static final long serialVersionUID = 1L;

    /**
     * Written as type "empty"; this address has no other field.
     */
    public static final String TYPE = "empty";

    public SerializedEmptyAddress() {
    }

    @Override
    public String getType() {
        return TYPE;
    }

    @Override
    public String toString() {
        return "SerializedEmptyAddress{}";
    }
}
