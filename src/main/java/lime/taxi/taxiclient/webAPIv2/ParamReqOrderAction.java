/*
 * Request payload that pairs an authentication record with an order reference id; Jackson binds it
 * and ignores unknown properties, both fields start null, and toString prints both.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderAction implements Serializable {
	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;

    /**
     * Read and written through getRefid and setRefid, so its JSON property is refid.
     */
    String refid;

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

	public String getRefid() {
		return refid;
	}

	public void setRefid(String refid) {
		this.refid = refid;
	}

	@Override
	public String toString() {
		return "ParamReqOrderAction [authrec=" + authrec + ", refid=" + refid + "]";
	}
}
