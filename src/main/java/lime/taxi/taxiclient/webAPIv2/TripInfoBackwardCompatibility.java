/*
 * Holds one trip's summary for JSON mapping and Java serialization: cost, distance, time, end
 * time, route points, bonus and coupon amounts, ordered addresses, a status string and two flags.
 * Every field is package-private and reached through plain getters and setters that neither check
 * nor copy values. The no-arg constructor leaves each field at its Java default, except the
 * address list, which starts empty. toString prints every field for logs.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Unknown JSON properties are skipped rather than failing the whole read, so payloads with extra
 * keys still map onto this class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"Needded for rigorous JSON parsing","WeakerAccess","unused","unused"})
public class TripInfoBackwardCompatibility implements Serializable {

    /////////////////////////////
    private static final long serialVersionUID = 1L;
    /////////////////////////////
    String refid;
    // When a key is absent from the JSON, Jackson leaves the field untouched, so numeric fields
    // read 0.0 rather than signalling that the value is missing.
    double cost;
    double distance;
    double time;
    Date endtime;
    List<Point> coords;                 // nullable

    double bonusPaySum;
    double costWithoutBonus;
    // When no coupon was applied this stays 0.0, so a zero here cannot tell "no coupon" from a
    // coupon worth zero.
    double couponValue;                 // заполняется только если был применен купон
    double bonusAccSum;
    double balanceBonus;

    // The list is created up front, so a freshly built instance returns an empty list, not null;
    // only setAddressList(null) or an explicit JSON null makes it null.
    List<ShortAddressInfo> addressList  = new ArrayList<ShortAddressInfo>(); // точки маршрута по порядку, возможно нулевой длины
    String tripStatus;

    boolean containsFeedbackDialog;     // признак, что в системе сохранен диалог обратной связи с пассажиром по завершенной поездке
    boolean completed;                  // признак, что поездка была завершена


    // Jackson needs this no-arg constructor to create the object before filling fields through the
    // setters.
    public TripInfoBackwardCompatibility() {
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

    // Returns null when no route points were set, so callers must check before iterating.
    public List<Point> getCoords() {
        return coords;
    }

    public void setCoords(List<Point> coords) {
        this.coords = coords;
    }

    public double getBonusPaySum() {
        return bonusPaySum;
    }

    public void setBonusPaySum(double bonusPaySum) {
        this.bonusPaySum = bonusPaySum;
    }

    public double getBonusAccSum() {
        return bonusAccSum;
    }

    public void setBonusAccSum(double bonusAccSum) {
        this.bonusAccSum = bonusAccSum;
    }

    public double getCostWithoutBonus() {
        return costWithoutBonus;
    }

    public void setCostWithoutBonus(double costWithoutBonus) {
        this.costWithoutBonus = costWithoutBonus;
    }

    public double getBalanceBonus() {
        return balanceBonus;
    }

    public void setBalanceBonus(double balanceBonus) {
        this.balanceBonus = balanceBonus;
    }

    // Returns the stored list itself, so changes made by the caller are visible in this object.
    public List<ShortAddressInfo> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ShortAddressInfo> addressList) {
        this.addressList = addressList;
    }

    // Date is mutable and is handed out by reference, so changing it changes this object's end
    // time.
    public Date getEndtime() {
        return endtime;
    }

    public void setEndtime(Date endtime) {
        this.endtime = endtime;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public double getCouponValue() {
        return couponValue;
    }

    public void setCouponValue(double couponValue) {
        this.couponValue = couponValue;
    }

    public String getTripStatus() {
        return tripStatus;
    }

    public void setTripStatus(String tripStatus) {
        this.tripStatus = tripStatus;
    }

    // Jackson strips the "is" prefix from this accessor, so the JSON key is
    // containsFeedbackDialog.
    public boolean isContainsFeedbackDialog() {
        return containsFeedbackDialog;
    }

    public void setContainsFeedbackDialog(boolean containsFeedbackDialog) {
        this.containsFeedbackDialog = containsFeedbackDialog;
    }

    public boolean isCompleted() {
        return completed;
    }

    public void setCompleted(boolean completed) {
        this.completed = completed;
    }

    @Override
    public String toString() {
        // The label reads "TripInfo", not this class's name, and the order differs slightly from
        // the declarations, so bonusAccSum is printed before costWithoutBonus.
        return "TripInfo{" +
                "refid='" + refid + '\'' +
                ", cost=" + cost +
                ", distance=" + distance +
                ", time=" + time +
                ", endtime=" + endtime +
                ", coords=" + coords +
                ", bonusPaySum=" + bonusPaySum +
                ", bonusAccSum=" + bonusAccSum +
                ", costWithoutBonus=" + costWithoutBonus +
                ", balanceBonus=" + balanceBonus +
                ", addressList=" + addressList +
                ", couponValue=" + couponValue +
                ", tripStatus='" + tripStatus + '\'' +
                ", containsFeedbackDialog=" + containsFeedbackDialog +
                ", completed=" + completed +
                '}';
    }
}
