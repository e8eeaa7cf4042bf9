/*
 * Request body for doChangeOrderOptionToAlternate, holding an auth record, the order refid and an
 * offered cost; it is Serializable and read and written by Jackson with unknown properties
 * ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqChangeOrderOptionToAlternate implements Serializable {
    private static final long serialVersionUID = 1L;
    ParamReqAuthRec authrec;
    String refid;
    /**
     * BigDecimal keeps the amount exact, with no binary floating-point rounding; the field stays
     * null until it is set.
     */
    BigDecimal offerCost;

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

    public BigDecimal getOfferCost() {
        return offerCost;
    }

    public void setOfferCost(BigDecimal offerCost) {
        this.offerCost = offerCost;
    }

    @Override
    public String toString() {
        return "ParamReqChangeOrderOptionToAlternate{" +
                "authrec=" + authrec +
                ", refid='" + refid + '\'' +
                ", offerCost=" + offerCost +
                '}';
    }
}
