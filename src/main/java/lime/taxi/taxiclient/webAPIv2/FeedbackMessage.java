/*
 * Carries one feedback message as a long ts, its text and a flag marking whether it came from the
 * dispatcher side, read from and written to JSON by Jackson with unknown properties ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FeedbackMessage implements Serializable {
    private long ts;
    private String message;
    /**
     * Jackson takes the property name from isDispatcher() and setDispatcher, so the JSON name is
     * "dispatcher", not the field's name.
     */
    private boolean isDispatcher;

    /**
     * Lets Jackson create an empty instance before filling it through the setters.
     */
    public FeedbackMessage() {
    }

    public FeedbackMessage(long ts, String message, boolean dispatcher) {
        this.ts = ts;
        this.message = message;
        isDispatcher = dispatcher;
    }

    public long getTs() {
        return ts;
    }

    public void setTs(long ts) {
        this.ts = ts;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isDispatcher() {
        return isDispatcher;
    }

    public void setDispatcher(boolean dispatcher) {
        isDispatcher = dispatcher;
    }

    @Override
    public String toString() {
        return "FeedbackMessage{" +
                "ts=" + ts +
                ", message='" + message + '\'' +
                ", isDispatcher=" + isDispatcher +
                '}';
    }
}
