/*
 * Request body for addFeedback, holding an auth record, an account name and a free-text comment;
 * unknown JSON properties are skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqFeedback implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * Only the reference is stored, so later changes to that auth record object show up in this
     * request.
     */
    ParamReqAuthRec authrec;
    /**
     * Both strings are stored as given, with no check for null or empty text.
     */
    String accountname;
    String comment;

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public String getAccountname() {
        return accountname;
    }

    public void setAccountname(String accountname) {
        this.accountname = accountname;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    @Override
    public String toString() {
        return "ParamReqFeedback [authrec=" + authrec + ", accountname=" + accountname + ", comment=" + comment + "]";
    }
}
