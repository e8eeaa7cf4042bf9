/*
 * Holds one SerializedAddress as a StoreSerializedAddress subtype. Jackson can rebuild it through
 * the empty constructor and the setter, and it ignores unknown JSON keys. toString uses the
 * parent's version.
 */
package lime.taxi.key.lib.ngui.address.storeserialized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreSerializedCustomAddress extends StoreSerializedAddress {

    private SerializedAddress serializedAddress;

    /**
     * Jackson needs this no-argument constructor to create the object before it calls the setter.
     */
    public StoreSerializedCustomAddress(){}

    public StoreSerializedCustomAddress(SerializedAddress serializedAddress) {
        this.serializedAddress = serializedAddress;
    }

    @Override
    public SerializedAddress getSerializedAddress() {
        return serializedAddress;
    }

    public void setSerializedAddress(SerializedAddress serializedAddress) {
        this.serializedAddress = serializedAddress;
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
