/*
 * Carries a map marker for a car: a byte state and a Point position. createFrom copies the state
 * from the webAPIv2 AutoOnMap unchanged, converts the position through Point.createFrom, and
 * returns null for null input.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class AutoOnMap implements Serializable {
	private static final long serialVersionUID = 1L;
	
	byte state;

	Point coord;

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	public Point getCoord() {
		return coord;
	}

	public void setState(byte state) {
		this.state = state;
	}

	public byte getState() {
		return state;
	}

	@Override
	public String toString() {
		return "AutoOnMap : [ coord:" + coord + ", state:" + state + "]";
	}

	public static AutoOnMap createFrom(lime.taxi.taxiclient.webAPIv2.AutoOnMap autoOnMapV2) {
		if (autoOnMapV2 == null)
			return null;
		AutoOnMap autoOnMapV1 = new AutoOnMap();
		autoOnMapV1.setState(autoOnMapV2.getState());
		autoOnMapV1.setCoord(Point.createFrom(autoOnMapV2.getCoord()));
		return autoOnMapV1;
	}
}
