/*
 * Response payload holding a list of address entries; both the field initializer and setAdrlist
 * keep the list non-null.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespAddress implements Serializable {
	private static final long serialVersionUID = 1L;
	
	List<RespAddressInfo> adrlist = new ArrayList<>();

	public ParamRespAddress() {
	}

	public ParamRespAddress(List<RespAddressInfo> adrlist) {
		super();
		// Stores the argument as it is, so a null passed here, unlike one passed to setAdrlist,
		// makes getAdrlist return null.
		this.adrlist = adrlist;
	}

	public List<RespAddressInfo> getAdrlist() {
		return adrlist;
	}

	public void setAdrlist(List<RespAddressInfo> adrlist) {
		this.adrlist = adrlist;
		if(this.adrlist==null) this.adrlist = new ArrayList<RespAddressInfo>();
	}
}
