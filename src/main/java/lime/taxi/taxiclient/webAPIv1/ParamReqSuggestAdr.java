/*
 * Holds the v1 parameters of an address suggestion query: an auth record, a template string, two
 * int filter ids (filtercityid and filterulicaid) and a result limit. createFrom copies each value
 * onto the v2 class of the same name and converts only the auth record.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamReqSuggestAdr implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	ParamReqAuthRec authrec;
	String template;
	/**
	 * Plain ints default to 0 when never set, so an unset filter id reaches the v2 object as 0.
	 */
	int filtercityid;
	int filterulicaid;
	int limit;
	public ParamReqAuthRec getAuthrec()
	{
		return authrec;
	}
	public void setAuthrec(ParamReqAuthRec authrec)
	{
		this.authrec = authrec;
	}
	public String getTemplate()
	{
		return template;
	}
	public void setTemplate(String template)
	{
		this.template = template;
	}
	
	public int getLimit()
	{
		return limit;
	}
	public void setLimit(int limit)
	{
		this.limit = limit;
	}
	public int getFiltercityid()
	{
		return filtercityid;
	}
	public void setFiltercityid(int filtercityid)
	{
		this.filtercityid = filtercityid;
	}
	public int getFilterulicaid()
	{
		return filterulicaid;
	}
	public void setFilterulicaid(int filterulicaid)
	{
		this.filterulicaid = filterulicaid;
	}
	@Override
	public String toString()
	{
		return "ParamReqSuggestAdr [authrec=" + authrec + ", template="
				+ template + ", filtercityid=" + filtercityid
				+ ", filterulicaid=" + filterulicaid + ", limit=" + limit + "]";
	}
	
	/**
	 * Null input gives null. The template and the three ints are copied unchanged.
	 */
	public static lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr createFrom(ParamReqSuggestAdr obj)
	{
		if (obj == null) return null;
		lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr res = new lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr();
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		res.setTemplate(obj.getTemplate());
		res.setFiltercityid(obj.getFiltercityid());
		res.setFilterulicaid(obj.getFilterulicaid());
		res.setLimit(obj.getLimit());
		return res;
	}
}
