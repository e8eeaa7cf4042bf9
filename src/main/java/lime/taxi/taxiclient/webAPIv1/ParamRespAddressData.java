/*
 * Holds a v1 address-data response, a raw byte array plus an estimated cost list, and builds it
 * from the v2 response of the same name.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class ParamRespAddressData implements Serializable
{
	public static final String	CRYPTO_KEY	= "CHANGEME";

	private static final long	serialVersionUID	= 1L;

	private byte[] data;
	private EstimCostList estimCostList = new EstimCostList();
	
	public byte[] getData()
	{
		return data;
	}


	public void setData(byte[] data)
	{
		this.data = data;
	}

	public void setEstimCostList(EstimCostList estimCostList)
	{
		this.estimCostList = estimCostList;
	}

	public EstimCostList getEstimCostList()
	{
		return estimCostList;
	}
	
	

	@Override
	public String toString()
	{
		// Prints only the array length, or the word null, instead of the bytes.
		return "ParamRespAddressData [data.length=" + (data == null ? "null" : String.valueOf(data.length))
				+ ", estimCostList=" + estimCostList + "]";
	}


	public static ParamRespAddressData createFrom(lime.taxi.taxiclient.webAPIv2.ParamRespAddressData obj)
	{
		if (obj == null) return null;
		ParamRespAddressData res = new ParamRespAddressData();
		// setData stores the array reference it receives, so no copy of the bytes is made here.
		res.setData(obj.getData());
		res.setEstimCostList(EstimCostList.createFrom(obj.getEstimCostList()));
		return res;
	}
}
