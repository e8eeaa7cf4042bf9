/*
 * Identifies the calling client by phone and PIN code, a configid, and the device id, device
 * model, OS version and app version. It is embedded in most request bodies and passed alone to
 * several API calls. equals and hashCode both cover all seven fields, so two records with the same
 * contents behave as one value, for example as map keys.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqAuthRec implements Serializable {
    /**
     * Set explicitly so Java serialization does not derive a UID from the class structure, which
     * would change whenever members are edited.
     */
    private static final long serialVersionUID = 1L;
    String phone;
    String pincode;
    /**
     * A primitive int, so it reads as 0 when left unset or absent from the JSON.
     */
    int configid;
    String deviceid;
    String devicemodel;
    String osversion;
    String appversion;

    /**
     * Needed by Jackson, which creates the object empty and fills it through the setters.
     */
    public ParamReqAuthRec() {
    }

    /**
     * Arguments follow the field order; all seven are strings except configid, so swapping two
     * string arguments still compiles without any warning.
     */
    public ParamReqAuthRec(String phone, String pincode, int configid, String deviceid, String devicemodel, String osversion, String appversion) {
        this.phone = phone;
        this.pincode = pincode;
        this.configid = configid;
        this.deviceid = deviceid;
        this.devicemodel = devicemodel;
        this.osversion = osversion;
        this.appversion = appversion;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPincode() {
        return pincode;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public int getConfigid() {
        return configid;
    }

    public void setConfigid(int configid) {
        this.configid = configid;
    }

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getDevicemodel() {
        return devicemodel;
    }

    public void setDevicemodel(String devicemodel) {
        this.devicemodel = devicemodel;
    }

    public String getOsversion() {
        return osversion;
    }

    public void setOsversion(String osversion) {
        this.osversion = osversion;
    }

    public String getAppversion() {
        return appversion;
    }

    public void setAppversion(String appversion) {
        this.appversion = appversion;
    }

    @Override
    public String toString() {
        return "ParamReqAuthRec{" +
                "phone='" + phone + '\'' +
                ", pincode='" + pincode + '\'' +
                ", configid=" + configid +
                ", deviceid='" + deviceid + '\'' +
                ", devicemodel='" + devicemodel + '\'' +
                ", osversion='" + osversion + '\'' +
                ", appversion='" + appversion + '\'' +
                '}';
    }


    @Override
    public boolean equals(Object o) {
        // Two records are equal only when configid and all six strings match, with two nulls
        // counting as a match.
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ParamReqAuthRec that = (ParamReqAuthRec) o;

        if (configid != that.configid) return false;
        if (phone != null ? !phone.equals(that.phone) : that.phone != null) return false;
        if (pincode != null ? !pincode.equals(that.pincode) : that.pincode != null) return false;
        if (deviceid != null ? !deviceid.equals(that.deviceid) : that.deviceid != null) return false;
        if (devicemodel != null ? !devicemodel.equals(that.devicemodel) : that.devicemodel != null) return false;
        if (osversion != null ? !osversion.equals(that.osversion) : that.osversion != null) return false;
        return !(appversion != null ? !appversion.equals(that.appversion) : that.appversion != null);

    }

    @Override
    public int hashCode() {
        // Combines the same seven fields as equals in a chain multiplied by 31, so equal records
        // always get equal hashes; configid enters third, as a plain int.
        int result = phone != null ? phone.hashCode() : 0;
        result = 31 * result + (pincode != null ? pincode.hashCode() : 0);
        result = 31 * result + configid;
        result = 31 * result + (deviceid != null ? deviceid.hashCode() : 0);
        result = 31 * result + (devicemodel != null ? devicemodel.hashCode() : 0);
        result = 31 * result + (osversion != null ? osversion.hashCode() : 0);
        result = 31 * result + (appversion != null ? appversion.hashCode() : 0);
        return result;
    }
}
