/*
 * Request body for getNearestAdr, holding an auth record, a Point, an int limit and a double
 * range, with an empty constructor for Jackson and a full one for direct callers.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqNearestAdr implements Serializable {
    private static final long serialVersionUID = 1L;
    ParamReqAuthRec authrec;
    Point coord;
    /**
     * limit and range are primitives, so when unset they read as 0 rather than missing; this class
     * does not reject negative values.
     */
    int limit;
    double range;

    public ParamReqNearestAdr() {
    }

    /**
     * Stores each argument as given, in field order, with no checks.
     */
    public ParamReqNearestAdr(ParamReqAuthRec authrec, Point coord, int limit,
                              double range) {
        this.authrec = authrec;
        this.coord = coord;
        this.limit = limit;
        this.range = range;
    }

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

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public double getRange() {
        return range;
    }

    public void setRange(double range) {
        this.range = range;
    }

    @Override
    public String toString() {
        return "ParamReqNearestAdr [authrec=" + authrec + ", coord=" + coord
                + ", limit=" + limit + ", range=" + range + "]";
    }
}
