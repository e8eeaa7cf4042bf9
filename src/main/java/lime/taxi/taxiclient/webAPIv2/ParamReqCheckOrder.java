/*
 * Holds the parameters of a check-order request as a Jackson-mapped, Java-serializable bean: an
 * auth record, start and end addresses, an address list, an end time, two boolean flags, a
 * reference id, an order option id, a feature list and a coupon id. Each field has a plain getter
 * and setter, and toString prints every field. The fields are package-private, so code in the same
 * package can also read and write them directly.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON properties are skipped during deserialization instead of raising an error, so extra
 * fields in incoming data do not break reading.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ParamReqCheckOrder implements Serializable {
	/**
	 * Fixed version id for Java serialization. Changing it makes streams written with the old
	 * value fail to deserialize.
	 */
	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	SerializedAddress from;
	SerializedAddress to;
	List<SerializedAddress> addressList;
	String endtime;
	/**
	 * These primitive flags start as false and can never be null. The boxed Integer and Long
	 * fields below stay null until they are set.
	 */
	boolean bydogovor = false;
	boolean bonustrip = false;
	String refid;
	Integer orderoptionid;
	List<FeatureInfo> featureInfoList;
	Long couponid;


	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}


	public SerializedAddress getFrom() {
		return from;
	}

	public void setFrom(SerializedAddress from) {
		this.from = from;
	}

	public SerializedAddress getTo() {
		return to;
	}

	public void setTo(SerializedAddress to) {
		this.to = to;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	/**
	 * The getter uses the get prefix rather than is for a boolean, and Jackson still maps it to
	 * the property bydogovor.
	 */
	public boolean getBydogovor() {
		return bydogovor;
	}

	public void setBydogovor(boolean bydogovor) {
		this.bydogovor = bydogovor;
	}

	public boolean getBonustrip() {
		return bonustrip;
	}

	public void setBonustrip(boolean bonustrip) {
		this.bonustrip = bonustrip;
	}

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	public List<SerializedAddress> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<SerializedAddress> addressList) {
		this.addressList = addressList;
	}

	public Integer getOrderoptionid() {
		return orderoptionid;
	}

	public void setOrderoptionid(Integer orderoptionid) {
		this.orderoptionid = orderoptionid;
	}

	public List<FeatureInfo> getFeatureInfoList() {
		return featureInfoList;
	}

	public void setFeatureInfoList(List<FeatureInfo> featureInfoList) {
		this.featureInfoList = featureInfoList;
	}

	public Long getCouponid() {
		return couponid;
	}

	public void setCouponid(Long couponid) {
		this.couponid = couponid;
	}

	@Override
	public String toString() {
		// String fields are wrapped in single quotes, null fields print as null, and lists print
		// through their own toString.
		return "ParamReqCheckOrder{" +
				"authrec=" + authrec +
				", from=" + from +
				", to=" + to +
				", addressList=" + addressList +
				", endtime='" + endtime + '\'' +
				", bydogovor=" + bydogovor +
				", bonustrip=" + bonustrip +
				", refid='" + refid + '\'' +
				", orderoptionid=" + orderoptionid +
				", featureInfoList=" + featureInfoList +
				", couponid=" + couponid +
				'}';
	}
}
