/*
 * Request body naming one suggested address by type and idx, along with an auth record, bound to
 * JSON by getter and setter names.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Asks for the details of a suggested address, by its type and id.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqSuggestAdrDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec;
    /**
     * type and idx together pick the address. An unset idx goes out as 0, since it is a plain int,
     * and an unset type goes out as null.
     */
    String type;
    int idx;

    public ParamReqSuggestAdrDetail() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    @Override
    public String toString() {
        return "ParamReqSuggestAdrDetail{" + "authrec=" + authrec + ", type=" + type + ", idx=" + idx + "}";
    }
}
