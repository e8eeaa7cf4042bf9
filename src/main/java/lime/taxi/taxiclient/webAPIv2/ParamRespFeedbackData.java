/*
 * Holds feedback data from the server, a claim index with its list of messages, filled either by
 * Jackson through the setters or by the two-argument constructor. Unknown JSON properties are
 * ignored.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespFeedbackData implements Serializable {

    private Long claimIdx;
    private List<FeedbackMessage> messages;

    /**
     * Used by Jackson; both fields stay null until set.
     */
    public ParamRespFeedbackData() {
    }

    /**
     * Stores the given list itself, so later changes to it show through getMessages.
     */
    public ParamRespFeedbackData(Long claimIdx, List<FeedbackMessage> messages) {
        this.claimIdx = claimIdx;
        this.messages = messages;
    }

    public Long getClaimIdx() {
        return claimIdx;
    }

    public void setClaimIdx(Long claimIdx) {
        this.claimIdx = claimIdx;
    }

    public List<FeedbackMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<FeedbackMessage> messages) {
        this.messages = messages;
    }

    @Override
    public String toString() {
        return "ParamRespFeedbackData{" +
                "claimIdx=" + claimIdx +
                ", messages=" + messages +
                '}';
    }
}
