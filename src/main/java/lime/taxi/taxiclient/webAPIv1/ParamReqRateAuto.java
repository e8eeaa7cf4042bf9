/*
 * Holds the v1 parameters for rating a trip, which are an auth record, an order refid, an int
 * rating and a trip comment. It converts them field by field to the v2 class of the same name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqRateAuto implements Serializable
{
	private static final long	serialVersionUID	= 1L;
	ParamReqAuthRec authrec;
	String refid;
	int rating;
	String commentTrip;
	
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
	public int getRating()
	{
		return rating;
	}
	public void setRating(int rating)
	{
		this.rating = rating;
	}
	public String getCommentTrip()
	{
		return commentTrip;
	}
	public void setCommentTrip(String commentTrip)
	{
		this.commentTrip = commentTrip;
	}
	@Override
	public String toString()
	{
		return "ParamReqRateAuto [authrec=" + authrec + ", refid=" + refid
				+ ", rating=" + rating + ", commentTrip=" + commentTrip + "]";
	}
	
	/**
	 * Returns null for null input. The rating is copied as given with no range check, and the auth
	 * record goes through ParamReqAuthRec.createFrom.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto createFrom(ParamReqRateAuto obj)
	{
		if (obj == null) return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto res = new lime.taxi.taxiclient.webAPIv2.ParamReqRateAuto();
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		res.setRefid(obj.getRefid());
		res.setRating(obj.getRating());
		res.setCommentTrip(obj.getCommentTrip());		
		return res;
	}
}
