/*
 * Holds the v1 parameters of a nearest-address request: an auth record, a Point, an int limit and
 * a double range, each with a getter and setter. createFrom maps an instance onto the v2 class of
 * the same name. It converts the auth record and the point through their own createFrom methods
 * and copies the two numbers unchanged.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqNearestAdr implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	ParamReqAuthRec authrec;
	Point coord;
	int limit;
	double range;

	/**
	 * All four fields are stored as given, with no checks on limit or range.
	 */
	public ParamReqNearestAdr(ParamReqAuthRec authrec, Point coord, int limit, double range)
	{
		super();
		this.authrec = authrec;
		this.coord = coord;
		this.limit = limit;
		this.range = range;
	}
	
	public ParamReqNearestAdr()
	{
		super();
	}

	public ParamReqAuthRec getAuthrec()
	{
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec)
	{
		this.authrec = authrec;
	}

	public Point getCoord()
	{
		return coord;
	}

	public void setCoord(Point coord)
	{
		this.coord = coord;
	}

	public int getLimit()
	{
		return limit;
	}

	public void setLimit(int limit)
	{
		this.limit = limit;
	}

	public double getRange()
	{
		return range;
	}

	public void setRange(double range)
	{
		this.range = range;
	}
	

	@Override
	public String toString()
	{
		return "ParamReqNearestAdr [authrec=" + authrec + ", coord=" + coord
				+ ", limit=" + limit + ", range=" + range + "]";
	}
	
	public static lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr createFrom(ParamReqNearestAdr obj)
	{
		if (obj == null) return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr res = new lime.taxi.taxiclient.webAPIv2.ParamReqNearestAdr();
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		res.setCoord(Point.createFrom(obj.getCoord()));
		res.setLimit(obj.getLimit());
		res.setRange(obj.getRange());		
		return res;
	}

}
