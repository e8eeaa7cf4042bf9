/*
 * Carries one Boolean flag, requiredBonusPay; createFrom copies it from a webAPIv2 ParamRespConfig
 * and returns null for a null source.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.ParamRespConfig;

public class ParamRespPrefsAdd implements Serializable{
	private static final long serialVersionUID = 1L;
	
	/**
	 * Boxed and set to false by default, so a new object reports false, yet the setter accepts
	 * null.
	 */
	private Boolean requiredBonusPay = false;

	public Boolean getRequiredBonusPay() {
		return requiredBonusPay;
	}

	public void setRequiredBonusPay(Boolean requiredBonusPay) {
		this.requiredBonusPay = requiredBonusPay;
	}

	@Override
	public String toString() {
		StringBuilder res = new StringBuilder("ParamRespPrefsAdd [");
		res.append("requiredBonusPay=").append(requiredBonusPay);
		res.append("]");
		return res.toString();
	}

	public static ParamRespPrefsAdd createFrom(ParamRespConfig from) 
	{
		if (from == null) return null;
		ParamRespPrefsAdd to = new ParamRespPrefsAdd();
		to.setRequiredBonusPay(from.isRequiredBonusPay());
		return to;
	}

}
