/*
 * Holds an order request that Jackson binds from JSON, ignoring unknown properties, and that the
 * server reads back through getters and three compat methods. Three settings each exist under two
 * property names: optionid/orderoptionid, withbonus/bonustrip and withdogovor/bydogovor. The full
 * constructor writes each value into both names, but JSON binding fills only the names the sender
 * used. The compat methods then take the first non-null of each pair and fall back to 0 or false.
 * equals and hashCode cover every field, both names of each pair included, while toString leaves
 * out orderoptionid, bonustrip and bydogovor.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)

public class ParamReqOrder implements Serializable {
    private static final long serialVersionUID = 1L;
    /**
     * The fields are package-private and have public getters and setters, so Jackson binds each
     * one by the property name taken from its accessor; for example, getUseragent_type gives the
     * property useragent_type.
     */
    ParamReqAuthRec authrec;
    SerializedAddress from;
    SerializedAddress to;
    List<SerializedAddress> addressList;
    String comment;
    Integer optionid;
    /**
     * Second name for the option id; compatOptionId reads it only when optionid is null.
     */
    Integer orderoptionid=null;
    String endtime;
    String refid;
    String useragent_type;
    String useragent;
    Boolean withbonus;
    /**
     * Second name for withbonus; compatWithbonus reads it only when withbonus is null.
     */
    Boolean bonustrip=null;
    Boolean withcard;
    Boolean withdogovor;
    /**
     * Second name for withdogovor; compatWithdogovor reads it only when withdogovor is null.
     */
    Boolean bydogovor=null;
    String bindingid;
    Integer toautoid;
    List<FeatureInfo> featureInfoList;
    Long couponid;
    /**
     * The price is a BigDecimal, so equals compares it with BigDecimal.equals, where 10.0 and
     * 10.00 count as different because their scales differ.
     */
    BigDecimal offerCost;

    /**
     * Used for JSON binding; it leaves every field null, so each compat method returns its default
     * until a setter or the binder fills a value.
     */
    public ParamReqOrder() {
    }

    /**
     * Besides storing each argument, the constructor mirrors three of them into their second
     * names, so an object built here gives the same answer from getOptionid and getOrderoptionid,
     * from getWithbonus and getBonustrip, and from getWithdogovor and getBydogovor.
     */
    public ParamReqOrder(ParamReqAuthRec authrec, SerializedAddress from, SerializedAddress to,
                        List<SerializedAddress> addressList, String comment,
                         Integer optionid, String endtime, String refid,
                         String useragent_type, String useragent, Boolean withbonus, Boolean withcard, Boolean withdogovor,
                         String bindingid, Integer toautoid,
                         List<FeatureInfo> featureInfoList , Long couponid, BigDecimal offerCost) {
        this.authrec = authrec;
        this.from = from;
        this.to = to;
        this.addressList = addressList;
        this.comment = comment;
        this.optionid = optionid;
        // Mirror of optionid; a null optionid leaves both fields null, and compatOptionId then
        // returns 0.
        this.orderoptionid =  optionid;
        this.endtime = endtime;
        this.refid = refid;
        this.useragent_type = useragent_type;
        this.useragent = useragent;
        this.withbonus = withbonus;
        // Mirror of withbonus; later calls to setWithbonus do not touch bonustrip, so the two
        // fields can differ after construction.
        this.bonustrip =  withbonus;
        this.withcard = withcard;
        this.withdogovor = withdogovor;
        this.bydogovor = withdogovor;
        this.bindingid = bindingid;
        this.toautoid = toautoid;
        this.featureInfoList=featureInfoList;
        this.couponid=couponid;
        this.offerCost =  offerCost;
    }

    public ParamReqAuthRec getAuthrec() {
        return authrec;
    }

    public void setAuthrec(ParamReqAuthRec authrec) {
        this.authrec = authrec;
    }

    public SerializedAddress getFrom() {
        return from;
    }

    public void setFrom(SerializedAddress from) {
        this.from = from;
    }

    public SerializedAddress getTo() {
        return to;
    }

    public void setTo(SerializedAddress to) {
        this.to = to;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public Integer getOptionid() {
        return optionid;
    }

    // prefers optionid, falls back to orderoptionid, then 0
    public Integer compatOptionId() {
        // Example: optionid null and orderoptionid 7 gives 7; optionid 3 and orderoptionid 7 gives
        // 3 because optionid wins; both null gives 0.
        if(optionid!=null) return optionid;
        if(orderoptionid!=null) return orderoptionid;
        return 0;
    }

    public void setOptionid(Integer optionid) {
        this.optionid = optionid;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public String getRefid() {
        return refid;
    }

    public void setRefid(String refid) {
        this.refid = refid;
    }

    public String getUseragent_type() {
        return useragent_type;
    }

    public void setUseragent_type(String useragent_type) {
        this.useragent_type = useragent_type;
    }

    public String getUseragent() {
        return useragent;
    }

    public void setUseragent(String useragent) {
        this.useragent = useragent;
    }

    public Boolean getWithbonus() {
        return withbonus;
    }

    // prefers withbonus, falls back to bonustrip, then false
    public Boolean compatWithbonus() {
        // Example: withbonus null and bonustrip true gives true; withbonus false and bonustrip
        // true gives false, because a non-null withbonus is never overridden.
        if(withbonus!=null) return withbonus;
        if(bonustrip!=null) return bonustrip;
        return false;
    }

    public void setWithbonus(Boolean withbonus) {
        this.withbonus = withbonus;

    }

    public Boolean getWithcard() {
        // Unlike getWithbonus and getWithdogovor, this getter turns null into false, so callers
        // never see null, and Jackson serialization through it writes false for an unset flag.
        return withcard==null?false:withcard;
    }

    public void setWithcard(Boolean withcard) {
        this.withcard = withcard;
    }

    public Boolean getWithdogovor() {
        return withdogovor;
    }

    // prefers withdogovor, falls back to bydogovor, then false
    public Boolean compatWithdogovor() {
        // Same order as the other compat methods: withdogovor first, then bydogovor, then false.
        if(withdogovor!=null) return withdogovor;
        if(bydogovor!=null) return bydogovor;
        return false;
    }

    public void setWithdogovor(Boolean withdogovor) {
        this.withdogovor = withdogovor;
    }

    public String getBindingid() {
        return bindingid;
    }

    public void setBindingid(String bindingid) {
        this.bindingid = bindingid;
    }

    public Integer getToautoid() {
        return toautoid;
    }

    public void setToautoid(Integer toautoid) {
        this.toautoid = toautoid;
    }

    public List<SerializedAddress> getAddressList() {
        return addressList;
    }

    public void setAddressList(List<SerializedAddress> addressList) {
        this.addressList = addressList;
    }

    public List<FeatureInfo> getFeatureInfoList() {
        return featureInfoList;
    }

    public void setFeatureInfoList(List<FeatureInfo> featureInfoList) {
        this.featureInfoList = featureInfoList;
    }

    public Long getCouponid() {
        return couponid;
    }

    public void setCouponid(Long couponid) {
        this.couponid = couponid;
    }

    public Integer getOrderoptionid() {
        return orderoptionid;
    }

    /**
     * Setting only orderoptionid changes the result of compatOptionId only while optionid is null.
     */
    public void setOrderoptionid(Integer orderoptionid) {
        this.orderoptionid = orderoptionid;
    }

    public Boolean getBonustrip() {
        return bonustrip;
    }

    public void setBonustrip(Boolean bonustrip) {
        this.bonustrip = bonustrip;
    }

    public Boolean getBydogovor() {
        return bydogovor;
    }

    public void setBydogovor(Boolean bydogovor) {
        this.bydogovor = bydogovor;
    }

    public BigDecimal getOfferCost() {
        return offerCost;
    }

    public void setOfferCost(BigDecimal offerCost) {
        this.offerCost = offerCost;
    }

    @Override
    public String toString() {
        // Prints only the main field names and leaves out the three mirror fields, so two objects
        // that differ only in those fields print the same yet are not equal.
        return "ParamReqOrder{" +
                "authrec=" + authrec +
                ", from=" + from +
                ", to=" + to +
                ", addressList=" + addressList +
                ", comment='" + comment + '\'' +
                ", optionid=" + optionid +
                ", endtime='" + endtime + '\'' +
                ", refid='" + refid + '\'' +
                ", useragent_type='" + useragent_type + '\'' +
                ", useragent='" + useragent + '\'' +
                ", withbonus=" + withbonus +
                ", withcard=" + withcard +
                ", withdogovor=" + withdogovor +
                ", bindingid='" + bindingid + '\'' +
                ", toautoid=" + toautoid +
                ", featureInfoList=" + featureInfoList +
                ", couponid=" + couponid +
                ", offerCost=" + offerCost +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Because of the exact-class check, an instance never equals an instance of a subclass,
        // even when every field matches.
        if (o == null || getClass() != o.getClass()) return false;

        ParamReqOrder that = (ParamReqOrder) o;

        // Each check treats two nulls as equal and a null against a non-null as different; the
        // method returns false at the first mismatch.
        if (authrec != null ? !authrec.equals(that.authrec) : that.authrec != null) return false;
        if (from != null ? !from.equals(that.from) : that.from != null) return false;
        if (to != null ? !to.equals(that.to) : that.to != null) return false;
        if (addressList != null ? !addressList.equals(that.addressList) : that.addressList != null) return false;
        if (comment != null ? !comment.equals(that.comment) : that.comment != null) return false;
        if (optionid != null ? !optionid.equals(that.optionid) : that.optionid != null) return false;
        if (orderoptionid != null ? !orderoptionid.equals(that.orderoptionid) : that.orderoptionid != null)
            return false;
        if (endtime != null ? !endtime.equals(that.endtime) : that.endtime != null) return false;
        if (refid != null ? !refid.equals(that.refid) : that.refid != null) return false;
        if (useragent_type != null ? !useragent_type.equals(that.useragent_type) : that.useragent_type != null)
            return false;
        if (useragent != null ? !useragent.equals(that.useragent) : that.useragent != null) return false;
        if (withbonus != null ? !withbonus.equals(that.withbonus) : that.withbonus != null) return false;
        if (bonustrip != null ? !bonustrip.equals(that.bonustrip) : that.bonustrip != null) return false;
        if (withcard != null ? !withcard.equals(that.withcard) : that.withcard != null) return false;
        if (withdogovor != null ? !withdogovor.equals(that.withdogovor) : that.withdogovor != null) return false;
        if (bydogovor != null ? !bydogovor.equals(that.bydogovor) : that.bydogovor != null) return false;
        if (bindingid != null ? !bindingid.equals(that.bindingid) : that.bindingid != null) return false;
        if (toautoid != null ? !toautoid.equals(that.toautoid) : that.toautoid != null) return false;
        if (featureInfoList != null ? !featureInfoList.equals(that.featureInfoList) : that.featureInfoList != null)
            return false;
        if (couponid != null ? !couponid.equals(that.couponid) : that.couponid != null) return false;
        return offerCost != null ? offerCost.equals(that.offerCost) : that.offerCost == null;
    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, with the usual multiplier of 31,
        // so equal objects get equal hashes. Every field is mutable, so changing one after the
        // object is used as a key in a hash-based set or map changes its hash.
        int result = authrec != null ? authrec.hashCode() : 0;
        result = 31 * result + (from != null ? from.hashCode() : 0);
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (addressList != null ? addressList.hashCode() : 0);
        result = 31 * result + (comment != null ? comment.hashCode() : 0);
        result = 31 * result + (optionid != null ? optionid.hashCode() : 0);
        result = 31 * result + (orderoptionid != null ? orderoptionid.hashCode() : 0);
        result = 31 * result + (endtime != null ? endtime.hashCode() : 0);
        result = 31 * result + (refid != null ? refid.hashCode() : 0);
        result = 31 * result + (useragent_type != null ? useragent_type.hashCode() : 0);
        result = 31 * result + (useragent != null ? useragent.hashCode() : 0);
        result = 31 * result + (withbonus != null ? withbonus.hashCode() : 0);
        result = 31 * result + (bonustrip != null ? bonustrip.hashCode() : 0);
        result = 31 * result + (withcard != null ? withcard.hashCode() : 0);
        result = 31 * result + (withdogovor != null ? withdogovor.hashCode() : 0);
        result = 31 * result + (bydogovor != null ? bydogovor.hashCode() : 0);
        result = 31 * result + (bindingid != null ? bindingid.hashCode() : 0);
        result = 31 * result + (toautoid != null ? toautoid.hashCode() : 0);
        result = 31 * result + (featureInfoList != null ? featureInfoList.hashCode() : 0);
        result = 31 * result + (couponid != null ? couponid.hashCode() : 0);
        result = 31 * result + (offerCost != null ? offerCost.hashCode() : 0);
        return result;
    }
}
