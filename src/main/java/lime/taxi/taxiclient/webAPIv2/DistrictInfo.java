/*
 * Describes one served district as read from JSON by getter and setter names, with unknown
 * properties skipped. The bounding box arrives as four separate doubles, two for each corner,
 * rather than as Point objects.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A city district served by the taxi: its id, name and bounding box (north-east and south-west
 * corners).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DistrictInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The district's id, which is 0 when absent from the JSON.
     */
    int idx;
    String name;
    /**
     * The ne pair is one corner and the sw pair the other. Nothing here checks that they are in
     * the right order, and a missing bound reads as 0.0.
     */
    double bound_latne;
    double bound_lonne;
    double bound_latsw;
    double bound_lonsw;

    public DistrictInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getBound_latne() {
        return bound_latne;
    }

    public void setBound_latne(double bound_latne) {
        this.bound_latne = bound_latne;
    }

    public double getBound_lonne() {
        return bound_lonne;
    }

    public void setBound_lonne(double bound_lonne) {
        this.bound_lonne = bound_lonne;
    }

    public double getBound_latsw() {
        return bound_latsw;
    }

    public void setBound_latsw(double bound_latsw) {
        this.bound_latsw = bound_latsw;
    }

    public double getBound_lonsw() {
        return bound_lonsw;
    }

    public void setBound_lonsw(double bound_lonsw) {
        this.bound_lonsw = bound_lonsw;
    }

    @Override
    public String toString() {
        return "DistrictInfo{" + "idx=" + idx + ", name=" + name + ", bound_latne=" + bound_latne + ", bound_lonne=" + bound_lonne + ", bound_latsw=" + bound_latsw + ", bound_lonsw=" + bound_lonsw + "}";
    }
}
