/*
 * Request payload holding the authentication record, an order reference id and a start timestamp;
 * Jackson binds it by accessor names and ignores unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqTrackData implements Serializable {
    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec;
    /**
     * A boxed Long, so a missing value stays null instead of 0, and any null check is left to the
     * reader.
     */
    Long starttimestamp;
    /**
     * The accessors are getRefId and setRefId, so the JSON property is refId, not the lowercase
     * refid used by the other request classes here.
     */
    String refId;

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }
    
    public Long getStarttimestamp() {
        return starttimestamp;
    }

    public void setStarttimestamp(Long starttimestamp) {
        this.starttimestamp = starttimestamp;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    @Override
    public String toString() {
        return "ParamReqTrackData{" +
                "authrec=" + authrec +
                ", starttimestamp=" + starttimestamp +
                ", refId='" + refId + '\'' +
                '}';
    }
}
