/*
 * Carries a change to an existing order: the authentication record, the order refid, a card
 * binding id, and a string map of further parameters keyed by the constants below. Callers add
 * entries to the map returned by getMapParams, since no setter replaces it. During binding,
 * Jackson's default handling of a map getter without a setter puts incoming entries into that same
 * map.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqOrderChange implements Serializable {

    // keys for mapParams
    public static final String PARAM_CARD_BINDING_ID            = "paramCardBindingId";
    /**
     * Map values are strings, so a tip travels as text and the reader must parse it.
     */
    public static final String PARAM_TIP                        = "paramTip";

    private static final long serialVersionUID = 1L;

    private ParamReqAuthRec authrec;
    private String refid;
    private String cardBindingId;

    // Parameters

    private HashMap<String, String> mapParams = new HashMap<>(); // can't be null, there is no setter

    // constructors

    public ParamReqOrderChange() {
    }

    /**
     * Leaves refid and cardBindingId null and the map empty.
     */
    public ParamReqOrderChange(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    // getters & setters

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

    public String getCardBindingId() {
        return cardBindingId;
    }

    public void setCardBindingId(String cardBindingId) {
        this.cardBindingId = cardBindingId;
    }

    /** must be never NULL! */
    public HashMap<String, String> getMapParams() {
        // Returns the field itself, so entries the caller puts into it change this request
        // directly.
        return mapParams;
    }

    @Override
    public String toString() {
        return "ParamReqOrderChange { " +
                "authrec=" + authrec +
                ", refid=" + refid +
                ", cardBindingId=" + cardBindingId +
                ", params=" + mapParams +
                '}';
    }
}
