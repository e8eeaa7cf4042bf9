/*
 * Header of a past trip, holding its reference id, end time and address list, with shortcuts for
 * the first and last address. Both shortcuts return Address.nullAddress instead of null when the
 * address is missing.
 */
package lime.taxi.key.lib.dao;

import java.util.Date;

import lime.taxi.key.lib.ngui.address.Address;

public class HistoryTripHeader {
    private String refId;

    private Date endtime;

    private HistoryTripAddresListRec addressList = new HistoryTripAddresListRec();

    public HistoryTripHeader() {
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public HistoryTripAddresListRec getAddressList() {
        return addressList;
    }

    public void setAddressList(HistoryTripAddresListRec addressList) {
        this.addressList = addressList;
    }

    /**
     * First address is the pickup; an empty list gives nullAddress.
     */
    public Address getAddressFrom() {
        Address ret = Address.nullAddress;
        if (getAddressList().getAddressList().size() > 0) {
            ret = getAddressList().getAddressList().get(0);
        }
        return ret;
    }

    /**
     * Needs at least two addresses, so a trip with only a pickup reports nullAddress as its
     * destination, not the pickup again.
     */
    public Address getAddressTo() {
        Address ret = Address.nullAddress;
        if (getAddressList().getAddressList().size() > 1) {
            ret = getAddressList().getAddressList().get(getAddressList().getAddressList().size()-1);
        }
        return ret;
    }
}
