/*
 * Holds an address reference as idx, type string and comment. createFrom turns it into the
 * webAPIv2 SerializedLimeAddress subclass that matches the type.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.SerializedLimeAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeBuildingAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeCityAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimeManualAddress;
import lime.taxi.taxiclient.webAPIv2.SerializedLimePlaceAddress;

public class SerializedAddress  implements Serializable{
	private static final long serialVersionUID = 1L;
	public SerializedAddress(){};

	/**
	 * These fields are public as well as reachable through the accessors, so code may write them
	 * directly.
	 */
	public int idx;
	public String type;
	public String comment;
	public void setIdx(int idx) {
		this.idx = idx;
	}
	public int getIdx() {
		return idx;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getType() {
		return type;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getComment() {
		return comment;
	}

    @Override
    public String toString() {
        StringBuilder res = new StringBuilder("SerializedAddress [");
        res.append("idx=").append(idx);
        res.append(", type=").append(type);
        res.append(", comment=").append(comment);
        res.append("]");
        return res.toString();
    }
	
	/**
	 * Builds the subclass for "building", "city", "place" or "manual", passing idx and comment to
	 * its constructor. A null source returns null, and so does any other type string, including a
	 * different letter case such as "City".
	 */
	public static SerializedLimeAddress createFrom(SerializedAddress from)
	{
		if (from == null) return null;
		SerializedLimeAddress to = null;
		// A switch on a String matches with equals, so a null type throws NullPointerException
		// here.
		switch (from.getType()) {
		case "building":
			to = new SerializedLimeBuildingAddress(from.getIdx(), from.getComment());
            break;
		case "city":
			to = new SerializedLimeCityAddress(from.getIdx(), from.getComment());
            break;
		case "place":
			to = new SerializedLimePlaceAddress(from.getIdx(), from.getComment());
            break;
		case "manual":
			to = new SerializedLimeManualAddress(from.getIdx(), from.getComment());
            break;
        }
		return to;
	}
	
}
