/*
 * Carries the v1 parameters for fetching the details of one suggestion, a type string and an int
 * idx along with the auth record. It converts them to the v2 class of the same name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqSuggestAdrDetail implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	ParamReqAuthRec authrec;
	String type;
	int idx;
	public ParamReqAuthRec getAuthrec()
	{
		return authrec;
	}
	public void setAuthrec(ParamReqAuthRec authrec)
	{
		this.authrec = authrec;
	}
	public String getType()
	{
		return type;
	}
	public void setType(String type)
	{
		this.type = type;
	}
	public int getIdx()
	{
		return idx;
	}
	public void setIdx(int idx)
	{
		this.idx = idx;
	}
	
	@Override
	public String toString()
	{
		return "ParamReqSuggestAdrDetail [authrec=" + authrec + ", type="
				+ type + ", idx=" + idx + "]";
	}
	
	/**
	 * Null input gives null. type and idx are copied unchanged, so idx keeps its default of 0 if
	 * it was never set.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail createFrom(ParamReqSuggestAdrDetail obj)
	{
		if (obj == null) return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail res = new lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdrDetail();
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		res.setType(obj.getType());
		res.setIdx(obj.getIdx());
		return res;
	}
}
