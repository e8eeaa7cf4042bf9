package lime.taxi.key.lib.dao;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;

/**
 * The route of a past trip, pickup first.
 */
public class HistoryTripAddresListRec {

    /**
     * Starts empty, and the getter hands out this same list, so callers fill it in place.
     */
    private List<Address> addressList = new ArrayList<Address>();

    public HistoryTripAddresListRec() {
    }

    public List<Address> getAddressList() {
        return addressList;
    }
}
