/*
 * Holds one taxi order in the webAPIv1 shape. It carries the pickup and destination addresses with
 * their points, the comment, tariff option name, pre-booking flag and time, state code, cancel
 * reason, car details, creation time, trip data and cars on the map. Instances are filled through
 * the setters, through the all-field constructor, or by createFrom. createFrom flattens a webAPIv2
 * order into these fields and hands each nested object to that type's own createFrom. fmtEndTime
 * turns the pre-booking time into display text.
 */
package lime.taxi.taxiclient.webAPIv1;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.taxiclient.webAPIv2.ShortAddressInfo;

public class ParamRespOrderInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Leaves every field at its Java default except autoinfo, which starts as an empty AutoInfo;
	 * createFrom begins from this state.
	 */
	public ParamRespOrderInfo(){
	};
	
	/**
	 * Order-state codes 0 through 8; neither setState nor the all-field constructor checks a value
	 * against this set.
	 */
	public static final int STATE_UNKNOWN = 0;
    public static final int STATE_SEARCHINGAUTO = 1;
    public static final int STATE_FOUNDAUTO = 2;
    public static final int STATE_AUTOARRIVING = 3;
    public static final int STATE_AUTOARRIVED = 4;
    public static final int STATE_AUTOONTHEGO = 5;
    public static final int STATE_ENDSUCC = 6;
    public static final int STATE_ENDCANCEL = 7;
    public static final int STATE_PREDVARBOOKED = 8;
	
	/*Длл предварительного и отправленного заказа*/		
	//id заказа
	String refId;
	//адрес откуда
	String fromAddress;
	//гео точка откуда
	Point fromCoord;
	//адрес куда
	String toAddress;
	//гео точка куда
	Point toCoord;
	//комментарий
	String comment;
	
	//название тарифного опшина
	String optionname;
	
	//это предварительный заказ или нет
	boolean predvar;
	//время исполнения предвар заказа (если predvar=true)
	Date endtime;
	
	/*Только для отправленного заказа*/
	//состояние	
	int state;
	// причина отмены заказа
	String cancel_reason;
	
	//информация об автомобиле
	AutoInfo autoinfo = new AutoInfo();
	//время отправки заказа на сервер
	Date createtime;
	
	/*Только для завершенного заказа*/
	TripInfo tripInfo;
	
	// машины на карте
	List<AutoOnMap> autoOnMap;
	
	/**
	 * Stores each argument as given, lists and dates included, with no copying or checks. In the
	 * argument order createtime comes before endtime, unlike the field order, and both are Date,
	 * so swapping them still compiles.
	 */
	public ParamRespOrderInfo(String refId, String fromAddress,
			Point fromCoord, String toAddress, Point toCoord, String comment,
			String optionname, boolean predvar, Date createtime, Date endtime,
			int state, String cancel_reason, AutoInfo autoinfo, TripInfo tripInfo,List<AutoOnMap> autoOnMap) {
		this.refId = refId;
		this.fromAddress = fromAddress;
		this.fromCoord = fromCoord;
		this.toAddress = toAddress;
		this.toCoord = toCoord;
		this.comment = comment;
		this.optionname = optionname;
		this.predvar = predvar;
		this.createtime = createtime;
		this.endtime = endtime;
		this.state = state;
		this.cancel_reason = cancel_reason;
		this.autoinfo = autoinfo;
		this.tripInfo = tripInfo;
		this.autoOnMap = autoOnMap;
	}
	
	public void setRefId(String refId) {
		this.refId = refId;
	}
	public String getRefId() {
		return refId;
	}
	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}
	public String getFromAddress() {
		return fromAddress;
	}
	public void setFromCoord(Point fromCoord) {
		this.fromCoord = fromCoord;
	}
	public Point getFromCoord() {
		return fromCoord;
	}
	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}
	public String getToAddress() {
		return toAddress;
	}
	public void setToCoord(Point toCoord) {
		this.toCoord = toCoord;
	}
	public Point getToCoord() {
		return toCoord;
	}
	public void setComment(String comment) {
		this.comment = comment;
	}
	public String getComment() {
		return comment;
	}
	public void setOptionname(String optionname) {
		this.optionname = optionname;
	}
	public String getOptionname() {
		return optionname;
	}
	public void setPredvar(boolean predvar) {
		this.predvar = predvar;
	}
	public boolean getPredvar() {
		return predvar;
	}
	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}
	public Date getEndtime() {
		return endtime;
	}
	/**
	 * Renders the pre-booking time as two-digit day, month and year followed by 24-hour hours and
	 * minutes, or as an empty string.
	 */
	public String fmtEndTime()
	{
		// An order that is not pre-booked gets an empty string even if endtime is set.
		if (!predvar) return "";
		// A fresh formatter is made on each call because SimpleDateFormat keeps mutable state and
		// is not safe to share between threads.
		SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yy HH:mm");
		// Any exception from formatting becomes an empty string, so callers never see it.
		try  { return sdf.format(endtime); } catch(Exception e) { return ""; }
	}
	public void setState(int state) {
		this.state = state;
	}
	public int getState() {
		return state;
	}
	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
	}
	public String getCancel_reason() {
		return cancel_reason;
	}
	public AutoInfo getAutoinfo() {
		return autoinfo;
	}
	public void setAutoinfo(AutoInfo autoinfo) {
		this.autoinfo = autoinfo;
	}
	public Date getCreatetime() {
		return createtime;
	}
	public void setCreatetime(Date createtime) {
		this.createtime = createtime;
	}
	public TripInfo getTripInfo() {
		return tripInfo;
	}
	public void setTripInfo(TripInfo tripInfo) {
		this.tripInfo = tripInfo;
	}

	public List<AutoOnMap> getAutoOnMap() {
		return autoOnMap;
	}

	public void setAutoOnMap(List<AutoOnMap> autoOnMap) {
		this.autoOnMap = autoOnMap;
	}

    @Override
    public String toString() {
    	String res = "ParamRespOrderInfo [refId = "+refId+", fromAddress="+fromAddress+", fromCoord="+fromCoord+", toAddress="+toAddress+", toCoord="+toCoord+
    			", comment="+comment+", optionname="+optionname+", predvar="+predvar+", endtime="+endtime+", state="+state+", cancel_reason="+cancel_reason+", autoinfo="+autoinfo+", createtime="+createtime+
    			", tripInfo="+ tripInfo+ ", autoOnMap="+ autoOnMap+"]";
        return res;
    }

	/**
	 * Converts a webAPIv2 order into this class and returns null for a null source. Plain fields
	 * are copied directly, addresses are unpacked from the address list, and nested car, trip and
	 * map-car objects go through their own converters.
	 */
	public static ParamRespOrderInfo createFrom(
			lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo from) {
		if (from == null)
			return null;
		ParamRespOrderInfo to = new ParamRespOrderInfo();
		
		to.setRefId(from.getRefId());
		
		List<ShortAddressInfo> addr = from.getAddressList();
		
		// The first list entry becomes the pickup and the second the destination, and later
		// entries are dropped. A one-entry list fills only the pickup, and with a null or empty
		// list both addresses and points stay null.
		if (addr != null && addr.size() > 0) {
			to.setFromAddress(addr.get(0).getAddress());
			to.setFromCoord(Point.createFrom(addr.get(0).getCoord()));
			if (addr != null && addr.size() > 1){
				to.setToAddress(addr.get(1).getAddress());
				to.setToCoord(Point.createFrom(addr.get(1).getCoord()));
			}	
		}

		to.setComment(from.getComment());
		to.setOptionname(from.getEstimCostInfo().getOptionname());
		to.setPredvar(from.getPredvar());
		to.setCreatetime(from.getCreatetime());
		to.setEndtime(from.getEndtime());
		to.setState(from.getState());
		to.setCancel_reason(from.getCancel_reason());
		
		// The converter results replace the empty AutoInfo set by the no-arg constructor.
		to.setAutoinfo(AutoInfo.createFrom(from.getAutoinfo()));
		to.setTripInfo(TripInfo.createFrom(from.getTripInfo()));

		// A null source list leaves autoOnMap null. Otherwise a new list gets one converted entry
		// per source entry, in the same order.
		if (from.getAutoOnMap() != null)
		{
			to.setAutoOnMap(new ArrayList<AutoOnMap>());
			for (lime.taxi.taxiclient.webAPIv2.AutoOnMap addrMapFrom : from.getAutoOnMap())
			{
				to.getAutoOnMap().add(AutoOnMap.createFrom(addrMapFrom));
			}
		}
		return to;
	}
	

}
