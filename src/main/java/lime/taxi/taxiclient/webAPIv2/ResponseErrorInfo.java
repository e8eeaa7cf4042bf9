package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * An error the server reports on a cost check or an order: a code (for example "01"/"02" for a
 * coupon, "04" for a changed cost), a title and a message for the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ResponseErrorInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * A string, not a number: compare codes such as "01" and "04" as strings, where the leading
     * zero counts.
     */
    String code;
    /**
     * title and message stay null when the server leaves them out.
     */
    String title;
    String message;

    public ResponseErrorInfo() {
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "ResponseErrorInfo{" + "code=" + code + ", title=" + title + ", message=" + message + "}";
    }
}
