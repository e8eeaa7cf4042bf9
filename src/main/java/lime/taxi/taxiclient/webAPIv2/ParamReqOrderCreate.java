/*
 * Carries the parameters of an order-creation request as a Jackson-mapped, Java-serializable bean.
 * Compared with the check-order request, it adds a comment, an option id, user-agent strings,
 * bonus, card and contract payment flags, a binding id and a target auto id. Its flags are
 * nullable Booleans rather than primitives with a false default. An instance is built either
 * through the no-argument constructor and setters or through the full constructor, and in both
 * cases authrec must be set separately.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Unknown JSON properties are ignored when reading, so a payload with extra fields still
 * deserializes.
 */
@JsonIgnoreProperties(ignoreUnknown=true)
public class ParamReqOrderCreate implements Serializable {
	/**
	 * Version id for Java serialization. Streams written with a different value are rejected when
	 * read back.
	 */
	private static final long serialVersionUID = 1L;

	ParamReqAuthRec authrec;
	SerializedAddress from;
	SerializedAddress to;
	List<SerializedAddress> addressList;
	String comment;
	/**
	 * Because this is a primitive int, it reads 0 when the no-argument constructor is used and no
	 * setter is called.
	 */
	int optionid; // ID варианта оформления заказа
	String endtime;// Время исполнения заказа
	String refid;
	String useragent_type;// platform type
	String useragent; //версия платформы
	/**
	 * These flags are boxed, so each one can be null, true or false, and null stays distinct from
	 * false.
	 */
	Boolean withbonus; // with bonus payment
	Boolean withcard; // Использовать ли карту в операции
	Boolean withdogovor;
	String bindingid;
	Integer toautoid;
	List<FeatureInfo> featureInfoList;
	Long couponid;

	/**
	 * Jackson can build instances through this no-argument constructor and then fill the fields
	 * through the setters.
	 */
	public ParamReqOrderCreate () {
	}
	/**
	 * Copies each argument into the field of the same name. authrec is the one field it does not
	 * take, so it stays null until setAuthrec is called.
	 */
	public ParamReqOrderCreate (SerializedAddress from, SerializedAddress to, List<SerializedAddress> addressList, String comment,
								int optionid, String endtime, String refid, String useragent_type, String useragent, Boolean withbonus,
								Boolean withcard, Boolean withdogovor, String bindingid, Integer toautoid, List<FeatureInfo> featureInfoList, Long couponid) {
		this.from = from;
		this.to = to;
		this.addressList = addressList;
		this.comment = comment;
		this.optionid = optionid;
		this.endtime = endtime;
		this.refid = refid;
		this.useragent_type = useragent_type;
		this.useragent = useragent;
		this.withbonus = withbonus;
		this.withcard = withcard;
		this.withdogovor = withdogovor;
		this.bindingid = bindingid;
		this.toautoid = toautoid;
		this.featureInfoList = featureInfoList;
		this.couponid = couponid;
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

	public int getOptionid() {
		return optionid;
	}

	public void setOptionid(int optionid) {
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

	/**
	 * Jackson derives the property name useragent_type from this getter, underscore included.
	 */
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

	public void setWithbonus(Boolean withbonus) {
		this.withbonus = withbonus;
	}

	public Boolean getWithcard() {
		return withcard;
	}

	public void setWithcard(Boolean withcard) {
		this.withcard = withcard;
	}

	public Boolean getWithdogovor() {
		return withdogovor;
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

	@Override
	public String toString() {
		// String fields are shown in single quotes and null values print as null. The primitive
		// optionid always prints as a number, and 0 means it was never set.
		return "ParamReqOrderCreate{" +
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
				'}';
	}
}
