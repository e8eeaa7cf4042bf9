/*
 * Wraps a list of v1 address entries as a response and builds it from the v2 response of the same
 * name by converting each entry.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ParamRespAddress  implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	/**
	 * Starts as an empty list so createFrom can add to it directly. setAdrlist replaces null with
	 * a new empty list, while the list constructor stores its argument as given.
	 */
	List<RespAddressInfo> adrlist = new ArrayList<RespAddressInfo>();
	public ParamRespAddress()
	{
		super();
	}
	
	public ParamRespAddress(List<RespAddressInfo> adrlist)
	{
		super();
		this.adrlist = adrlist;
	}

	public List<RespAddressInfo> getAdrlist()
	{
		return adrlist;
	}
	public void setAdrlist(List<RespAddressInfo> adrlist)
	{
		this.adrlist = adrlist;
		if (this.adrlist == null) this.adrlist = new ArrayList<RespAddressInfo>();
	}
	
	/**
	 * A null list in the v2 object leaves the result's list empty instead of null.
	 */
	public static ParamRespAddress createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespAddress obj)
	{
		if (obj == null) return null;
		ParamRespAddress res = new ParamRespAddress();
		if (obj.getAdrlist() != null)
			for (lime.taxi.taxiclient.webAPIv2.RespAddressInfo elem : obj.getAdrlist())
		{
			res.getAdrlist().add(RespAddressInfo.createFrom(elem));
		}
		return res;
	}
}
