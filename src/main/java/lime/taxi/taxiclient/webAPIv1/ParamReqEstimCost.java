/*
 * Carries a cost-estimate request: an authrec, from and to addresses, and an endtime string.
 * Unlike most v1 classes here, createFrom converts from v1 to v2, producing a webAPIv2
 * ParamReqOrder with the same four fields. The authrec and both addresses are converted by their
 * own createFrom methods.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;

public class ParamReqEstimCost implements Serializable{
	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	SerializedAddress from;
	SerializedAddress to;
	String endtime;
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
	@Override
	public String toString() {
		return "ParamReqEstimCost [authrec=" + authrec + ", from=" + from
				+ ", to=" + to + ", endtime=" + endtime + "]";
	}
	
	/**
	 * Null in gives null out. The nested values are passed on even when null, so their null
	 * handling rests with ParamReqAuthRec.createFrom, which returns null, and with
	 * SerializedAddress.createFrom.
	 */
	public static ParamReqOrder createFrom(ParamReqEstimCost request) {
		if (request == null) return null;
		ParamReqOrder paramReqOrderV2 = new ParamReqOrder();
		paramReqOrderV2.setAuthrec(ParamReqAuthRec.createFrom(request.getAuthrec()));
		paramReqOrderV2.setEndtime(request.getEndtime());
		paramReqOrderV2.setFrom(SerializedAddress.createFrom(request.getFrom()));
		paramReqOrderV2.setTo(SerializedAddress.createFrom(request.getTo()));
		paramReqOrderV2.setEndtime(request.getEndtime());
		return paramReqOrderV2;
	}
}
