/*
 * Holds one record linking an address detail id to a place id, with a numord value, next to the
 * inherited index and name. It adds no behaviour, so type, coordinates, searchability and
 * relevance all come from the BaseAddress defaults.
 */
package lime.taxi.key.lib.dao.addressbase;

public class AddressDetailPlace extends BaseAddress {

    int addressdetailid;
    int placeid;
    int numord;


    public AddressDetailPlace() {
    }

    /**
     * Assigns every field directly and leaves nameArr null.
     */
    public AddressDetailPlace(int idx, String name, int addressdetailid, int placeid, int numord) {
        this.idx = idx;
        this.name = name;
        this.addressdetailid = addressdetailid;
        this.placeid = placeid;
        this.numord = numord;
    }

    public void setAddressdetailid(int addressdetailid) {
        this.addressdetailid = addressdetailid;
    }

    public int getAddressdetailid() {
        return addressdetailid;
    }

    public void setPlaceid(int placeid) {
        this.placeid = placeid;
    }

    public int getPlaceid() {
        return placeid;
    }

    public void setNumord(int numord) {
        this.numord = numord;
    }

    public int getNumord() {
        return numord;
    }

}
