/*
 * Stores an address together with its RespAddressInfo as a second StoreSerializedAddress subtype.
 * Only getSerializedAddress overrides the parent; the info object is an extra property. Jackson
 * rebuilds it through the empty constructor and the setters, and it skips unknown keys.
 */
package lime.taxi.key.lib.ngui.address.storeserialized;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;
import lime.taxi.taxiclient.webAPIv2.SerializedAddress;

@JsonIgnoreProperties(ignoreUnknown = true)
public class StoreSerializedLimeAddress extends StoreSerializedAddress {

    private RespAddressInfo respAddressInfo;
    private SerializedAddress serializedAddress;

    public StoreSerializedLimeAddress(){}

    /**
     * Neither argument is checked, so either one may be stored as null.
     */
    public StoreSerializedLimeAddress(RespAddressInfo respAddressInfo, SerializedAddress serializedAddress) {
        this.respAddressInfo = respAddressInfo;
        this.serializedAddress = serializedAddress;
    }

    public RespAddressInfo getRespAddressInfo() {
        return respAddressInfo;
    }

    public void setRespAddressInfo(RespAddressInfo respAddressInfo) {
        this.respAddressInfo = respAddressInfo;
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
