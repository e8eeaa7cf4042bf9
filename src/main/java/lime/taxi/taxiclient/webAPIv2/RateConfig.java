package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * How a trip is rated: for each number of stars, the level with its caption, hint and topics.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RateConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Keyed by number of stars. JSON object keys are strings, which Jackson turns into Integer
     * keys here.
     */
    Map<Integer, RateLevel> rateLevels = new HashMap<>();

    public RateConfig() {
    }

    public Map<Integer, RateLevel> getRateLevels() {
        return rateLevels;
    }

    public void setRateLevels(Map<Integer, RateLevel> rateLevels) {
        this.rateLevels = rateLevels;
    }

    /**
     * The level for a rating, or null when there is none for it.
     */
    public RateLevel getRateLevel(int rating) {
        // rateLevels may have been set to null, hence the check; the int rating is boxed to
        // Integer for the lookup.
        return rateLevels == null ? null : rateLevels.get(rating);
    }

    @Override
    public String toString() {
        return "RateConfig{" + "rateLevels=" + rateLevels + "}";
    }
}
