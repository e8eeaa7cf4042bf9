/*
 * Carries one order's details as a bean bound from JSON, with unknown properties skipped, and also
 * usable with Java serialization: stops and addresses, times, a numeric state code, the assigned
 * car, trip totals, cost estimates and payment flags. Most members are plain accessors over
 * package-private fields, so binding goes through the getters and setters. A few members tie
 * fields together: the full constructor and setEstimCostInfo copy the option and tariff names out
 * of the estimate, and getTripStatus and isCompleted derive a label and a finished flag from state
 * alone. A constructed instance starts with timestamp -1, a default-built one with 0.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderInfo implements Serializable {
	
	/**
	 * Kept at 1, so the serialization identity does not shift when fields are added or removed; a
	 * change that breaks stream compatibility is not caught by a version mismatch.
	 */
	private static final long serialVersionUID = 1L;
	
	int idx;
	String refId;
	Date createtime;
	Date endtime;
	String fromAddress;
	Point fromCoord;
	String toAddress;
	Point toCoord;
	/**
	 * State codes stored in state. The two-digit codes 61, 63 and 71 are separate values, so
	 * isCompleted and getTripStatus, which test only 6 and 7, treat them as still running.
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
	public static final int STATE_WAITFORPAYMENT = 61;
	public static final int STATE_PAYMENTSUCCESS = 63;
	public static final int STATE_ENDCANCEL_BYOFFERTOAUTO = 71;
	/**
	 * Not checked against the constants: any int is stored, and an unlisted value such as 99 reads
	 * as in progress.
	 */
	int state;
	String cancel_reason;

	/**
	 * Boxed and defaulting to false, but setSkipFoundAutoConfirm can store null, and a caller that
	 * unboxes the getter's result then gets a NullPointerException.
	 */
	Boolean skipFoundAutoConfirm = false;
	boolean needShowAlterOption;
	String comment;
	boolean predvar;
	EstimCostInfo estimCostInfo;
	EstimCostInfo alterEstimCostInfo;
	String optionname;
	String tariffname;
	/**
	 * Starts as an empty AutoInfo, so a default-built instance has a non-null value here; the full
	 * constructor and setAutoinfo store whatever they are given, null included.
	 */
	AutoInfo autoinfo = new AutoInfo();
	List<AutoOnMap> autoOnMap;
	/**
	 * Same rule as autoinfo: it starts as an empty list, and the constructor or setAddressList can
	 * replace it with another list or null; the getter returns this same list, so a caller's edits
	 * change this object.
	 */
	List<ShortAddressInfo> addressList = new ArrayList<ShortAddressInfo>();
	TripInfo tripInfo;
	boolean offertoauto = false;
	/**
	 * Stays 0 for default-built and JSON-built instances, while the full constructor sets -1, so
	 * the two origins differ here until setTimestamp runs.
	 */
	long timestamp = 0;
	List<Integer> choosedFeatures; //получение и установка требований для заказа
	boolean withcardpayment;
	boolean isbonustrip;
	String dogovorname;
	String fiscalUrl;
	Long couponid;
	String bindingid;
	String tip;
	
	boolean stateAutodialAutoOnTheGoWait = false;

	/**
	 * Its accessors isStatePaymentAutomatic and setStatePaymentAutomatic form a bean property
	 * named statePaymentAutomatic, so accessor-based binding uses that name rather than the
	 * field's.
	 */
	boolean isStatePaymentAutomatic;
	
	boolean hasFeedback = false;
	
	public ParamRespOrderInfo() {
	}

	/**
	 * Fills the order from its parts. Fields not among the parameters, such as the from/to
	 * addresses and coordinates, payment flags and the alternate estimate, keep their defaults.
	 */
	public ParamRespOrderInfo(int idx,
			String refId,
			List<ShortAddressInfo> addressList,
			String comment,
			boolean predvar,
			Date createtime,
			Date endtime,
			int state,
			String cancel_reason,
			AutoInfo autoinfo,
			TripInfo tripInfo,
			List<AutoOnMap> autoOnMap,
			boolean offertoauto,
			Long couponid,
			EstimCostInfo estimCostInfo,
			String tip
			) {
		super();
		this.idx = idx;
		this.refId = refId;
		this.addressList = addressList;
		this.comment = comment;
		this.predvar = predvar;
		this.createtime = createtime;
		this.endtime = endtime;
		this.state = state;
		this.cancel_reason = cancel_reason;
		// Replaces the empty default AutoInfo, so a null argument leaves autoinfo null.
		this.autoinfo = autoinfo; 
		this.tripInfo = tripInfo;
		this.autoOnMap = autoOnMap;
		this.offertoauto = offertoauto;
		// -1 rather than the field default 0, for every instance built by this constructor.
		this.timestamp = -1;
		this.couponid = couponid;
		this.estimCostInfo = estimCostInfo;
		// The names are copied once. If the estimate is null they stay null, because the fields of
		// a new object start null.
		if (estimCostInfo != null ) {
			this.optionname = this.estimCostInfo.optionname;
			this.tariffname = this.estimCostInfo.tariffname;
		}
		this.tip = tip;
	}

	public String getRefId() {
		return refId;
	}

	public void setRefId(String refId) {
		this.refId = refId;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public boolean getPredvar() {
		return predvar;
	}

	public void setPredvar(boolean predvar) {
		this.predvar = predvar;
	}

	public Date getEndtime() {
		return endtime;
	}

	public void setEndtime(Date endtime) {
		this.endtime = endtime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getCancel_reason() {
		return cancel_reason;
	}

	public void setCancel_reason(String cancel_reason) {
		this.cancel_reason = cancel_reason;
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

	public int getIdx() {
		return idx;
	}

	public void setIdx(int idx) {
		this.idx = idx;
	}

	public boolean getOffertoauto() {
		return offertoauto;
	}

	public void setOffertoauto(boolean offertoauto) {
		this.offertoauto = offertoauto;
	}

	public List<ShortAddressInfo> getAddressList() {
		return addressList;
	}

	public void setAddressList(List<ShortAddressInfo> addressList) {
		this.addressList = addressList;
	}

	public String getFromAddress() {
		return fromAddress;
	}

	public void setFromAddress(String fromAddress) {
		this.fromAddress = fromAddress;
	}

	public Point getFromCoord() {
		return fromCoord;
	}

	public void setFromCoord(Point fromCoord) {
		this.fromCoord = fromCoord;
	}

	public String getToAddress() {
		return toAddress;
	}

	public void setToAddress(String toAddress) {
		this.toAddress = toAddress;
	}

	public Point getToCoord() {
		return toCoord;
	}

	public void setToCoord(Point toCoord) {
		this.toCoord = toCoord;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public boolean isWithcardpayment() {
		return withcardpayment;
	}

	public void setWithcardpayment(boolean withcardpayment) {
		this.withcardpayment = withcardpayment;
	}

	public boolean getIsbonustrip() {
		return isbonustrip;
	}

	public void setIsbonustrip(boolean isbonustrip) {
		this.isbonustrip = isbonustrip;
	}

	public String getDogovorname() {
		return dogovorname;
	}

	public void setDogovorname(String dogovorname) {
		this.dogovorname = dogovorname;
	}

	public Long getCouponid() {
		return couponid;
	}

	public void setCouponid(Long couponid) {
		this.couponid = couponid;
	}

	public EstimCostInfo getEstimCostInfo() {
		return estimCostInfo;
	}

	/**
	 * Keeps optionname and tariffname in step with the estimate: they are copied from it, or both
	 * cleared when it is null. A later setOptionname or setTariffname overrides a copied name, and
	 * a later setEstimCostInfo overwrites that override, so the last call wins.
	 */
	public void setEstimCostInfo(EstimCostInfo estimCostInfo) {
		this.estimCostInfo = estimCostInfo;
		if (estimCostInfo != null ) {
			this.optionname = this.estimCostInfo.optionname;
			this.tariffname = this.estimCostInfo.tariffname;
		} else {
			this.optionname = null;
			this.tariffname = null;
		}
	}

	public EstimCostInfo getAlterEstimCostInfo() {
		return alterEstimCostInfo;
	}

	public void setAlterEstimCostInfo(EstimCostInfo alterEstimCostInfo) {
		this.alterEstimCostInfo = alterEstimCostInfo;
	}

	/**
	 * Returns the name copied at the last setEstimCostInfo or constructor call, or the value set
	 * directly. A later change to the estimate object's own optionname is not seen here.
	 */
	public String getOptionname() {
		return optionname;
	}

	public void setOptionname(String optionname) {
		this.optionname = optionname;
	}

	public String getTariffname() {
		return tariffname;
	}

	public void setTariffname(String tariffname) {
		this.tariffname = tariffname;
	}

	public boolean isNeedShowAlterOption() {
		return needShowAlterOption;
	}

	public void setNeedShowAlterOption(boolean needShowAlterOption) {
		this.needShowAlterOption = needShowAlterOption;
	}

	public String getBindingid() {
		return bindingid;
	}

	public void setBindingid(String bindingid) {
		this.bindingid = bindingid;
	}

	public List<Integer> getChoosedFeatures() {
		return choosedFeatures;
	}

	public void setChoosedFeatures(List<Integer> choosedFeatures) {
		this.choosedFeatures = choosedFeatures;
	}

	public Boolean getSkipFoundAutoConfirm() {
		return skipFoundAutoConfirm;
	}

	public void setSkipFoundAutoConfirm(Boolean skipFoundAutoConfirm) {
		this.skipFoundAutoConfirm = skipFoundAutoConfirm;
	}

	public String getTip() {
		return tip;
	}

	public void setTip(String tip) {
		this.tip = tip;
	}

	public boolean isStatePaymentAutomatic() {
		return isStatePaymentAutomatic;
	}

	public void setStatePaymentAutomatic(boolean isStatePaymentAutomatic) {
		this.isStatePaymentAutomatic = isStatePaymentAutomatic;
	}

	public String getFiscalUrl() {
		return fiscalUrl;
	}

	public void setFiscalUrl(String fiscalUrl) {
		this.fiscalUrl = fiscalUrl;
	}

	public void setStateAutodialAutoOnTheGoWait(boolean stateAutodialAutoOnTheGoWait) {
		this.stateAutodialAutoOnTheGoWait = stateAutodialAutoOnTheGoWait;
	}

	public boolean getStateAutodialAutoOnTheGoWait() {
		return stateAutodialAutoOnTheGoWait;
	}

	public boolean isHasFeedback() {
		return hasFeedback;
	}

	public void setHasFeedback(boolean hasFeedback) {
		this.hasFeedback = hasFeedback;
	}

	/**
	 * Maps state to a Russian display label: 6 gives the completed label, 7 the cancelled one, and
	 * every other code, for example 0, 61 or 71, gives the in-progress label. As a no-argument
	 * getter it would also appear as a tripStatus property under default Jackson bean
	 * serialization.
	 */
	public String getTripStatus() {
		switch (state) {
			case (STATE_ENDSUCC):
				return "Завершен успешно";
			case (STATE_ENDCANCEL):
				return "Отменен";
			default:
				return "Выполняется";
		}
	}

	/**
	 * True only for state 6 or 7, the same split as getTripStatus. For example, state 63 or 71
	 * returns false.
	 */
	public boolean isCompleted() {
		return (state == STATE_ENDSUCC)
				|| (state == STATE_ENDCANCEL);
	}

	/**
	 * Lists every instance field for logging. Nested objects print through their own toString, and
	 * null references print as null.
	 */
	@Override
	public String toString() {
		return "ParamRespOrderInfo{" +
				"idx=" + idx +
				", refId='" + refId + '\'' +
				", fromAddress='" + fromAddress + '\'' +
				", fromCoord=" + fromCoord +
				", toAddress='" + toAddress + '\'' +
				", toCoord=" + toCoord +
				", addressList=" + addressList +
				", comment='" + comment + '\'' +
				", predvar=" + predvar +
				", createtime=" + createtime +
				", endtime=" + endtime +
				", state=" + state +
				", cancel_reason='" + cancel_reason + '\'' +
				", autoinfo=" + autoinfo +
				", tripInfo=" + tripInfo +
				", autoOnMap=" + autoOnMap +
				", offertoauto=" + offertoauto +
				", timestamp=" + timestamp +
				", withcardpayment=" + withcardpayment +
				", isbonustrip=" + isbonustrip +
				", dogovorname='" + dogovorname + '\'' +
				", couponid=" + couponid +
				", estimCostInfo=" + estimCostInfo +
				", alterEstimCostInfo=" + alterEstimCostInfo +
				", optionname='" + optionname + '\'' +
				", tariffname='" + tariffname + '\'' +
				", needShowAlterOption=" + needShowAlterOption +
				", bindingid='" + bindingid + '\'' +
				", choosedFeatures=" + choosedFeatures +
				", skipFoundAutoConfirm=" + skipFoundAutoConfirm +
				", tip=" + tip +
				", isStatePaymentAutomatic=" + isStatePaymentAutomatic +
				", fiscalUrl=" + fiscalUrl +
				", stateAutodialAutoOnTheGoWait=" + stateAutodialAutoOnTheGoWait +
				", hasFeedback=" + hasFeedback +
				'}';
	}

}
