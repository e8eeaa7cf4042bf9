package lime.taxi.currency;

/**
 * The currencies costs are shown in; UNKNOWN stands for any other, shown as a bare number.
 */
public enum Currency {
    UNKNOWN, RUB, UAH, BYN, KZT;

    /**
     * The currency by its code as the server sends it ("RUB", case ignored); UNKNOWN for null or
     * any other code.
     */
    public static Currency fromValue(String value) {
        // The constant's name is matched against the code, so renaming a constant changes which
        // code maps to it.
        for (Currency currency : values()) {
            if (currency.name().equalsIgnoreCase(value)) {
                return currency;
            }
        }
        return UNKNOWN;
    }
}
