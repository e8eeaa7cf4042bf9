/*
 * Carries the v1 parameters of a register-as-friend request, an auth record and a promo code, and
 * maps them onto the v2 class of the same name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqRegisterAsFriend implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	ParamReqAuthRec authrec;
	String promoCode;

	public ParamReqAuthRec getAuthrec()
	{
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec)
	{
		this.authrec = authrec;
	}

	public String getPromoCode()
	{
		return promoCode;
	}

	public void setPromoCode(String promoCode)
	{
		this.promoCode = promoCode;
	}

	@Override
	public String toString()
	{
		return "ParamReqRegisterAsFriend [authrec=" + authrec + ", promoCode="
				+ promoCode + "]";
	}
	
	/**
	 * Null input yields null. The promo code string is copied as is, and only the auth record is
	 * converted.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend createFrom(ParamReqRegisterAsFriend obj)
	{
		if (obj == null) return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend res = new lime.taxi.taxiclient.webAPIv2.ParamReqRegisterAsFriend();
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		res.setPromoCode(obj.getPromoCode());
		
		return res;
	}
}
