/*
 * Holds one selectable order feature with its index, name, comment, cost and a loosely typed
 * value, read from and written to JSON by Jackson with unknown properties ignored. Two static
 * helpers work on whole lists: one turns the chosen entries into an array of their indexes, the
 * other builds fresh entries that carry every field except the value. equals and hashCode both use
 * all five fields, so they agree with each other.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureInfo implements Serializable {
    private int idx;
    private String name;
    private String comment;
    /**
     * cost starts at zero rather than null, but the setter accepts null, and equals, hashCode and
     * toString all handle it.
     */
    private BigDecimal cost = BigDecimal.ZERO;
    /**
     * Typed as Object; getChoosedFeaturesAsInt counts an entry as chosen when this is Boolean.TRUE
     * or the string "1", and treats any other value, including null, as not chosen.
     */
    private Object value;

    /**
     * Returns the idx of every chosen entry in list order, or null when the list is null, empty or
     * has no chosen entry, so callers must check for null rather than for length zero. For entries
     * with idx 3, 5, 7 and values TRUE, "0", "1", it returns {3, 7}.
     */
    public static int[] getChoosedFeaturesAsInt(List<FeatureInfo> feachureInfoList) {
        if (feachureInfoList != null) {
            if (feachureInfoList.size() > 0) {
                // The first pass only counts, so the array can be sized exactly; both passes must
                // use the same test or the second pass would overrun or underfill the array.
                int count = 0;
                for (FeatureInfo info : feachureInfoList) {
                    if (info.getValue() == Boolean.TRUE || "1".equals(info.getValue())) count++;
                }
                if (count > 0) {
                    int[] retVal = new int[count];
                    // Reset so the same counter now serves as the write position in retVal.
                    count = 0;
                    for (FeatureInfo info : feachureInfoList) {
                        if (info.getValue() == Boolean.TRUE || "1".equals(info.getValue())) {
                            retVal[count] = info.getIdx();
                            count++;
                        }
                    }
                    return retVal;

                }
            }
        }
        return null;
    }

    /**
     * Builds new FeatureInfo objects, so later setter calls on the copies leave the originals
     * unchanged. value is not carried over, so every copy starts unchosen. A null list gives null,
     * an empty list gives an empty list, and a null element throws NullPointerException.
     */
    public static List<FeatureInfo> createCopy(List<FeatureInfo> feachureInfoList) {
        List<FeatureInfo> ret = null;
        if (feachureInfoList != null) {
            ret = new ArrayList<FeatureInfo>();
            for (FeatureInfo from : feachureInfoList) {
                FeatureInfo to = new FeatureInfo();
                to.setIdx(from.getIdx());
                to.setName(from.getName());
                to.setComment(from.getComment());
                // The BigDecimal object itself is shared, which is harmless because BigDecimal is
                // immutable.
                to.setCost(from.getCost());
                ret.add(to);
            }
        }
        return ret;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public BigDecimal getCost() {
        return cost;
    }

    public void setCost(BigDecimal cost) {
        this.cost = cost;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "FeatureInfo{" +
                "idx=" + idx +
                ", name='" + name + '\'' +
                ", comment='" + comment + '\'' +
                ", cost=" + cost +
                ", value=" + value +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        FeatureInfo that = (FeatureInfo) o;

        if (idx != that.idx) return false;
        if (name != null ? !name.equals(that.name) : that.name != null) return false;
        if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
        // BigDecimal.equals also compares scale, so a cost of 1.0 is not equal to a cost of 1.00.
        if (cost != null ? !cost.equals(that.cost) : that.cost != null) return false;
        return !(value != null ? !value.equals(that.value) : that.value != null);

    }

    @Override
    public int hashCode() {
        int result = idx;
        result = 31 * result + (name != null ? name.hashCode() : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (cost != null ? cost.hashCode() : 0);
        result = 31 * result + (value != null ? value.hashCode() : 0);
        return result;
    }
}
