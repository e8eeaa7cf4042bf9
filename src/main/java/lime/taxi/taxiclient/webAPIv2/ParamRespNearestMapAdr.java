/*
 * Response holding a single Point, which Jackson reads through the getter and setter while
 * ignoring unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The point on the road map nearest to the one asked for.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespNearestMapAdr implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays null until it is set, so an answer without coord gives no point.
     */
    Point coord;

    public ParamRespNearestMapAdr() {
    }

    public Point getCoord() {
        return coord;
    }

    public void setCoord(Point coord) {
        this.coord = coord;
    }

    @Override
    public String toString() {
        return "ParamRespNearestMapAdr{" + "coord=" + coord + "}";
    }
}
