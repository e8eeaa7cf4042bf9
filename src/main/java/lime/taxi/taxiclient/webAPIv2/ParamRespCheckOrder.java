/*
 * Holds the server's reply to an order check as a Jackson-bound bean: a proposed contract (id,
 * name, comment and block flag), a preliminary-order flag, cost estimates, coordinates, nearby
 * cars and error entries. Unknown JSON properties are skipped, so extra fields from the server do
 * not make parsing fail. Every getter returns the field itself rather than a copy, so callers
 * share and can change the stored lists.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//параметры от сервера при проверке заказа
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespCheckOrder implements Serializable {

    /**
     * Pinned serialization version; changing it makes instances serialized earlier fail to
     * deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Boxed Integer, so a reply without a proposed contract leaves it null rather than 0.
     */
    Integer predlagdogovorid;
    String predlagdogovorname;
    String predlagdogovorcomment;
    /**
     * Primitive, so an absent property reads as false, as does ispredvar below.
     */
    boolean predlagdogovorblock;
    boolean ispredvar;

    /**
     * Starts empty, so a reply that omits the estimates still gives an empty list; coords and
     * nearestAutos below have no initializer and stay null in that case.
     */
    List<EstimCostInfo> estimCostList = new ArrayList<>();
    List<Point> coords;
    List<AutoInfo> nearestAutos;

    /**
     * Also starts empty, so a caller can test isEmpty without a null guard unless a setter stored
     * null.
     */
    List<ResponseErrorInfo> responseErrorInfoList = new ArrayList<>();

    public Integer getPredlagdogovorid() {
        return predlagdogovorid;
    }

    public void setPredlagdogovorid(Integer predlagdogovorid) {
        this.predlagdogovorid = predlagdogovorid;
    }

    public String getPredlagdogovorname() {
        return predlagdogovorname;
    }

    public void setPredlagdogovorname(String predlagdogovorname) {
        this.predlagdogovorname = predlagdogovorname;
    }

    public String getPredlagdogovorcomment() {
        return predlagdogovorcomment;
    }

    public void setPredlagdogovorcomment(String predlagdogovorcomment) {
        this.predlagdogovorcomment = predlagdogovorcomment;
    }

    /**
     * Named getX rather than isX for a boolean; Jackson still treats it as the getter of the
     * predlagdogovorblock property.
     */
    public boolean getPredlagdogovorblock() {
        return predlagdogovorblock;
    }

    public void setPredlagdogovorblock(boolean predlagdogovorblock) {
        this.predlagdogovorblock = predlagdogovorblock;
    }

    public boolean getIspredvar() {
        return ispredvar;
    }

    public void setIspredvar(boolean ispredvar) {
        this.ispredvar = ispredvar;
    }

    public List<EstimCostInfo> getEstimCostList() {
        return estimCostList;
    }

    public void setEstimCostList(List<EstimCostInfo> estimCostList) {
        this.estimCostList = estimCostList;
    }

    public List<Point> getCoords() {
        return coords;
    }

    public void setCoords(List<Point> coords) {
        this.coords = coords;
    }

    public List<AutoInfo> getNearestAutos() {
        return nearestAutos;
    }

    public void setNearestAutos(List<AutoInfo> nearestAutos) {
        this.nearestAutos = nearestAutos;
    }

    public List<ResponseErrorInfo> getResponseErrorInfoList() {
        return responseErrorInfoList;
    }

    public void setResponseErrorInfoList(List<ResponseErrorInfo> responseErrorInfoList) {
        this.responseErrorInfoList = responseErrorInfoList;
    }

    @Override
    public String toString() {
        // Lists are printed through their own toString, so the output grows with the number of
        // estimates, points and cars.
        return "ParamRespCheckOrder{" +
                "predlagdogovorid=" + predlagdogovorid +
                ", predlagdogovorname='" + predlagdogovorname + '\'' +
                ", predlagdogovorcomment='" + predlagdogovorcomment + '\'' +
                ", predlagdogovorblock=" + predlagdogovorblock +
                ", ispredvar=" + ispredvar +
                ", estimCostList=" + estimCostList +
                ", coords=" + coords +
                ", nearestAutos=" + nearestAutos +
                ", responseErrorInfoList=" + responseErrorInfoList +
                '}';
    }
}
