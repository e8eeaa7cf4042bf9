package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The answer to an order: the cost check made with it, with its errors when the order was not
 * taken.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCreateOrder implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is null when the answer has no check result. Callers test it before reading errors from
     * it.
     */
    ParamRespCheckOrder respCheckOrder;

    public ParamRespCreateOrder() {
    }

    public ParamRespCheckOrder getRespCheckOrder() {
        return respCheckOrder;
    }

    public void setRespCheckOrder(ParamRespCheckOrder respCheckOrder) {
        this.respCheckOrder = respCheckOrder;
    }

    @Override
    public String toString() {
        return "ParamRespCreateOrder{" + "respCheckOrder=" + respCheckOrder + "}";
    }
}
