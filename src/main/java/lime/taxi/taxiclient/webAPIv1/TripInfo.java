/*
 * Carries trip figures: cost, distance, time, route points, and the bonusPaySum, bonusAccSum,
 * costWithoutBonus and balanceBonus values. createFrom copies the numeric fields from a webAPIv2
 * trip.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.List;

public class TripInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * All numbers start at 0 and coords at null until they are set.
	 */
	public TripInfo(){};
	
	double cost;
	double distance;
	double time;
	/**
	 * Route points, stored as the very list passed to setCoords or the constructor-free default of
	 * null.
	 */
	List<Point> coords;
	
	double bonusPaySum;
	double bonusAccSum;
	double costWithoutBonus;
	double balanceBonus;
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
	
    @Override
    public String toString() {
		String res = "TripInfo:[cost="+cost+", distance="+distance+", time="+time+", coords="+coords+", bonusPaySum="+bonusPaySum+
				", bonusAccSum="+bonusAccSum+", costWithoutBonus="+costWithoutBonus+",balanceBonus="+balanceBonus+"]";
        return res;
    }
    
	/**
	 * Copies cost, distance, time and the four bonus values, and returns null for a null source.
	 * coords is not copied, so a converted trip has null coords.
	 */
	public static TripInfo createFrom(lime.taxi.taxiclient.webAPIv2.TripInfo from) {
		if (from == null)
			return null;
		TripInfo to = new TripInfo();
		
		to.setCost(from.getCost());
		to.setDistance(from.getDistance());
		to.setTime(from.getTime());
		to.setBonusPaySum(from.getBonusPaySum());
		to.setBonusAccSum(from.getBonusAccSum());
		to.setCostWithoutBonus(from.getCostWithoutBonus());
		to.setBalanceBonus(from.getBalanceBonus());

		return to;
	}
    

}
