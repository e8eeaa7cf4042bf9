/*
 * Holds what the client is told about a car: a Point position, a waiting value, colour, model,
 * number, banner and voditelname strings, each with plain accessors. createFrom builds a v1 copy
 * from the webAPIv2 AutoInfo, so v1 callers can be served from v2 data.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

public class AutoInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	
	Point coord;
	int waiting;

	String auto_color;
	String auto_model;
	String auto_number;
	String auto_banner;
	String voditelname;

	public void setAuto_model(String auto_model) {
		this.auto_model = auto_model;
	}

	public String getAuto_model() {
		return auto_model;
	}

	public void setAuto_color(String auto_color) {
		this.auto_color = auto_color;
	}

	public String getAuto_color() {
		return auto_color;
	}

	public void setAuto_number(String auto_number) {
		this.auto_number = auto_number;
	}

	public String getAuto_number() {
		return auto_number;
	}

	public void setAuto_banner(String auto_banner) {
		this.auto_banner = auto_banner;
	}

	public String getAuto_banner() {
		return auto_banner;
	}

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	public Point getCoord() {
		return coord;
	}

	/**
	 * Joins colour, model and number with single spaces, in that order; a null field prints as
	 * "null". For example, colour "white", model "sedan" and number "A123" give "white sedan
	 * A123".
	 */
	public String makeFullName() {
		return auto_color + " " + auto_model + " " + auto_number;
	}

	public void setVoditelname(String voditelname) {
		this.voditelname = voditelname;
	}

	public String getVoditelname() {
		return voditelname;
	}

	public void setWaiting(int waiting) {
		this.waiting = waiting;
	}

	public int getWaiting() {
		return waiting;
	}

	@Override
	public String toString() {
		return "AutoInfo : [ auto_model:" + auto_model + ", auto_color:" + auto_color
				+ ", auto_number:" + auto_number + ", auto_banner:" + auto_banner
				+ ", coord:" + coord + ", voditelname:" + voditelname
				+ ", waiting:" + waiting + "]";
	}

	/**
	 * Returns null for a null argument. Otherwise every field is copied one by one, and coord
	 * alone is converted rather than assigned because the v1 and v2 Point types differ.
	 */
	public static AutoInfo createFrom(lime.taxi.taxiclient.webAPIv2.AutoInfo autoInfoV2) {
		if (autoInfoV2 == null)
			return null;
		AutoInfo autoInfoV1 = new AutoInfo();
		autoInfoV1.setAuto_model(autoInfoV2.getAuto_model());
		autoInfoV1.setAuto_color(autoInfoV2.getAuto_color());
		autoInfoV1.setAuto_number(autoInfoV2.getAuto_number());
		autoInfoV1.setAuto_banner(autoInfoV2.getAuto_banner());
		autoInfoV1.setCoord(Point.createFrom(autoInfoV2.getCoord()));
		autoInfoV1.setVoditelname(autoInfoV2.getVoditelname());
		autoInfoV1.setWaiting(autoInfoV2.getWaiting());
		return autoInfoV1;
	}
}
