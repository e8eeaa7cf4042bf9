/*
 * Request body for getNearestMapAdr, holding only an auth record and a Point, without the limit
 * and range that ParamReqNearestAdr adds.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqNearestMapAdr implements Serializable {

    private static final long serialVersionUID = 1L;
    ParamReqAuthRec authrec;
    /**
     * Null until set; the class has only the implicit no-argument constructor, so callers fill it
     * through setCoord.
     */
    Point coord;

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public Point getCoord() {
        return coord;
    }

    public void setCoord(Point coord) {
        this.coord = coord;
    }

    @Override
    public String toString() {
        return "ParamReqNearestMapAdr{" +
                "authrec=" + authrec +
                ", coord=" + coord +
                '}';
    }
}
