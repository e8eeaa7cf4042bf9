/*
 * Request body shared by payBindCard and payByCash, holding an auth record, a card binding, an
 * order refid and an optional tip.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqCardBindPay {
    private static final long serialVersionUID = 1L;
    ParamReqAuthRec authrec;
    String binding;
    String refid;
    /**
     * An Integer, so it stays null when the JSON omits it, which in this object is distinct from
     * an explicit tip of 0.
     */
    Integer tip;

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

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public Integer getTip() {
        return tip;
    }

    public void setTip(Integer tip) {
        this.tip = tip;
    }

    @Override
    public String toString() {
        return "ParamReqCardBindPay [authrec=" + authrec + ", binding=" + binding + ", refid=" + refid + ", tip=" + tip + "]";
    }
}
