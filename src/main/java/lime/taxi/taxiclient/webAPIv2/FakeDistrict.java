package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A district the taxi does not serve itself: picking it opens its page in the browser.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FakeDistrict implements Serializable {
    private static final long serialVersionUID = 1L;

    String name;
    /**
     * This is kept as a plain string and may be null when the JSON lacks it. Nothing here checks
     * the form of the link.
     */
    String url;

    public FakeDistrict() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "FakeDistrict{" + "name=" + name + ", url=" + url + "}";
    }
}
