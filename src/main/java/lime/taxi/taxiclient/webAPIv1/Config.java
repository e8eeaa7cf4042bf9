/*
 * Describes one district's client configuration: an index and name, four bound_ coordinates,
 * contact and link strings, a default city id, bonus and referral-bonus settings, and a list of
 * estimated costs. Nothing is computed in the accessors. The only logic is createFrom, which
 * merges three webAPIv2 responses into one v1 object: district data from DistrictInfo, settings
 * from ParamRespConfig and the cost list from ParamRespCheckOrder, the last through
 * EstimCostList.createFrom.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespCheckOrder;
import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class Config implements Serializable {
    private static final long serialVersionUID = 1L;
    
    
    int idx;
    String name;
    /**
     * The four bound_ values are copied unchanged from DistrictInfo by createFrom.
     */
    double bound_latne;
    double bound_lonne;
    double bound_latsw;
    double bound_lonsw;
	/**
	 * This hash string is passed through from ParamRespConfig; nothing in this class computes or
	 * compares it.
	 */
	String addressBase_md5hash;
	String feedback_email;
	String url_abouttaxi;
	String url_abouttarrifs;
	String taxiphone;
	int defaultcityid;
	/**
	 * bonusEnabled comes straight from ParamRespConfig.isBonusEnabled, but refBonusEnabled is
	 * derived. It is true exactly when ParamRespConfig has a BonusInfoRef, and the four refBonus
	 * strings below are filled only in that case.
	 */
	boolean bonusEnabled;
	boolean refBonusEnabled;
	String refBonusInviterInfo;
	String refBonusFriendInfo;
	String refBonusInviteInfoSubj;
	String refBonusInviteInfoBody;

	/**
	 * Starts as an empty EstimCostList, but createFrom always overwrites it. It writes null when
	 * the check-order response or its list is null, so getEstimCostList can return null on a
	 * converted Config.
	 */
	private EstimCostList estimCostList=new EstimCostList();
		
	
	public void setIdx(int idx) {
		this.idx = idx;
	}

	public int getIdx() {
		return idx;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setBound_latne(double bound_latne) {
		this.bound_latne = bound_latne;
	}

	public double getBound_latne() {
		return bound_latne;
	}

	public void setBound_lonne(double bound_lonne) {
		this.bound_lonne = bound_lonne;
	}

	public double getBound_lonne() {
		return bound_lonne;
	}

	public void setBound_latsw(double bound_latsw) {
		this.bound_latsw = bound_latsw;
	}

	public double getBound_latsw() {
		return bound_latsw;
	}

	public void setBound_lonsw(double bound_lonsw) {
		this.bound_lonsw = bound_lonsw;
	}

	public double getBound_lonsw() {
		return bound_lonsw;
	}

	
	
	
	public String getAddressBase_md5hash() {
		return addressBase_md5hash;
	}

	public void setAddressBase_md5hash(String addressBase_md5hash) {
		this.addressBase_md5hash = addressBase_md5hash;
	}

	
	
	public String getFeedback_email() {
		return feedback_email;
	}

	public void setFeedback_email(String feedback_email) {
		this.feedback_email = feedback_email;
	}

	
	public String getUrl_abouttaxi() {
		return url_abouttaxi;
	}

	public void setUrl_abouttaxi(String url_abouttaxi) {
		this.url_abouttaxi = url_abouttaxi;
	}

	public String getUrl_abouttarrifs() {
		return url_abouttarrifs;
	}

	public void setUrl_abouttarrifs(String url_abouttarrifs) {
		this.url_abouttarrifs = url_abouttarrifs;
	}

	public String getTaxiphone() {
		return taxiphone;
	}

	public void setTaxiphone(String taxiphone) {
		this.taxiphone = taxiphone;
	}

	public int getDefaultcityid() {
		return defaultcityid;
	}

	public void setDefaultcityid(int defaultcityid) {
		this.defaultcityid = defaultcityid;
	}

	public boolean getBonusEnabled() {
		return bonusEnabled;
	}

	public void setBonusEnabled(boolean bonusEnabled) {
		this.bonusEnabled = bonusEnabled;
	}

	public boolean getRefBonusEnabled() {
		return refBonusEnabled;
	}

	public void setRefBonusEnabled(boolean refBonusEnabled) {
		this.refBonusEnabled = refBonusEnabled;
	}

	public String getRefBonusInviterInfo() {
		return refBonusInviterInfo;
	}

	public void setRefBonusInviterInfo(String refBonusInviterInfo) {
		this.refBonusInviterInfo = refBonusInviterInfo;
	}

	public String getRefBonusFriendInfo() {
		return refBonusFriendInfo;
	}

	public void setRefBonusFriendInfo(String refBonusFriendInfo) {
		this.refBonusFriendInfo = refBonusFriendInfo;
	}

	public String getRefBonusInviteInfoSubj() {
		return refBonusInviteInfoSubj;
	}

	public void setRefBonusInviteInfoSubj(String refBonusInviteInfoSubj) {
		this.refBonusInviteInfoSubj = refBonusInviteInfoSubj;
	}

	public String getRefBonusInviteInfoBody() {
		return refBonusInviteInfoBody;
	}

	public void setRefBonusInviteInfoBody(String refBonusInviteInfoBody) {
		this.refBonusInviteInfoBody = refBonusInviteInfoBody;
	}

	public void setEstimCostList(EstimCostList estimCostList) {
		this.estimCostList = estimCostList;
	}

	public EstimCostList getEstimCostList() {
		return estimCostList;
	}

	@Override
	public String toString() {
		return "Config [idx=" + idx + ", name=" + name + ", bound_latne="
				+ bound_latne + ", bound_lonne=" + bound_lonne
				+ ", bound_latsw=" + bound_latsw + ", bound_lonsw="
				+ bound_lonsw + ", addressBase_md5hash=" + addressBase_md5hash
				+ ", feedback_email=" + feedback_email + ", url_abouttaxi="
				+ url_abouttaxi + ",url_abouttarrifs=" + url_abouttarrifs
				+ ", taxiphone=" + taxiphone + ", defaultcityid="
				+ defaultcityid + ", bonusEnabled=" + bonusEnabled
				+ ", refBonusEnabled=" + refBonusEnabled
				+ ", refBonusInviterInfo=" + refBonusInviterInfo
				+ ", refBonusFriendInfo=" + refBonusFriendInfo
				+ ",refBonusInviteInfoSubj=" + refBonusInviteInfoSubj
				+ ", refBonusInviteInfoBody=" + refBonusInviteInfoBody
				+ ", estimCostList=" + estimCostList + "]";
	}

	/**
	 * districtInfoV2 and paramRespConfigV2 are dereferenced without checks, so both must be
	 * non-null or a NullPointerException is thrown. paramRespCheckOrderV2 may be null.
	 */
	public static Config createFrom(
		DistrictInfo districtInfoV2,
		ParamRespConfig paramRespConfigV2,
		ParamRespCheckOrder paramRespCheckOrderV2
	) {
		Config configV1 = new Config();
		configV1.setIdx(districtInfoV2.getIdx());
		configV1.setName(districtInfoV2.getName());
		configV1.setBound_latne(districtInfoV2.getBound_latne());
		configV1.setBound_lonne(districtInfoV2.getBound_lonne());
		configV1.setBound_latsw(districtInfoV2.getBound_latsw());
		configV1.setBound_lonsw(districtInfoV2.getBound_lonsw());
		configV1.setAddressBase_md5hash(paramRespConfigV2.getAddressBase_md5hash());
		configV1.setFeedback_email(paramRespConfigV2.getFeedback_email());
		configV1.setUrl_abouttaxi(paramRespConfigV2.getUrl_abouttaxi());
		configV1.setUrl_abouttarrifs(paramRespConfigV2.getUrl_abouttarrifs());
		configV1.setTaxiphone(paramRespConfigV2.getTaxiphone());
		configV1.setDefaultcityid(paramRespConfigV2.getDefaultcityid());
		configV1.setBonusEnabled(paramRespConfigV2.isBonusEnabled());
		// With no referral data the flag is false and the four refBonus strings stay null. With
		// referral data, all four are read from the same BonusInfoRef object.
		if (paramRespConfigV2.getBonusInfoRef() == null) {
			configV1.setRefBonusEnabled(false);
		} else {
			configV1.setRefBonusEnabled(true);
			configV1.setRefBonusInviterInfo(paramRespConfigV2.getBonusInfoRef().getRefBonusInviterInfo());
			configV1.setRefBonusFriendInfo(paramRespConfigV2.getBonusInfoRef().getRefBonusFriendInfo());
			configV1.setRefBonusInviteInfoSubj(paramRespConfigV2.getBonusInfoRef().getRefBonusInviteInfoSubj());
			configV1.setRefBonusInviteInfoBody(paramRespConfigV2.getBonusInfoRef().getRefBonusInviteInfoBody());
		}
		// Only the cost list is taken from the third argument; any route coordinates in it end up
		// on the first cost entry.
		configV1.setEstimCostList(EstimCostList.createFrom(paramRespCheckOrderV2));
		return configV1;
	}
}
