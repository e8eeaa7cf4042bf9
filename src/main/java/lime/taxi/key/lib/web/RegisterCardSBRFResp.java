package lime.taxi.key.lib.web;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The bank's JSON answer to the card form posted to processform.do. acsUrl, paReq and termUrl are
 * set when the bank asks for 3-D Secure; RegisterCardClient then fills regCardInfo from them.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterCardSBRFResp {

	/**
	 * Stays 0 when the bank's JSON has no errorCode field.
	 */
	public int errorCode;

	public String error;

	public String info;

	public String acsUrl;

	public String paReq;

	public String termUrl;

	public RegisterCard3dsInfo regCardInfo;
}
