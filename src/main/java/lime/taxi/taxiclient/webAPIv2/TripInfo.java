/*
 * Holds a trip's totals as doubles: cost, distance, time, bonus paid and accrued, cost without
 * bonus, bonus balance and coupon value. ParamRespOrderInfo carries one of these as tripInfo.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class TripInfo implements Serializable {

	/**
	 * All fields are primitive doubles, so a value absent from the JSON reads as 0.0 rather than
	 * null, and a missing total cannot be told apart from a real zero.
	 */
	double cost;
	double distance;
	double time;
	double bonusPaySum;
	double bonusAccSum;
	
	double costWithoutBonus;
	double balanceBonus;
	double couponValue;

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
	
	public double getCouponValue() {
		return couponValue;
	}
	public void setCouponValue(double couponValue) {
		this.couponValue = couponValue;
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
	
	@Override
	public String toString() {
		// The totals print in Java's default double form, for example 150.0 for a cost of 150.
		return "TripInfo{" +
				", cost=" + cost +
				", distance=" + distance +
				", time=" + time +
				", bonusPaySum=" + bonusPaySum +
				", bonusAccSum=" + bonusAccSum +
				", costWithoutBonus=" + costWithoutBonus +
				", balanceBonus=" + balanceBonus +
				", couponValue=" + couponValue +
				'}';
	}
}
