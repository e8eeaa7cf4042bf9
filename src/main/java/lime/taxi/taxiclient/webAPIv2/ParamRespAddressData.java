/*
 * Response payload that pairs a byte array with a list of cost estimates; Jackson binds both
 * through the accessors and by default writes the byte array as a Base64 string.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddressData implements Serializable {
	private static final long serialVersionUID = 1L;
	
	public static final String CRYPTO_KEY = "CRYPTO_KEY_PLACEHOLDER";

	private byte[] data;
	private List<EstimCostInfo> estimCostList = new ArrayList<>();

	public ParamRespAddressData() {
	}

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] data) {
		this.data = data;
	}

	@Override
	public String toString() {
		// Prints only the array length, or null, and never the bytes themselves.
		return "ParamRespAddressData [data.length=" + (data != null ? String.valueOf(data.length) : "null") + ", estimCostList=" + estimCostList + "]";
	}

	public List<EstimCostInfo> getEstimCostList() {
		return estimCostList;
	}

	public void setEstimCostList(List<EstimCostInfo> estimCostList) {
		// Stores a null as given, unlike ParamRespAddress.setAdrlist, which replaces null with an
		// empty list.
		this.estimCostList = estimCostList;
	}
}
