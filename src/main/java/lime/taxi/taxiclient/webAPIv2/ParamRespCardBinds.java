/*
 * Answer listing the client's bound cards as CardBindInfo entries, bound from JSON by getter and
 * setter names, with unknown properties skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The bank cards bound to the client.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCardBinds implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so an answer without the list still gives one to iterate.
     */
    List<CardBindInfo> cardBindList = new ArrayList<>();

    public ParamRespCardBinds() {
    }

    public List<CardBindInfo> getCardBindList() {
        return cardBindList;
    }

    public void setCardBindList(List<CardBindInfo> cardBindList) {
        this.cardBindList = cardBindList;
    }

    @Override
    public String toString() {
        return "ParamRespCardBinds{" + "cardBindList=" + cardBindList + "}";
    }
}
