/*
 * Request body for sending feedback, bound to JSON by getter and setter names, with unknown
 * properties skipped. Besides the topic title and the text, it carries an auth record and a refid.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A feedback message on a trip: its topic title and text.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedbackMessage implements Serializable {
    private static final long serialVersionUID = 1L;

    ParamReqAuthRec authrec;
    String refid;
    String title;
    /**
     * title takes the FeedbackTheme title, which that class says is sent with the message; nothing
     * here checks that it matches one.
     */
    String message;

    public ParamReqFeedbackMessage() {
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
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
        return "ParamReqFeedbackMessage{" + "authrec=" + authrec + ", refid=" + refid + ", title=" + title + ", message=" + message + "}";
    }
}
