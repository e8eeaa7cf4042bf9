/*
 * Holds the client's trip history as a list of trip entries that Jackson fills through the getter
 * and setter, skipping unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The client's trip history.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespHistory implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts empty, so a response without tripList gives an empty list rather than null; the
     * setter can still store null.
     */
    List<TripInfoBackwardCompatibility> tripList = new ArrayList<>();

    public ParamRespHistory() {
    }

    public List<TripInfoBackwardCompatibility> getTripList() {
        return tripList;
    }

    public void setTripList(List<TripInfoBackwardCompatibility> tripList) {
        this.tripList = tripList;
    }

    @Override
    public String toString() {
        return "ParamRespHistory{" + "tripList=" + tripList + "}";
    }
}
