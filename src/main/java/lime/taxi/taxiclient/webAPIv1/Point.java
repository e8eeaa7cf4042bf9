package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

/**
 * A geographic point in the v1 shape: latitude and longitude in degrees. createFrom converts to
 * and from the v2 Point; null in gives null out.
 */
public class Point implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Primitive fields: a point that was never set reads as 0, 0.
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
		return "Point : [ lat:" + lat + ", lon:" + lon + "]";
	}

	/**
	 * Both overloads are named createFrom, and the argument's type picks the direction. A bare
	 * null argument is ambiguous, so it needs a cast to choose one.
	 */
	public static Point createFrom(lime.taxi.taxiclient.webAPIv2.Point pointV2) {
		if (pointV2 == null)
			return null;
		return new Point(pointV2.getLat(), pointV2.getLon());
	}

	public static lime.taxi.taxiclient.webAPIv2.Point createFrom(Point pointV1) {
		if (pointV1 == null)
			return null;
		return new lime.taxi.taxiclient.webAPIv2.Point(pointV1.getLat(), pointV1.getLon());
	}
}
