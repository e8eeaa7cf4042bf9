package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.Date;

/**
 * A coupon the client holds: its id (null for the "no coupon" row), name, nominal and the date
 * it ends. Coupons sort by the end date, the soonest first, those without one last.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CouponInfo implements Serializable, Comparable<CouponInfo> {
    private static final long serialVersionUID = 1L;

    /**
     * This is a boxed Long, so null can mark the "no coupon" row. Compare ids with equals, because
     * == on Long compares objects.
     */
    Long idx;
    String name;
    double nominal;
    Date dateEnd;

    public CouponInfo() {
    }

    public Long getIdx() {
        return idx;
    }

    public void setIdx(Long idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getNominal() {
        return nominal;
    }

    public void setNominal(double nominal) {
        this.nominal = nominal;
    }

    public Date getDateEnd() {
        return dateEnd;
    }

    public void setDateEnd(Date dateEnd) {
        this.dateEnd = dateEnd;
    }

    @Override
    public int compareTo(CouponInfo other) {
        // Coupons with no end date sort after all dated ones, and two undated coupons compare
        // equal. The other coupon must not be null.
        if (dateEnd == null || other.dateEnd == null)
            return dateEnd == null ? (other.dateEnd == null ? 0 : 1) : -1;
        return dateEnd.compareTo(other.dateEnd);
    }

    @Override
    public String toString() {
        return "CouponInfo{" + "idx=" + idx + ", name=" + name + ", nominal=" + nominal + ", dateEnd=" + dateEnd + "}";
    }
}
