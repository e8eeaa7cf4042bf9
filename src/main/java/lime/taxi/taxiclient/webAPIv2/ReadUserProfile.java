/*
 * Carries a user's name, email and needEmailConfirm flag as read from the profile reply.
 * ParamRespUserPrefs holds one of these.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ReadUserProfile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Used for JSON binding: the name and email stay null, and needEmailConfirm stays false, until
	 * the setters run.
	 */
	public ReadUserProfile() {
		super();
	}

	public ReadUserProfile(String userName, String email, boolean needEmailConfirm) {
		super();
		this.userName = userName;
		this.email = email;
		this.needEmailConfirm = needEmailConfirm;
	}

	private String userName;
	private String email;
	private boolean needEmailConfirm;

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public boolean isNeedEmailConfirm() {
		return needEmailConfirm;
	}

	public void setNeedEmailConfirm(boolean needEmailConfirm) {
		this.needEmailConfirm = needEmailConfirm;
	}

	@Override
	public String toString() {
		return "ReadUserProfile{" + "userName=" + userName + ", email=" + email + ", needEmailConfirm=" + needEmailConfirm + '}';
	}
}
