/*
 * Carries a snapshot of one order in a push message: its identifiers, ordered addresses, times,
 * state code, vehicle and trip info, cost estimates, payment flags and display switches. Instances
 * come from Jackson through the no-arg constructor, which keeps the field defaults, or from the
 * full constructor. The full constructor copies its arguments as given, sets timestamp to -1 and
 * fills optionname and tariffname from estimCostInfo when that argument is present. After
 * construction the accessors only read or replace single fields, so no field is kept in step with
 * any other. toString dumps every field, including nested objects, for logging.
 */
package lime.taxi.taxiclient.webAPIv2.push;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import lime.taxi.taxiclient.webAPIv2.AutoInfo;
import lime.taxi.taxiclient.webAPIv2.AutoOnMap;
import lime.taxi.taxiclient.webAPIv2.TripInfo;

/**
 * Упрощённая информация по заказу
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespOrderInfoPush implements Serializable {

    /////////////////////////////
    private static final long serialVersionUID = 1L;
    /////////////////////////////
    int idx;                                        // индекс заказа как в базе заказных (PK) - изначально заполняется сервером
    String refId;                                   // уникальный refId - изначально заполняется сервером
    /**
     * Starts empty, but the full constructor replaces it with whatever list it is given, which can
     * be null.
     */
    List<ShortAddressInfoPush> addressList = new ArrayList<>();    // список адресов
    String comment;
    boolean predvar;                                // признак предварительного заказа
    Date createtime;
    Date endtime;
    int state;                                      // статус заказа (см. REFF_ORDER_STATUS)
    String cancel_reason;
    /**
     * A no-arg-built instance starts with an empty AutoInfo; the full constructor overwrites it
     * with its argument, which may be null.
     */
    AutoInfo autoinfo = new AutoInfo();
    TripInfo tripInfo;                              // может быть null если по заказу не начиналась поездка
    /**
     * Has no default, so it stays null unless it is set.
     */
    List<AutoOnMap> autoOnMap;
    boolean offertoauto = false;                    // признак, что клиенту необходимо предложить вызовать такси на улице
    /**
     * Stays 0 for instances built by Jackson or the no-arg constructor and is forced to -1 by the
     * full constructor. Unless a setter or the JSON overrides it, the value therefore shows which
     * path built the object.
     */
    long timestamp = 0;
    boolean withcardpayment;                        // признак оплаты банковской карутой через платежный шлюз
    boolean isbonustrip;                            // признак оплаты бонусами (если выставлено в true -то 100% бонусами без банковской карты)
    String dogovorname;                             // для типа заказа в статусе выполнения
    /**
     * The boxed Long allows null when no coupon is attached.
     */
    Long couponid;                                  // couponid купона который используется на заказе
    EstimCostInfoPush estimCostInfo;
    EstimCostInfoPush alterEstimCostInfo;           // если не null, то это информация о возможных вариантах услуг
    /**
     * Copied from estimCostInfo only inside the full constructor; setEstimCostInfo does not
     * refresh it, so the two can drift apart afterwards.
     */
    String optionname;                              // выбранный вариант услуг (из estimCostInfo)
    String tariffname;
    boolean needShowAlterOption;                    // должны ли показывать пассажиру список вариантов услуг
    String bindingid;
    /**
     * Has no default and stays null unless it is set.
     */
    List<Integer> choosedFeatures;
    /**
     * Boxed Boolean: the full constructor takes a primitive and autoboxes it, so only the setter
     * or a JSON null can leave it null.
     */
    Boolean skipFoundAutoConfirm = false;
    String tip;
    /**
     * With default Jackson settings the JSON name comes from the accessors isStatePaymentAutomatic
     * and setStatePaymentAutomatic, so the key is statePaymentAutomatic and not the field name.
     */
    boolean isStatePaymentAutomatic;
    String fiscalUrl;
    boolean stateAutodialAutoOnTheGoWait = false;

    /**
     * Used by Jackson; it keeps every field default, including timestamp 0, the empty address list
     * and a new AutoInfo.
     */
    public ParamRespOrderInfoPush() {
    }


    /**
     * The parameter order differs from the field order, and several booleans sit next to each
     * other (stateAutodialAutoOnTheGoWait, skipFoundAutoConfirm, then withcardpayment,
     * isbonustrip), so swapped arguments still compile. optionname, tariffname and timestamp are
     * not parameters.
     */
    public ParamRespOrderInfoPush(int idx, String refId, List<ShortAddressInfoPush> addressList, String comment, boolean predvar, Date createtime, Date endtime, int state, String cancel_reason, AutoInfo autoinfo, TripInfo tripInfo, List<AutoOnMap> autoOnMap, boolean offertoauto, Long couponid, EstimCostInfoPush estimCostInfo, EstimCostInfoPush alterEstimCostInfo, String tip, List<Integer> choosedFeatures, boolean isStatePaymentAutomatic, String fiscalUrl, boolean stateAutodialAutoOnTheGoWait, boolean skipFoundAutoConfirm, String bindingid, boolean withcardpayment, boolean isbonustrip, String dogovorname, boolean needShowAlterOption) {
        this.idx = idx;
        this.refId = refId;
        // Stores the caller's list reference, so later changes to that list show here.
        this.addressList = addressList;
        this.comment = comment;
        this.predvar = predvar;
        this.createtime = createtime;
        this.endtime = endtime;
        this.state = state;
        this.cancel_reason = cancel_reason;
        this.autoinfo = autoinfo;
        this.tripInfo = tripInfo;
        this.autoOnMap = autoOnMap;
        this.offertoauto = offertoauto;
        // Always -1 on this path, whatever the creation time.
        this.timestamp = -1;
        this.couponid = couponid;

        this.estimCostInfo = estimCostInfo;
        this.alterEstimCostInfo = alterEstimCostInfo;
        // When estimCostInfo is null, optionname and tariffname stay null. For example, an
        // estimate built with optionname "comfort" and tariffname "city" yields those same two
        // strings here.
        if (estimCostInfo != null){
            // Reads the package-private fields of EstimCostInfoPush directly; this works only
            // because both classes share a package.
            this.optionname = estimCostInfo.optionname;
            this.tariffname = estimCostInfo.tariffname;
        }

        this.tip = tip;
        this.choosedFeatures = choosedFeatures;
        this.isStatePaymentAutomatic = isStatePaymentAutomatic;
        this.fiscalUrl = fiscalUrl;
        this.stateAutodialAutoOnTheGoWait = stateAutodialAutoOnTheGoWait;
        this.skipFoundAutoConfirm = skipFoundAutoConfirm;
        this.bindingid = bindingid;
        this.withcardpayment = withcardpayment;
        this.isbonustrip = isbonustrip;
        this.dogovorname = dogovorname;

        // Stored as given; the constructor does not check whether alterEstimCostInfo is non-null.
        this.needShowAlterOption = needShowAlterOption;
    }

    public int getIdx() {
        return idx;
    }

    public void setIdx(int idx) {
        this.idx = idx;
    }

    public String getRefId() {
        return refId;
    }

    public void setRefId(String refId) {
        this.refId = refId;
    }

    public List<ShortAddressInfoPush> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<ShortAddressInfoPush> addressList) {
        this.addressList = addressList;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public boolean isPredvar() {
        return predvar;
    }

    public void setPredvar(boolean predvar) {
        this.predvar = predvar;
    }

    public Date getCreatetime() {
        return createtime;
    }

    public void setCreatetime(Date createtime) {
        this.createtime = createtime;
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

    /**
     * Null when no trip has started on the order.
     */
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

    public boolean isOffertoauto() {
        return offertoauto;
    }

    public void setOffertoauto(boolean offertoauto) {
        this.offertoauto = offertoauto;
    }

    /**
     * Returns 0 or -1 by construction path unless it was set explicitly.
     */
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

    public boolean isIsbonustrip() {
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

    public EstimCostInfoPush getEstimCostInfo() {
        return estimCostInfo;
    }

    /**
     * Replaces only the estimate; the derived optionname and tariffname keep their earlier values.
     */
    public void setEstimCostInfo(EstimCostInfoPush estimCostInfo) {
        this.estimCostInfo = estimCostInfo;
    }

    public EstimCostInfoPush getAlterEstimCostInfo() {
        return alterEstimCostInfo;
    }

    public void setAlterEstimCostInfo(EstimCostInfoPush alterEstimCostInfo) {
        this.alterEstimCostInfo = alterEstimCostInfo;
    }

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

    /**
     * May return null, so unboxing it without a check can throw.
     */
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

    /**
     * The setter name lacks the field's "is" prefix; Jackson pairs it with isStatePaymentAutomatic
     * under the statePaymentAutomatic key.
     */
    public void setStatePaymentAutomatic(boolean statePaymentAutomatic) {
        isStatePaymentAutomatic = statePaymentAutomatic;
    }

    public String getFiscalUrl() {
        return fiscalUrl;
    }

    public void setFiscalUrl(String fiscalUrl) {
        this.fiscalUrl = fiscalUrl;
    }

    public boolean isStateAutodialAutoOnTheGoWait() {
        return stateAutodialAutoOnTheGoWait;
    }

    public void setStateAutodialAutoOnTheGoWait(boolean stateAutodialAutoOnTheGoWait) {
        this.stateAutodialAutoOnTheGoWait = stateAutodialAutoOnTheGoWait;
    }

    @Override
    public String toString() {
        // Nested objects such as autoinfo, tripInfo and the estimates are printed through their
        // own toString.
        return "ParamRespOrderInfoPush{" +
                "idx=" + idx +
                ", refId='" + refId + '\'' +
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
                ", tip='" + tip + '\'' +
                ", isStatePaymentAutomatic=" + isStatePaymentAutomatic +
                ", fiscalUrl='" + fiscalUrl + '\'' +
                ", stateAutodialAutoOnTheGoWait=" + stateAutodialAutoOnTheGoWait +
                '}';
    }

    /**
     * Returns the fixed serialization version, 1L.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
