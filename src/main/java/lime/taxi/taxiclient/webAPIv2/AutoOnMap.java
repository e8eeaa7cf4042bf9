/*
 * A lighter car record than AutoInfo, with only what a map marker needs. Jackson binds it by
 * getter and setter names and skips unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A car shown on the map: its id, position, heading and a one-byte state code.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoOnMap implements Serializable {
    private static final long serialVersionUID = 1L;

    int idx;
    Point coord;
    /**
     * Heading in degrees, clockwise from north.
     */
    float azimuth;
    /**
     * A signed byte, so a JSON number outside -128..127 doesn't fit; no meaning of the codes is
     * set in this class.
     */
    byte state;

    public AutoOnMap() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public Point getCoord() {
        return coord;
    }

    public void setCoord(Point coord) {
        this.coord = coord;
    }

    public float getAzimuth() {
        return azimuth;
    }

    public void setAzimuth(float azimuth) {
        this.azimuth = azimuth;
    }

    public byte getState() {
        return state;
    }

    public void setState(byte state) {
        this.state = state;
    }

    @Override
    public String toString() {
        return "AutoOnMap{" + "idx=" + idx + ", coord=" + coord + ", azimuth=" + azimuth + ", state=" + state + "}";
    }
}
