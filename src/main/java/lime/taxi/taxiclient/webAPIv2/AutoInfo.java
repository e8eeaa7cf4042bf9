/*
 * Holds one car's data as read from or written to JSON. Jackson maps it by getter and setter
 * names, so getAuto_model binds the JSON property auto_model, and it skips unknown properties
 * instead of failing. Numeric fields that a message leaves out keep Java's default of zero, and
 * object fields stay null. getRotate gives a second view of azimuth that is kept out of the JSON.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The car of an order, or one offered to choose: its id, position and heading, distance to the
 * client (km), the car and driver details, the driver's rating and the minutes it waits.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AutoInfo implements Serializable {
    /**
     * Kept explicit so that Java serialization does not derive a version from the class shape,
     * which would change with any edit to the members.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The car's id, which is 0 when the JSON gives none, so 0 can't be told apart from a missing
     * id.
     */
    int idx;
    Point coord;
    /**
     * Heading in degrees, clockwise from north.
     */
    float azimuth;
    double distance;
    String auto_model;
    String auto_color;
    String auto_number;
    String auto_banner;
    int year;
    String voditelname;
    String voditel_phone;
    /**
     * Read this together with ratingcnt: when ratingcnt is 0 the rating rests on no ratings at
     * all, so a 0 here is not a low score.
     */
    double rating;
    /**
     * How many ratings the driver's rating is made of.
     */
    int ratingcnt;
    /**
     * A plain int, so only whole minutes; it is 0 when absent.
     */
    int waiting;
    String transferCompanyDescrUser;

    public AutoInfo() {
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    /**
     * Returns null when the JSON carried no coord, so check it before reading a latitude or
     * longitude.
     */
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

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getAuto_model() {
        return auto_model;
    }

    public void setAuto_model(String auto_model) {
        this.auto_model = auto_model;
    }

    public String getAuto_color() {
        return auto_color;
    }

    public void setAuto_color(String auto_color) {
        this.auto_color = auto_color;
    }

    public String getAuto_number() {
        return auto_number;
    }

    public void setAuto_number(String auto_number) {
        this.auto_number = auto_number;
    }

    public String getAuto_banner() {
        return auto_banner;
    }

    public void setAuto_banner(String auto_banner) {
        this.auto_banner = auto_banner;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public String getVoditelname() {
        return voditelname;
    }

    public void setVoditelname(String voditelname) {
        this.voditelname = voditelname;
    }

    public String getVoditel_phone() {
        return voditel_phone;
    }

    public void setVoditel_phone(String voditel_phone) {
        this.voditel_phone = voditel_phone;
    }

    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
    }

    public int getRatingcnt() {
        return ratingcnt;
    }

    public void setRatingcnt(int ratingcnt) {
        this.ratingcnt = ratingcnt;
    }

    public int getWaiting() {
        return waiting;
    }

    public void setWaiting(int waiting) {
        this.waiting = waiting;
    }

    public String getTransferCompanyDescrUser() {
        return transferCompanyDescrUser;
    }

    public void setTransferCompanyDescrUser(String transferCompanyDescrUser) {
        this.transferCompanyDescrUser = transferCompanyDescrUser;
    }

    /**
     * The heading the car's marker is turned to: its azimuth.
     */
    @JsonIgnore
    public float getRotate() {
        // Returns the same value as getAzimuth, with no conversion. @JsonIgnore on this getter
        // keeps a duplicate rotate property out of written JSON, and since there is no matching
        // setter, reading is not affected.
        return azimuth;
    }

    @Override
    public String toString() {
        // The nested coord prints through its own toString. Null strings print as the word null
        // rather than failing, because string concatenation turns a null reference into that text.
        return "AutoInfo{" + "idx=" + idx + ", coord=" + coord + ", azimuth=" + azimuth + ", distance=" + distance + ", auto_model=" + auto_model + ", auto_color=" + auto_color + ", auto_number=" + auto_number + ", auto_banner=" + auto_banner + ", year=" + year + ", voditelname=" + voditelname + ", voditel_phone=" + voditel_phone + ", rating=" + rating + ", ratingcnt=" + ratingcnt + ", waiting=" + waiting + ", transferCompanyDescrUser=" + transferCompanyDescrUser + "}";
    }
}
