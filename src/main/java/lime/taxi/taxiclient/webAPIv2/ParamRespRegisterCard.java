package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Where to bind a new card: whether the server could start the binding (result), the bank's card
 * page to open (url) and, when the card may be entered in the app's own form, what that form
 * needs (ext): the bank's form address under "regCardUrl" and the bank order id under "orderId".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespRegisterCard implements Serializable {
    private static final long serialVersionUID = 1L;

    public ParamRespSucces result;
    public String url;
    /**
     * Starts empty so a response without ext still gives a map. setExt can make it null, which the
     * two getters below allow for.
     */
    public Map<String, String> ext = new HashMap<>();

    public ParamRespRegisterCard() {
    }

    public ParamRespSucces getResult() {
        return result;
    }

    public void setResult(ParamRespSucces result) {
        this.result = result;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getExt() {
        return ext;
    }

    public void setExt(Map<String, String> ext) {
        this.ext = ext;
    }

    @JsonIgnore
    public String getRegCardUrl() {
        return ext == null ? null : ext.get("regCardUrl");
    }

    @JsonIgnore
    public String getOrderId() {
        return ext == null ? null : ext.get("orderId");
    }

    @Override
    public String toString() {
        return "ParamRespRegisterCard{" + "result=" + result + ", url=" + url + ", ext=" + ext + "}";
    }
}
