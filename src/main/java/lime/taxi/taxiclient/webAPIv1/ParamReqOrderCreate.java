/*
 * Holds the v1 fields of a new order request: auth record, from and to addresses, comment, option
 * id, end time, refid, two user-agent strings and a nullable Boolean bonus flag. createFrom turns
 * it into a v2 ParamReqOrder through that class's positional constructor. Both addresses go
 * through SerializedAddress.createFrom, and the auth record is converted afterwards and set
 * through a setter.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;

import lime.taxi.taxiclient.webAPIv2.ParamReqOrder;

public class ParamReqOrderCreate implements Serializable
{
	private static final long	serialVersionUID	= 1L;

	ParamReqAuthRec authrec;
	SerializedAddress from;
	SerializedAddress to;
	String comment;
	int optionid;
	String endtime;
	String refid;
	String useragent_type;
	String useragent;
	/**
	 * withbonus is a Boolean object, so it can stay null, and it is passed on to the v2 order
	 * unchanged.
	 */
	Boolean withbonus;
	

	
	/**
	 * Sets every field except authrec, which stays null until setAuthrec is called.
	 */
	public ParamReqOrderCreate(SerializedAddress from, SerializedAddress to,
			String comment, int optionid, String endtime, String refid,
			String useragent_type, String useragent, Boolean withbonus)
	{
		super();
		this.from = from;
		this.to = to;
		this.comment = comment;
		this.optionid = optionid;
		this.endtime = endtime;
		this.refid = refid;
		this.useragent_type = useragent_type;
		this.useragent = useragent;
		this.withbonus = withbonus;
	}
	
	public ParamReqOrderCreate()
	{
	}

	public ParamReqAuthRec getAuthrec()
	{
		return authrec;
	}

	public void setAuthrec(ParamReqAuthRec authrec)
	{
		this.authrec = authrec;
	}

	public SerializedAddress getFrom()
	{
		return from;
	}

	public void setFrom(SerializedAddress from)
	{
		this.from = from;
	}

	public SerializedAddress getTo()
	{
		return to;
	}

	public void setTo(SerializedAddress to)
	{
		this.to = to;
	}

	public String getComment()
	{
		return comment;
	}

	public void setComment(String comment)
	{
		this.comment = comment;
	}

	public int getOptionid()
	{
		return optionid;
	}

	public void setOptionid(int optionid)
	{
		this.optionid = optionid;
	}

	public String getEndtime()
	{
		return endtime;
	}

	public void setEndtime(String endtime)
	{
		this.endtime = endtime;
	}

	public String getRefid()
	{
		return refid;
	}

	public void setRefid(String refid)
	{
		this.refid = refid;
	}

	public String getUseragent_type()
	{
		return useragent_type;
	}

	public void setUseragent_type(String useragent_type)
	{
		this.useragent_type = useragent_type;
	}

	public String getUseragent()
	{
		return useragent;
	}

	public void setUseragent(String useragent)
	{
		this.useragent = useragent;
	}

	public Boolean getWithbonus()
	{
		return withbonus;
	}

	public void setWithbonus(Boolean withbonus)
	{
		this.withbonus = withbonus;
	}

	@Override
	public String toString()
	{
		return "ParamReqOrder [authrec=" + authrec + ", from=" + from + ", to="
				+ to + ", comment=" + comment + ", optionid=" + optionid
				+ ", endtime=" + endtime + ", refid=" + refid
				+ ", useragent_type=" + useragent_type + ", useragent="
				+ useragent + ", withbonus=" + withbonus + "]";
	}
	
	/**
	 * Arguments reach the v2 constructor by position, so their order here must track that
	 * constructor's parameter list. Slots with no v1 counterpart are filled with null or false.
	 * The auth record is not passed to the constructor and is set on the result after
	 * construction.
	 */
	public static ParamReqOrder createFrom(ParamReqOrderCreate obj)
	{
		if (obj == null) return null;
		ParamReqOrder res = new ParamReqOrder(null, SerializedAddress.createFrom(obj.getFrom()), SerializedAddress.createFrom(obj.getTo()), null, obj.getComment(), obj.getOptionid(), 
				obj.getEndtime(), obj.getRefid(), obj.getUseragent_type(), obj.getUseragent(), obj.getWithbonus(), 
				false, false, null, null, null, null, null);
		res.setAuthrec(ParamReqAuthRec.createFrom(obj.getAuthrec()));
		return res;
	}

}
