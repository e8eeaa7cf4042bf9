package lime.taxi.taxiclient.webAPIv2;

/**
 * An address from the taxi's own address base: its id there and the user's comment (entrance,
 * and so on). The subclass tells which table the id belongs to.
 */
public abstract class SerializedLimeAddress extends SerializedAddress {
    private static final long serialVersionUID = 1L;

    /**
     * An address read from JSON without idx gets 0 silently.
     */
    int idx;
    String comment;

    public SerializedLimeAddress() {
    }

    public SerializedLimeAddress(int idx, String comment) {
        this.idx = idx;
        this.comment = comment;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        // getType() goes into the text, since idx alone does not say which table it belongs to.
        return getClass().getSimpleName() + "{" + "type=" + getType() + ", idx=" + idx + ", comment=" + comment + "}";
    }
}
