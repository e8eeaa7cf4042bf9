/*
 * Request payload that pairs the authentication record with a push token string; Jackson fills
 * both through the setters, ignores unknown properties, and leaves a field null when it is absent.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqUpdateClientInfo implements Serializable {

	private static final long serialVersionUID = 1L;
	
    ParamReqAuthRec authrec;
    /**
     * Stored as given; no method here checks or trims it.
     */
    String tokenpush;
    
    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }
    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }
    public String getTokenpush() {
        return tokenpush;
    }
    public void setTokenpush(String tokenpush) {
        this.tokenpush = tokenpush;
    }
    @Override
    public String toString() {
        return "ParamReqUpdateClientInfo{" +
                "authrec=" + authrec +
                ", tokenpush='" + tokenpush + '\'' +
                '}';
    }
}
