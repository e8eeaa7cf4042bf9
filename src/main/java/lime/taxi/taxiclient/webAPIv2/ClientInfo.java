package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * What the server knows of the client: the referral code of whoever invited them, whether they
 * may still become a friend by promo code, their bonus balance and a message to show.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ClientInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    String refInviterCode;
    /**
     * The primitive fields read as false and 0 when the answer omits them.
     */
    boolean canBecomeFriend;
    double bonusSum;
    /**
     * This may be null. Nothing here supplies a default message.
     */
    String addMessage;

    public ClientInfo() {
    }

    public String getRefInviterCode() {
        return refInviterCode;
    }

    public void setRefInviterCode(String refInviterCode) {
        this.refInviterCode = refInviterCode;
    }

    public boolean getCanBecomeFriend() {
        return canBecomeFriend;
    }

    public void setCanBecomeFriend(boolean canBecomeFriend) {
        this.canBecomeFriend = canBecomeFriend;
    }

    public double getBonusSum() {
        return bonusSum;
    }

    public void setBonusSum(double bonusSum) {
        this.bonusSum = bonusSum;
    }

    public String getAddMessage() {
        return addMessage;
    }

    public void setAddMessage(String addMessage) {
        this.addMessage = addMessage;
    }

    @Override
    public String toString() {
        return "ClientInfo{" + "refInviterCode=" + refInviterCode + ", canBecomeFriend=" + canBecomeFriend + ", bonusSum=" + bonusSum + ", addMessage=" + addMessage + "}";
    }
}
