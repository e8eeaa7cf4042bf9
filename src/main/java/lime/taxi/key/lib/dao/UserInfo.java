/*
 * Holds the logged-in user's phone, pin code, server profile and last payment choice, and is what
 * Settings stores as JSON under its userInfo key. Unknown JSON properties are ignored, so stored
 * data with extra fields still loads.
 */
package lime.taxi.key.lib.dao;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import lime.taxi.key.lib.comm.payment.PaymentType;
import lime.taxi.key.lib.comm.payment.PaymentTypeCard;
import lime.taxi.key.lib.comm.payment.PaymentTypeCash;
import lime.taxi.key.lib.comm.payment.PaymentTypeContract;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ReadUserProfile;

@JsonIgnoreProperties(ignoreUnknown = true)
public class UserInfo {

  private String phone;
  private String pinCode; // пин-код
  private CardBindInfo lastCardUsed; // последняя использованная карта для оплаты
  private int lastPaymentVariant;
  private ReadUserProfile userProfile = new ReadUserProfile(); // профиль пользователя на сервере
  private Long couponIdx; // не используется

  /**
   * No-argument constructor that lets Jackson create the object before filling its fields.
   */
  public UserInfo() {
  }

  /**
   * Unlike the field default, this constructor keeps a null userProfile as given.
   */
  public UserInfo(String phone, String pinCode, CardBindInfo lastCardUsed, int lastPaymentVariant, ReadUserProfile userProfile) {
    this.phone = phone;
    this.pinCode = pinCode;
    this.lastCardUsed = lastCardUsed;
    this.lastPaymentVariant = lastPaymentVariant;
    this.userProfile = userProfile;
  }

  public String getPhone() {
    return phone;
  }

  public String getPinCode() {
    return pinCode;
  }

  public void setPhone(String phone) {
    this.phone = phone;
  }

  public void setPinCode(String pinCode) {
    this.pinCode = pinCode;
  }

  public int getLastPaymentVariant() {
    return lastPaymentVariant;
  }

  public void setLastPaymentVariant(int lastPaymentVariant) {
    this.lastPaymentVariant = lastPaymentVariant;
  }

  public ReadUserProfile getUserProfile() {
    return userProfile;
  }

  public void setUserProfile(ReadUserProfile userProfile) {
    this.userProfile = userProfile;
  }

  public CardBindInfo getLastCardUsed() {
    return lastCardUsed;
  }

  /**
   * Maps the stored variant to a new payment object on each call: 2 gives contract, 3 gives card
   * with lastCardUsed, and every other value, such as 0 or 1, gives cash.
   */
  public PaymentType getPaymentType() {
    if (lastPaymentVariant == 2) return new PaymentTypeContract();
    if (lastPaymentVariant == 3) return new PaymentTypeCard(false, null, lastCardUsed);
    return new PaymentTypeCash(false, null);
  }

  public void setLastCardUsed(CardBindInfo lastCardUsed) {
    this.lastCardUsed = lastCardUsed;
  }

  @Override
  public String toString() {
    return "UserInfo{" +
            "phone='" + phone + '\'' +
            ", pinCode='" + pinCode + '\'' +
            ", lastCardUsed=" + lastCardUsed +
            "', lastPaymentVariant=" + lastPaymentVariant +
            "', userProfile=" + userProfile +
            '\'' +
            '}';
  }
}
