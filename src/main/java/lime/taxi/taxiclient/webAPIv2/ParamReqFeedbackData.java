/*
 * Request body for getFeedbackData, holding the auth record and a refid.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedbackData implements Serializable {
    private static final long serialVersionUID = 1L;

    private ParamReqAuthRec authrec;
    private String refid;

    /**
     * Jackson uses this constructor and then the setters, since both fields are private.
     */
    public ParamReqFeedbackData() {
    }

    /**
     * Fills both fields in one call; neither argument is checked for null.
     */
    public ParamReqFeedbackData(ParamReqAuthRec authrec, String refid) {
        this.authrec = authrec;
        this.refid = refid;
    }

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
        return "ParamReqFeedbackData { authrec=" + authrec + ", refid=" + refid + '}';
    }
}
