/*
 * Describes one cost estimate: an option id and name, a tariff name, cost, distance and time as
 * doubles, a requiredto flag, the ints filterPred and orderNum, an optional list of Points and an
 * optional BonusInfo. createFrom converts one webAPIv2 EstimCostInfo entry, and EstimCostList
 * builds its list from these results, setting coords on the first entry afterwards.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.List;

public class EstimCostInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	int optionid;

	String optionname;
	String tariffname;
	double cost;
	double distance;
	double time;
	boolean requiredto;
	int filterPred;
	int orderNum;
	
	/**
	 * Stays null unless set. EstimCostList.createFrom(ParamRespCheckOrder) fills it only on the
	 * first entry, from the response's route coordinates.
	 */
	List<Point> coords;
	
	BonusInfo bonusInfo;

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

	public boolean getRequiredto() {
		return requiredto;
	}

	public void setRequiredto(boolean requiredto) {
		this.requiredto = requiredto;
	}

	public int getFilterPred() {
		return filterPred;
	}

	public void setFilterPred(int filterPred) {
		this.filterPred = filterPred;
	}

	public int getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(int orderNum) {
		this.orderNum = orderNum;
	}

	public List<Point> getCoords() {
		return coords;
	}

	public void setCoords(List<Point> coords) {
		this.coords = coords;
	}

	public BonusInfo getBonusInfo() {
		return bonusInfo;
	}

	public void setBonusInfo(BonusInfo bonusInfo) {
		this.bonusInfo = bonusInfo;
	}

	@Override
	public String toString() {
		return "EstimCostInfo:[optionid=" + optionid + ", optionname="
				+ optionname + ", tariffname=" + tariffname + ", cost=" + cost
				+ ", distance=" + distance + ", time=" + time
				+ ", requiredto=" + requiredto + ", filterPred=" + filterPred
				+ ", orderNum=" + orderNum + ", coords=" + coords
				+ ", bonusInfo=" + bonusInfo + "]";
	}

	/**
	 * Returns null for null input. requiredto is read from the v2 isRequiredAddressTo, and
	 * bonusInfo goes through BonusInfo.createFrom, so it is null when v2 has none. coords is left
	 * for EstimCostList to set.
	 */
	public static EstimCostInfo createFrom(
		lime.taxi.taxiclient.webAPIv2.EstimCostInfo estimCostInfoV2
	) {
		if (estimCostInfoV2 == null)
			return null;
		EstimCostInfo estimCostInfoV1 = new EstimCostInfo();
		estimCostInfoV1.setOptionid(estimCostInfoV2.getOptionid());
		estimCostInfoV1.setOptionname(estimCostInfoV2.getOptionname());
		estimCostInfoV1.setTariffname(estimCostInfoV2.getTariffname());
		estimCostInfoV1.setCost(estimCostInfoV2.getCost());
		estimCostInfoV1.setDistance(estimCostInfoV2.getDistance());
		estimCostInfoV1.setTime(estimCostInfoV2.getTime());
		estimCostInfoV1.setRequiredto(estimCostInfoV2.isRequiredAddressTo());
		estimCostInfoV1.setBonusInfo(BonusInfo.createFrom(estimCostInfoV2.getBonusInfo()));
		return estimCostInfoV1;
	}
}
