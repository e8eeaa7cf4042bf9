package lime.taxi.key.lib.web;

import java.util.HashMap;
import java.util.Map;

/**
 * The 3-D Secure step of a card registration: the bank's page (url) and the form fields
 * (MD, PaReq, TermUrl) that RegisterCardFragment posts to it.
 */
public class RegisterCard3dsInfo {

	public String url;

	/**
	 * Starts empty, never null; keys are the posted form field names.
	 */
	public Map<String, String> params = new HashMap<String, String>();
}
