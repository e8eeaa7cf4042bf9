/*
 * Describes one rating level: a caption, a hint, the topics offered under it and whether free
 * feedback is allowed. Jackson fills it through the no-argument constructor and setters, skipping
 * unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RateLevel implements Serializable {
	
	/**
	 * No serialVersionUID is declared, so Java serialization derives one from the class shape, and
	 * any field change alters it.
	 */
	String caption;
	String hint;
	/**
	 * Starts empty for default-built instances. The full constructor and setTopics store the given
	 * list, null included, and getTopics returns that same list, so a caller's edits change this
	 * object.
	 */
	List<RateTopic> topics = new ArrayList<RateTopic>();
	boolean feedbackAllowed;
	
	public RateLevel() {}

	public RateLevel(String caption, String hint, List<RateTopic> topics, boolean feedbackAllowed) {
		super();
		this.caption = caption;
		this.hint = hint;
		this.topics = topics;
		this.feedbackAllowed = feedbackAllowed;
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getHint() {
		return hint;
	}

	public void setHint(String hint) {
		this.hint = hint;
	}

	public List<RateTopic> getTopics() {
		return topics;
	}

	public void setTopics(List<RateTopic> topics) {
		this.topics = topics;
	}

	public boolean isFeedbackAllowed() {
		return feedbackAllowed;
	}

	public void setFeedbackAllowed(boolean feedbackAllowed) {
		this.feedbackAllowed = feedbackAllowed;
	}

	@Override
	public String toString() {
		return "RateLevel{" +
				"caption='" + caption + '\'' +
				", hint='" + hint + '\'' +
				", topics=" + topics +
				", feedbackAllowed=" + feedbackAllowed +
				'}';
	}
}
