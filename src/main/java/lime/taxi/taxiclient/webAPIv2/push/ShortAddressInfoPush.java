package lime.taxi.taxiclient.webAPIv2.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import lime.taxi.taxiclient.webAPIv2.Point;

import java.io.Serializable;

/**
 * One address of an order as a push message carries it: the display text and its point.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ShortAddressInfoPush implements Serializable {
    private static final long serialVersionUID = 1L;

    String address;
    /**
     * Null when the push carries no point. Push messages and responses share the Point type from
     * webAPIv2.
     */
    Point coord;

    public ShortAddressInfoPush() {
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

    @Override
    public String toString() {
        return "ShortAddressInfoPush{" + "address=" + address + ", coord=" + coord + "}";
    }
}
