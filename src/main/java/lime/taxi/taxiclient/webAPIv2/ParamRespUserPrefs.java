/*
 * Wraps a single ReadUserProfile as the user-preferences reply, bound from JSON through its
 * no-argument constructor and setter, with unknown properties skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespUserPrefs implements Serializable {

	private static final long serialVersionUID = 1L;

	private ReadUserProfile userProfile;

	public ParamRespUserPrefs() {
		super();
	}

	public ParamRespUserPrefs(ReadUserProfile userProfile) {
		super();
		this.userProfile = userProfile;
	}

	public ReadUserProfile getUserProfile() {
		return userProfile;
	}

	public void setUserProfile(ReadUserProfile userProfile) {
		this.userProfile = userProfile;
	}

	@Override
	public String toString() {
		// A null profile prints as userProfile=null; otherwise the profile's own toString is used.
		return "ParamRespUserPrefs{" + "userProfile=" + userProfile + '}';
	}
	
}
