/*
 * Config entry pairing a display title with a page address, read from JSON through the setters
 * with unknown properties ignored; a field the JSON omits stays null.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An extra menu item from the config: a title and the page it opens.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UrlAddInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    String name;
    /**
     * Kept as plain text; nothing here parses or checks it.
     */
    String url;

    public UrlAddInfo() {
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
        return "UrlAddInfo{" + "name=" + name + ", url=" + url + "}";
    }
}
