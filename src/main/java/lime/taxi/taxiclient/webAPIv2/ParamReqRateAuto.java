/*
 * Carries a trip rating for the order named by refid: a numeric rating, an optional comment and a
 * list of integer topic ids, together with the authentication record. Jackson binds it and ignores
 * unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqRateAuto implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;

    String refid;
    
    /**
     * The rating is a primitive int, so a request without a rating reads as 0 rather than null.
     */
    int rating;
    
    String commentTrip;
    
    /**
     * Starts as an empty list, but setTopics stores whatever it is given, so a null passed there
     * makes getTopics return null.
     */
    List<Integer> topics = new ArrayList<>();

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

	public int getRating() {
		return rating;
	}

	public void setRating(int rating) {
		this.rating = rating;
	}

	public String getCommentTrip() {
		return commentTrip;
	}

	public void setCommentTrip(String commentTrip) {
		this.commentTrip = commentTrip;
	}
	
	

	public List<Integer> getTopics() {
		return topics;
	}

	public void setTopics(List<Integer> topics) {
		this.topics = topics;
	}

	@Override
	public String toString() {
		return "ParamReqRateAuto [authrec=" + authrec + ", refid=" + refid + ", rating=" + rating + ", commentTrip=" + commentTrip + ", topics=" + topics + "]";
	}
}
