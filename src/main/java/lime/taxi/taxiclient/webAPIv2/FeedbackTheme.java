package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A feedback topic the user can pick: its title (sent with the message) and a hint shown above
 * the message field.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackTheme implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This text becomes the title of the feedback message. The hint is only for display and may be
     * null.
     */
    String title;
    String hint;

    public FeedbackTheme() {
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    @Override
    public String toString() {
        return "FeedbackTheme{" + "title=" + title + ", hint=" + hint + "}";
    }
}
