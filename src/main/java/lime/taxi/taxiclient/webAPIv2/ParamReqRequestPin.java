/*
 * Request body for asking for a PIN, bound to JSON by getter and setter names. Unlike the feedback
 * and address-detail requests, it carries no auth record.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Asks for a PIN to be sent to a phone number, in a district.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRequestPin implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A plain int, so a request built without setConfigid sends 0.
     */
    int configid;
    String phone;

    public ParamReqRequestPin() {
    }

    public int getConfigid() {
        return configid;
    }

    public void setConfigid(int configid) {
        this.configid = configid;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public String toString() {
        return "ParamReqRequestPin{" + "configid=" + configid + ", phone=" + phone + "}";
    }
}
