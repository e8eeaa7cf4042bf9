/*
 * Abstract base for all addresses: it holds the shared nullAddress placeholder, clone delegates to
 * each subclass's copy, and toString is built from serialized output.
 */
package lime.taxi.key.lib.ngui.address;

public abstract class Address implements IAddressDetails {

    // Объект "Нет адреса"
    public static final NullAddress nullAddress = new NullAddress();

    protected Address() {

    }

    public abstract Address copy();

    public Object clone() {
        return copy();
    }

    public String toString() {
        return "Address: [" + serialized().toString() + "]";
    }
}
