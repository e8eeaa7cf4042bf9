/*
 * Describes one priced service option: the option and tariff names, a user-facing description, the
 * cost, a deprecated flag, an alternative-option text and a list of features. It is built either
 * by Jackson through the no-arg constructor and setters, or directly through the full constructor.
 * ParamRespOrderInfoPush reads the optionname and tariffname fields directly to fill its own
 * fields of the same names.
 */
package lime.taxi.taxiclient.webAPIv2.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Unknown JSON keys are ignored, so newer payloads still parse.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"Needded for rigorous JSON parsing","unused"})
public class EstimCostInfoPush implements Serializable {

    private static final long serialVersionUID = 1L;

    // This field and tariffname are package-private and are read directly by
    // ParamRespOrderInfoPush's constructor, so renaming or hiding them breaks that class.
    String optionname;
    String tariffname;
    String optiondescruser;
    double cost;
    // Although deprecated, the flag is still set by the full constructor and exposed through its
    // getter and setter, so it still appears in serialized output.
    @Deprecated
    boolean requiredto;
    // Unlike its neighbours this field is private, so code in the same package must go through the
    // accessors.
    private String alterOptionUserInfo;
    // The full constructor does not set this list, so after either constructor it is empty until
    // setFeatureInfoList is called.
    List<FeatureInfoPush> featureInfoList = new ArrayList<>();

    public EstimCostInfoPush() {
    }

    public EstimCostInfoPush(String optionname, String tariffname, String optiondescruser, double cost, boolean requiredto, String alterOptionUserInfo) {
        this.optionname = optionname;
        this.tariffname = tariffname;
        this.optiondescruser = optiondescruser;
        this.cost = cost;
        this.requiredto = requiredto;
        this.alterOptionUserInfo = alterOptionUserInfo;
    }

    public String getOptionname() {
        return optionname;
    }

    public void setOptionname(String optionname) {
        this.optionname = optionname;
    }

    public String getTariffname() {
        return tariffname;
    }

    public void setTariffname(String tariffname) {
        this.tariffname = tariffname;
    }

    public String getOptiondescruser() {
        return optiondescruser;
    }

    public void setOptiondescruser(String optiondescruser) {
        this.optiondescruser = optiondescruser;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public boolean isRequiredto() {
        return requiredto;
    }

    public void setRequiredto(boolean requiredto) {
        this.requiredto = requiredto;
    }

    public String getAlterOptionUserInfo() {
        return alterOptionUserInfo;
    }

    public void setAlterOptionUserInfo(String alterOptionUserInfo) {
        this.alterOptionUserInfo = alterOptionUserInfo;
    }

    public List<FeatureInfoPush> getFeatureInfoList() {
        return featureInfoList;
    }

    public void setFeatureInfoList(List<FeatureInfoPush> featureInfoList) {
        this.featureInfoList = featureInfoList;
    }

    @Override
    public String toString() {
        return "EstimCostInfo{" +
                ", optionname='" + optionname + '\'' +
                ", tariffname='" + tariffname + '\'' +
                ", optiondescruser='" + optiondescruser + '\'' +
                ", cost=" + cost +
                ", requiredto=" + requiredto +
                ", alterOptionUserInfo='" + alterOptionUserInfo + '\'' +
                ", featureInfoList=" + featureInfoList +
                '}';
    }

    // Returns the fixed serialization version, 1L.
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
