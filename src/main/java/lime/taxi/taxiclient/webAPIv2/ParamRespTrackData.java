package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The car track of a trip since a time stamp: its points and the time stamp of the last one,
 * to be passed back on the next request.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespTrackData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Empty when no points came since the time stamp asked for; a response that leaves out coords
     * keeps this empty list.
     */
    List<Point> coords = new ArrayList<>();
    /**
     * A Long, not a long, so it is null when absent; unboxing it without a check throws
     * NullPointerException.
     */
    Long lastTimestamp;

    public ParamRespTrackData() {
    }

    public List<Point> getCoords() {
        return coords;
    }

    public void setCoords(List<Point> coords) {
        this.coords = coords;
    }

    public Long getLastTimestamp() {
        return lastTimestamp;
    }

    public void setLastTimestamp(Long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }

    @Override
    public String toString() {
        return "ParamRespTrackData{" + "coords=" + coords + ", lastTimestamp=" + lastTimestamp + "}";
    }
}
