/*
 * Carries the v1 parameters for an action on an order, which are an auth record and a refid
 * string, and converts them to the v2 class of the same name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqOrderAction implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	ParamReqAuthRec authrec;
	String refid;

	public ParamReqAuthRec getAuthrec()
	{
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec)
	{
		this.authrec = authrec;
	}

	public String getRefid()
	{
		return refid;
	}

	public void setRefid(String refid)
	{
		this.refid = refid;
	}

	@Override
	public String toString()
	{
		return "ParamReqOrderAction [authrec=" + authrec + ", refid=" + refid + "]";
	}
	
	/**
	 * A null argument gives null. Otherwise ParamReqAuthRec.createFrom converts the auth record,
	 * and the refid reference is copied as is.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction createFrom(ParamReqOrderAction obj)
	{
		if (obj == null) return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction res = new lime.taxi.taxiclient.webAPIv2.ParamReqOrderAction();
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		res.setRefid(obj.getRefid());
		return res;
	}
}
