/*
 * Request body for deleteBindCard, holding an auth record and the binding string for the card
 * binding to remove.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCardBindDelete {
    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec;
    /**
     * Held as an opaque string; this class neither checks nor parses it.
     */
    String binding;

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getBinding() {
        return binding;
    }

    public void setBinding(String binding) {
        this.binding = binding;
    }

    @Override
    public String toString() {
        return "ParamReqCardBindDelete [authrec=" + authrec + ", binding=" + binding + "]";
    }


}
