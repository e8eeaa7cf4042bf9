/*
 * Pairs an address string with its coordinate point and a SerializedAddress, as one stop in an
 * order's addressList; bound from JSON with unknown properties skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortAddressInfo implements Serializable {

	private static final long serialVersionUID = 1L;

	String address;
	Point coord;
	SerializedAddress serAddress;

	/**
	 * Used for JSON binding; all three fields stay null until the setters run.
	 */
	public ShortAddressInfo() {
	}

	public ShortAddressInfo(String address, Point coord, SerializedAddress serAddress) {
		super();
		this.address = address;
		this.coord = coord;
		this.serAddress = serAddress;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public Point getCoord() {
		return coord;
	}

	public void setCoord(Point coord) {
		this.coord = coord;
	}

	public SerializedAddress getSerAddress() {
		return serAddress;
	}

	public void setSerAddress(SerializedAddress serAddress) {
		this.serAddress = serAddress;
	}

	@Override
	public String toString() {
		// coord and serAddress print through their own toString, or as null.
		return "ShortAddressInfo [address=" + address + ", coord=" + coord + ", serAddress=" + serAddress + "]";
	}
}
