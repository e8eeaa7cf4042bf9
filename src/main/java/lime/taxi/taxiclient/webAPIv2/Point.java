/*
 * Latitude and longitude pair that track data, the nearest-point response and push addresses all
 * reuse; Jackson fills it through the no-argument constructor and the setters.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A geographic point: latitude and longitude in degrees.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Point implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Both default to 0.0 when the JSON lacks them, so a missing point reads the same as one at
     * 0,0.
     */
    double lat;
    double lon;

    public Point() {
    }

    public Point(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        return "Point{" + "lat=" + lat + ", lon=" + lon + "}";
    }
}
