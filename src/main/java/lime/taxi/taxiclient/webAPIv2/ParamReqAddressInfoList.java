/*
 * Request body for getInfoAdr, holding an auth record and a list of short address entries, read
 * and written by Jackson with unknown properties ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAddressInfoList {
    /**
     * Its getter makes the JSON property "authRec", unlike the "authrec" spelling used by the
     * other request classes.
     */
    ParamReqAuthRec authRec;
    /**
     * Starts as an empty list so a fresh request never holds a null list, though
     * setAddressInfoList can still store null.
     */
    List<ParamShortAddressInfo> addressInfoList = new ArrayList<ParamShortAddressInfo>();

    public ParamReqAuthRec getAuthRec() {
        return authRec;
    }

    public void setAuthRec(ParamReqAuthRec authRec) {
        this.authRec = authRec;
    }

    public List<ParamShortAddressInfo> getAddressInfoList() {
        return addressInfoList;
    }

    public void setAddressInfoList(List<ParamShortAddressInfo> addressInfoList) {
        this.addressInfoList = addressInfoList;
    }

    @Override
    public String toString() {
        return "ParamAddressInfoList{" +
                "addressInfoList=" + addressInfoList +
                '}';
    }
}
