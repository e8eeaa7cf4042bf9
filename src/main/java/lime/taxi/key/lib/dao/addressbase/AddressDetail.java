/*
 * Holds one named address-detail entry, keeping only the index and name stored in BaseAddress.
 */
package lime.taxi.key.lib.dao.addressbase;

public class AddressDetail extends BaseAddress {

    public AddressDetail() {
    }

    public AddressDetail(int idx, String name) {
        this.idx = idx;
        this.name = name;
    }

}
