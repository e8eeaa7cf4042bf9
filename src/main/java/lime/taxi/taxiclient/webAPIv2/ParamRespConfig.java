/*
 * Carries the app's start-up configuration sent by the server: district data, contact and page
 * addresses, a default city, switches for bonuses, coupons, choosing a car, several addresses and
 * direct driver calls, payment and client info, feedback themes, the user agreement and rating
 * settings. Jackson fills it through the public no-argument constructor and the setters, ignoring
 * properties it does not know. Fields with an initial value keep it when the reply omits them,
 * while the others stay null, zero or false.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//параметры от сервера описывающие исходную конфигурацию приложения
@JsonIgnoreProperties(ignoreUnknown = true)
public class ParamRespConfig implements Serializable {

    /**
     * Pinned serialization version; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Starts as a fresh object, so getDistrictInfo is non-null unless the reply or a caller sets
     * null.
     */
    private DistrictInfo districtInfo = new DistrictInfo();
    private List<DistrictInfo> districtInfoList = new ArrayList<>();
    private String addressBase_md5hash;
    private String feedback_email;
    private String url_abouttaxi; //адрес URL страницы about taxi
    private String url_abouttarrifs;
    private String taxiphone;
    /**
     * Primitive int, so a missing value reads as 0.
     */
    private int defaultcityid; //default city
    /**
     * The feature switches all start false, so a reply that omits one leaves that feature off.
     */
    private boolean bonusEnabled = false;

    private boolean requiredBonusPay = false; //запрашивать оплату бонусами
    /**
     * No initializer, so this is null until the server sends it, unlike clientInfo below.
     */
    private BonusInfoRef bonusInfoRef; //информация по бонусной программе
    private PayByCardInfo payByCardInfo;//информация по оплате пластиковой картой
    /**
     * Non-null default, so readers need no null check unless it is replaced with null.
     */
    private ClientInfo clientInfo = new ClientInfo(); //информация о клиенте
    private boolean chooseAutoEnabled = false;
    private boolean manyAddresesEnabled = false;
    /**
     * Null, not an empty list, when the reply omits it.
     */
    private List<UrlAddInfo> urlAddInfoList;
    /**
     * Kept as received; getCurrency supplies the fallback when it is null.
     */
    private String currency;
    private boolean directDriverCall = false;
    private boolean couponEnabled = false;
    /**
     * Package-private unlike the fields around it, so code in the same package can reach it
     * directly without the setter.
     */
    List<CouponInfo> couponList = new ArrayList<>();
    /**
     * Starts non-null, so calls on it do not throw until a null is set.
     */
    private String FCMSenderId = "";
    private List<String> countryISOList = new ArrayList<>();
    private List<FeedbackTheme> feedbackThemeList = new ArrayList<>();
    private String userAgreementUrl;
    /**
     * Primitive, so 0 when the reply has no agreement version.
     */
    private int userAgreementVer;
    /**
     * Explicitly null; callers must handle a reply that carries no rating config.
     */
    private RateConfig rateConfig = null;

    /**
     * Needed by Jackson, which creates the object empty and then calls the setters.
     */
    public ParamRespConfig() {
    }

    public String getAddressBase_md5hash() {
        return addressBase_md5hash;
    }

    public void setAddressBase_md5hash(String addressBase_md5hash) {
        this.addressBase_md5hash = addressBase_md5hash;
    }

    public String getFeedback_email() {
        return feedback_email;
    }

    public void setFeedback_email(String feedback_email) {
        this.feedback_email = feedback_email;
    }

    public String getUrl_abouttaxi() {
        return url_abouttaxi;
    }

    public void setUrl_abouttaxi(String url_abouttaxi) {
        this.url_abouttaxi = url_abouttaxi;
    }

    public String getUrl_abouttarrifs() {
        return url_abouttarrifs;
    }

    public void setUrl_abouttarrifs(String url_abouttarrifs) {
        this.url_abouttarrifs = url_abouttarrifs;
    }

    public String getTaxiphone() {
        return taxiphone;
    }

    public void setTaxiphone(String taxiphone) {
        this.taxiphone = taxiphone;
    }

    public int getDefaultcityid() {
        return defaultcityid;
    }

    public void setDefaultcityid(int defaultcityid) {
        this.defaultcityid = defaultcityid;
    }

    public boolean isBonusEnabled() {
        return bonusEnabled;
    }

    public void setBonusEnabled(boolean bonusEnabled) {
        this.bonusEnabled = bonusEnabled;
    }

    public boolean isRequiredBonusPay() {
        return requiredBonusPay;
    }

    public void setRequiredBonusPay(boolean requiredBonusPay) {
        this.requiredBonusPay = requiredBonusPay;
    }

    public ClientInfo getClientInfo() {
        return clientInfo;
    }

    public void setClientInfo(ClientInfo clientInfo) {
        this.clientInfo = clientInfo;
    }

    public BonusInfoRef getBonusInfoRef() {
        return bonusInfoRef;
    }

    public void setBonusInfoRef(BonusInfoRef bonusInfoRef) {
        this.bonusInfoRef = bonusInfoRef;
    }

    public DistrictInfo getDistrictInfo() {
        return districtInfo;
    }

    public void setDistrictInfo(DistrictInfo districtInfo) {
        this.districtInfo = districtInfo;
    }

    public PayByCardInfo getPayByCardInfo() {
        return payByCardInfo;
    }

    public void setPayByCardInfo(PayByCardInfo payByCardInfo) {
        this.payByCardInfo = payByCardInfo;
    }

    public boolean isChooseAutoEnabled() {
        return chooseAutoEnabled;
    }

    public void setChooseAutoEnabled(boolean chooseAutoEnabled) {
        this.chooseAutoEnabled = chooseAutoEnabled;
    }

    public boolean isManyAddresesEnabled() {
        return manyAddresesEnabled;
    }

    public void setManyAddresesEnabled(boolean manyAddresesEnabled) {
        this.manyAddresesEnabled = manyAddresesEnabled;
    }

    public List<UrlAddInfo> getUrlAddInfoList() {
        return urlAddInfoList;
    }

    public void setUrlAddInfoList(List<UrlAddInfo> urlAddInfoList) {
        this.urlAddInfoList = urlAddInfoList;
    }

    public String getCurrency() {
        // Fallback for a missing or null currency: a reply without "currency" leaves the field
        // null, so this returns "RUB"; a reply with a value returns that value unchanged.
        if (currency == null) return "RUB";
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public boolean isDirectDriverCall() {
        return directDriverCall;
    }

    public void setDirectDriverCall(boolean directDriverCall) {
        this.directDriverCall = directDriverCall;
    }

    public boolean isCouponEnabled() {
        return couponEnabled;
    }

    public void setCouponEnabled(boolean couponEnabled) {
        this.couponEnabled = couponEnabled;
    }

    public List<CouponInfo> getCouponList() {
        return couponList;
    }

    public void setCouponList(List<CouponInfo> couponList) {
        this.couponList = couponList;
    }

    public String getFCMSenderId() {
        return FCMSenderId;
    }

    public void setFCMSenderId(String s) { FCMSenderId = s; }

    public List<DistrictInfo> getDistrictInfoList() {
        return districtInfoList;
    }

    public void setDistrictInfoList(List<DistrictInfo> districtInfoList) {
        this.districtInfoList = districtInfoList;
    }

    public List<String> getCountryISOList() {
        return countryISOList;
    }

    public void setCountryISOList(List<String> countryISOList) {
        this.countryISOList = countryISOList;
    }

    public List<FeedbackTheme> getFeedbackThemeList() {
        return feedbackThemeList;
    }

    public void setFeedbackThemeList(List<FeedbackTheme> feedbackThemeList) {
        this.feedbackThemeList = feedbackThemeList;
    }

    public String getUserAgreementUrl() {
        return userAgreementUrl;
    }

    public void setUserAgreementUrl(String userAgreementUrl) {
        this.userAgreementUrl = userAgreementUrl;
    }

    public int getUserAgreementVer() {
        return userAgreementVer;
    }

    public void setUserAgreementVer(int userAgreementVer) {
        this.userAgreementVer = userAgreementVer;
    }

    public RateConfig getRateConfig() {
        return rateConfig;
    }

    public void setRateConfig(RateConfig rateConfig) {
        this.rateConfig = rateConfig;
    }

    @Override
    public String toString() {
        // Prints the raw currency field rather than getCurrency, so with no currency sent it shows
        // currency='null', not the "RUB" fallback.
        return "ParamRespConfig{" +
                "districtInfo=" + districtInfo +
                ", districtInfoList=" + districtInfoList +
                ", addressBase_md5hash='" + addressBase_md5hash + '\'' +
                ", feedback_email='" + feedback_email + '\'' +
                ", url_abouttaxi='" + url_abouttaxi + '\'' +
                ", url_abouttarrifs='" + url_abouttarrifs + '\'' +
                ", taxiphone='" + taxiphone + '\'' +
                ", defaultcityid=" + defaultcityid +
                ", bonusEnabled=" + bonusEnabled +
                ", requiredBonusPay=" + requiredBonusPay +
                ", bonusInfoRef=" + bonusInfoRef +
                ", payByCardInfo=" + payByCardInfo +
                ", clientInfo=" + clientInfo +
                ", chooseAutoEnabled=" + chooseAutoEnabled +
                ", manyAddresesEnabled=" + manyAddresesEnabled +
                ", urlAddInfoList=" + urlAddInfoList +
                ", currency='" + currency + '\'' +
                ", directDriverCall=" + directDriverCall +
                ", couponEnabled=" + couponEnabled +
                ", couponList=" + couponList +
                ", FCMSenderId='" + FCMSenderId + '\'' +
                ", countryISOList=" + countryISOList +
                ", feedbackThemeList=" + feedbackThemeList +
                ", userAgreementUrl='" + userAgreementUrl + '\'' +
                ", userAgreementVer=" + userAgreementVer +
                ", rateConfig=" + rateConfig +
                '}';
    }
}
