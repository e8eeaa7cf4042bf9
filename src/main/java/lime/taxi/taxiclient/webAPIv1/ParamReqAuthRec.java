/*
 * Holds the phone, pincode and configid that identify the client in a request, and converts
 * between this class and the webAPIv2 ParamReqAuthRec in both directions. ParamReqEstimCost and
 * ParamReqFeedback use the v1-to-v2 overload for their nested authrec.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqAuthRec implements Serializable {
	private static final long serialVersionUID = 1L;

	String phone;
	String pincode;
	int configid;

	public ParamReqAuthRec() {
	}

	public ParamReqAuthRec(String phone, String pincode, int configid) {
		this.phone = phone;
		this.pincode = pincode;
		this.configid = configid;
	}


	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPincode() {
		return pincode;
	}

	public void setPincode(String pincode) {
		this.pincode = pincode;
	}

	public int getConfigid() {
		return configid;
	}

	public void setConfigid(int configid) {
		this.configid = configid;
	}

	@Override
	public String toString() {
		return "ParamReqAuthRec [phone=" + phone + ", pincode=" + pincode
				+ ", configid=" + configid + "]";
	}
	
	/**
	 * The two createFrom overloads differ only in parameter type, so a call with an untyped null
	 * literal does not compile. Both return null for a null argument.
	 */
	public static ParamReqAuthRec createFrom(lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec request) {
		if (request == null) return null;
		return new ParamReqAuthRec(request.getPhone(), request.getPincode(), request.getConfigid());
	}

	public static lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec createFrom(ParamReqAuthRec request) {
		if (request == null) return null;
		// The v2 constructor takes four more arguments, all passed as null here because v1 holds
		// no values for them.
		return new lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec(request.getPhone(), 
							request.getPincode(), request.getConfigid(), null, null, null, null);
	}
}
