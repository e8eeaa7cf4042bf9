/*
 * Push-message value pairing a feature id with its name. With only the no-argument constructor,
 * both Jackson and other code fill it through the setters, and unknown properties are ignored.
 */
package lime.taxi.taxiclient.webAPIv2.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One chosen order feature as a push message carries it: its id and name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeatureInfoPush implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Stays 0 when the message lacks it.
     */
    int idx;
    String name;

    public FeatureInfoPush() {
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

    @Override
    public String toString() {
        return "FeatureInfoPush{" + "idx=" + idx + ", name=" + name + "}";
    }
}
