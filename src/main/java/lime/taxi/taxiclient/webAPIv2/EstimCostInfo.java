/*
 * Describes one priced option of an estimate, bound from JSON by getter and setter names, with
 * unknown properties skipped. The requiredto flag has a getter with a different name, tied back to
 * the JSON name by an annotation. The feature list starts empty, so an answer without one still
 * gives a list to iterate, while bonusInfo stays null when absent. clone gives a copy whose plain
 * fields can change without touching this one.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One tariff option of a cost estimate: the option and tariff, the cost with the trip distance
 * (km) and time (minutes), whether the cost is fixed, the option's features and bonus details.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimCostInfo implements Serializable, Cloneable {
    private static final long serialVersionUID = 1L;

    int optionid;
    String optionname;
    String tariffname;
    String optiondescruser;
    /**
     * A short mark shown on the option (its first two characters).
     */
    String descrUserAttention;
    /**
     * Name of the car icon; null gives the default one.
     */
    String icon;
    /**
     * cost, distance and time are doubles that default to 0.0 when absent, so a zero cost may mean
     * the answer carried none.
     */
    double cost;
    double distance;
    double time;
    /**
     * Read through isRequiredAddressTo, not through a getter that matches the field name.
     */
    boolean requiredto;
    boolean fixedCost;
    String alterOptionUserInfo;
    /**
     * Starts empty so callers can iterate without a null check when the JSON has no list. An
     * explicit null in the JSON, or setFeatureInfoList(null), still leaves it null.
     */
    List<FeatureInfo> featureInfoList = new ArrayList<>();
    /**
     * Null when the estimate carries no bonus details.
     */
    BonusInfo bonusInfo;

    public EstimCostInfo() {
    }

    public int getOptionid() {
        return optionid;
    }

    public void setOptionid(int optionid) {
        this.optionid = optionid;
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

    public String getDescrUserAttention() {
        return descrUserAttention;
    }

    public void setDescrUserAttention(String descrUserAttention) {
        this.descrUserAttention = descrUserAttention;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public double getCost() {
        return cost;
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getTime() {
        return time;
    }

    public void setTime(double time) {
        this.time = time;
    }

    /**
     * Whether the order needs a destination with this option.
     */
    @JsonProperty("requiredto")
    public boolean isRequiredAddressTo() {
        // Without @JsonProperty, Jackson would name this getter's property requiredAddressTo,
        // separate from the setter's requiredto. The flag would then be written and read under two
        // different names.
        return requiredto;
    }

    public void setRequiredto(boolean requiredto) {
        this.requiredto = requiredto;
    }

    public boolean isFixedCost() {
        return fixedCost;
    }

    public void setFixedCost(boolean fixedCost) {
        this.fixedCost = fixedCost;
    }

    public String getAlterOptionUserInfo() {
        return alterOptionUserInfo;
    }

    public void setAlterOptionUserInfo(String alterOptionUserInfo) {
        this.alterOptionUserInfo = alterOptionUserInfo;
    }

    public List<FeatureInfo> getFeatureInfoList() {
        return featureInfoList;
    }

    public void setFeatureInfoList(List<FeatureInfo> featureInfoList) {
        this.featureInfoList = featureInfoList;
    }

    public BonusInfo getBonusInfo() {
        return bonusInfo;
    }

    public void setBonusInfo(BonusInfo bonusInfo) {
        this.bonusInfo = bonusInfo;
    }

    /**
     * A shallow copy: the feature list and bonus info are shared with this estimate.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone does not throw here because the class implements Cloneable. The checked
        // exception stays in the signature, so callers must still catch or declare it.
        return super.clone();
    }

    @Override
    public String toString() {
        return "EstimCostInfo{" + "optionid=" + optionid + ", optionname=" + optionname + ", tariffname=" + tariffname + ", optiondescruser=" + optiondescruser + ", descrUserAttention=" + descrUserAttention + ", icon=" + icon + ", cost=" + cost + ", distance=" + distance + ", time=" + time + ", requiredto=" + requiredto + ", fixedCost=" + fixedCost + ", alterOptionUserInfo=" + alterOptionUserInfo + ", featureInfoList=" + featureInfoList + ", bonusInfo=" + bonusInfo + "}";
    }
}
