/*
 * Holds a primary string, a secondary string and an enabled flag, all fixed at construction and
 * returned by plain getters with no other logic.
 */
package lime.taxi.key.lib.ngui.address.builder;

public class AddressBuilder {

    private final String primaryValue;
    private final String secondaryValue;
    private final boolean enabled;

    public AddressBuilder(String primaryValue, String secondaryValue, boolean enabled) {
        this.primaryValue = primaryValue;
        this.secondaryValue = secondaryValue;
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String primary() {
        return primaryValue;
    }

    public String secondary() {
        return secondaryValue;
    }

}
