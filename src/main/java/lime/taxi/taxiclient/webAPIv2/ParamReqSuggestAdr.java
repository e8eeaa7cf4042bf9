/*
 * Holds a text template, a result limit and two integer filter ids, sent with the authentication
 * record; Jackson binds these by accessor names and ignores unknown properties.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamReqSuggestAdr implements Serializable {

	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;

	String template;

	/**
	 * The three int fields are primitives, so an absent value reads as 0 and cannot be told apart
	 * from an explicit 0.
	 */
	int limit;

	int filtercityid;

	int filterulicaid;

	public ParamReqAuthRec getAuthrec() {
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec) {
		this.authrec = authrec;
	}

	public String getTemplate() {
		return template;
	}

	public void setTemplate(String template) {
		this.template = template;
	}



	public int getLimit() {
		return limit;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public int getFiltercityid() {
		return filtercityid;
	}

	public void setFiltercityid(int filtercityid) {
		this.filtercityid = filtercityid;
	}

	public int getFilterulicaid() {
		return filterulicaid;
	}

	public void setFilterulicaid(int filterulicaid) {
		this.filterulicaid = filterulicaid;
	}

	@Override
	public String toString() {
		// Prints limit last, not in the order the fields are declared.
		return "ParamReqSuggestAdr [authrec=" + authrec + ", template=" + template + ", filtercityid=" + filtercityid
				+ ", filterulicaid=" + filterulicaid + ", limit=" + limit + "]";
	}




}
