/*
 * Holds a bonus-payment flag and two text fields. createFrom turns a webAPIv2 BonusInfo into this
 * v1 form by copying the three values, and EstimCostInfo.createFrom uses it for each cost entry.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class BonusInfo implements Serializable {
	private static final long serialVersionUID = 1L;

	boolean bonusPayEnabled;
	String bonusAccInfo;
	String bonusPayInfo;

	public boolean getBonusPayEnabled() {
		return bonusPayEnabled;
	}

	public void setBonusPayEnabled(boolean bonusPayEnabled) {
		this.bonusPayEnabled = bonusPayEnabled;
	}

	public String getBonusAccInfo() {
		return bonusAccInfo;
	}

	public void setBonusAccInfo(String bonusAccInfo) {
		this.bonusAccInfo = bonusAccInfo;
	}

	public String getBonusPayInfo() {
		return bonusPayInfo;
	}

	public void setBonusPayInfo(String bonusPayInfo) {
		this.bonusPayInfo = bonusPayInfo;
	}

	@Override
	public String toString() {
		return "BonusInfo:[bonusPayEnabled=" + bonusPayEnabled
			+ ", bonusAccInfo=" + bonusAccInfo
			+ ", bonusPayInfo=" + bonusPayInfo + "]";
	}

	/**
	 * A null v2 object gives null rather than an empty BonusInfo, so code reading getBonusInfo on
	 * a converted EstimCostInfo must allow null.
	 */
	public static BonusInfo createFrom(
		lime.taxi.taxiclient.webAPIv2.BonusInfo bonusInfoV2
	) {
		if (bonusInfoV2 == null)
			return null;
		BonusInfo bonusInfoV1 = new BonusInfo();
		bonusInfoV1.setBonusPayEnabled(bonusInfoV2.getBonusPayEnabled());
		bonusInfoV1.setBonusAccInfo(bonusInfoV2.getBonusAccInfo());
		bonusInfoV1.setBonusPayInfo(bonusInfoV2.getBonusPayInfo());
		return bonusInfoV1;
	}
}
