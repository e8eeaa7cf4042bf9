package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Bonus payment details carried by a cost estimate: whether the trip may be paid with bonuses,
 * the account and payment texts shown to the user, and whether the bonus offer is shown.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * This is primitive, so a missing key reads as false. bonusShowOffer stays null in the same
     * case.
     */
    boolean bonusPayEnabled;
    /**
     * The texts are shown as the server sends them. Either may be null when the answer omits it.
     */
    String bonusAccInfo;
    String bonusPayInfo;
    /**
     * Why bonuses can't pay this trip, shown after bonusPayInfo; null when they can.
     */
    String bonusPayErrorMsg;
    /**
     * Boxed: absent in older answers, so callers test it for null.
     */
    Boolean bonusShowOffer;

    public BonusInfo() {
    }

    /**
     * Jackson accepts the get prefix on a boolean, so this still maps to the "bonusPayEnabled"
     * key.
     */
    public boolean getBonusPayEnabled() {
        return bonusPayEnabled;
    }

    public void setBonusPayEnabled(boolean bonusPayEnabled) {
        this.bonusPayEnabled = bonusPayEnabled;
    }

    public String getBonusAccInfo() {
        return bonusAccInfo;
    }

    public void setBonusAccInfo(String bonusAccInfo) {
        this.bonusAccInfo = bonusAccInfo;
    }

    public String getBonusPayInfo() {
        return bonusPayInfo;
    }

    public void setBonusPayInfo(String bonusPayInfo) {
        this.bonusPayInfo = bonusPayInfo;
    }

    public String getBonusPayErrorMsg() {
        return bonusPayErrorMsg;
    }

    public void setBonusPayErrorMsg(String bonusPayErrorMsg) {
        this.bonusPayErrorMsg = bonusPayErrorMsg;
    }

    public Boolean getBonusShowOffer() {
        return bonusShowOffer;
    }

    public void setBonusShowOffer(Boolean bonusShowOffer) {
        this.bonusShowOffer = bonusShowOffer;
    }

    @Override
    public String toString() {
        return "BonusInfo{" + "bonusPayEnabled=" + bonusPayEnabled + ", bonusAccInfo=" + bonusAccInfo + ", bonusPayInfo=" + bonusPayInfo + ", bonusPayErrorMsg=" + bonusPayErrorMsg + ", bonusShowOffer=" + bonusShowOffer + "}";
    }
}
