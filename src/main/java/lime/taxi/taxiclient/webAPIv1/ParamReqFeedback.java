/*
 * Holds a feedback request, made of an authrec plus accountname and comment strings. createFrom
 * converts it to the webAPIv2 ParamReqFeedback.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqFeedback implements Serializable {
	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	String accountname;
	String comment;
	
	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getAccountname() {
		return accountname;
	}

	public void setAccountname(String accountname) {
		this.accountname = accountname;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	@Override
	public String toString() {
		return "ParamReqFeedback [authrec=" + authrec + ", accountname="
				+ accountname + ", comment=" + comment + "]";
	}

	/**
	 * Returns null for null input. The two strings are copied as they are, and authrec goes
	 * through ParamReqAuthRec.createFrom, so a null authrec stays null and a present one gains
	 * four null v2-only fields.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqFeedback createFrom(
			ParamReqFeedback request) {
		if (request == null)
			return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqFeedback paramReqFeedbackV2 = new lime.taxi.taxiclient.webAPIv2.ParamReqFeedback();
		paramReqFeedbackV2.setAuthrec(ParamReqAuthRec.createFrom(request.getAuthrec()));
		paramReqFeedbackV2.setAccountname(request.getAccountname());
		paramReqFeedbackV2.setComment(request.getComment());
		return paramReqFeedbackV2;
	}
}
