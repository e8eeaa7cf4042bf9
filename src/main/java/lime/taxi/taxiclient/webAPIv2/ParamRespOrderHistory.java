/*
 * Wraps the server's order history as a list of order info entries, bound by Jackson with unknown
 * properties ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//история заказов
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderHistory implements Serializable {
    /**
     * Starts empty, so a reply without the list gives an empty history rather than null.
     */
    List<ParamRespOrderInfo> orderInfoList = new ArrayList<>();

    public ParamRespOrderHistory() {
    }

    /**
     * Replaces the default list with the caller's reference, which may be null.
     */
    public ParamRespOrderHistory(List<ParamRespOrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    public List<ParamRespOrderInfo> getOrderInfoList() {
        return orderInfoList;
    }

    public void setOrderInfoList(List<ParamRespOrderInfo> orderInfoList) {
        this.orderInfoList = orderInfoList;
    }

    @Override
    public String toString() {
        return "ParamRespOrderHistory{" +
                "orderInfoList=" + orderInfoList +
                '}';
    }
}
