/*
 * Request value naming an address by a numeric id and a type string. Code builds it with the
 * two-argument constructor, or Jackson fills it through the no-argument constructor and the
 * setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An address asked about by its id and type in the address base.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamShortAddressInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * When the JSON omits them, idx stays 0 and type stays null.
     */
    int idx;
    String type;

    public ParamShortAddressInfo() {
    }

    public ParamShortAddressInfo(int idx, String type) {
        this.idx = idx;
        this.type = type;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "ParamShortAddressInfo{" + "idx=" + idx + ", type=" + type + "}";
    }
}
