/*
 * Carries the referral texts as plain strings, bound from JSON by getter and setter names, with
 * unknown properties skipped. No text is built or checked here. Each field is null when the answer
 * lacks it, so any caller that shows one must handle null.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Texts of the referral bonus programme: what the inviter and the friend get, and the subject
 * and body of the invitation message.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BonusInfoRef implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The text for the user who invites; it is null when absent.
     */
    String refBonusInviterInfo;
    /**
     * A short form of refBonusInviterInfo, shown after a trip.
     */
    String refBonusInviterInfoShort;
    /**
     * Shown as the server sends it, with no formatting here.
     */
    String refBonusFriendInfo;
    /**
     * The subject and body arrive as two separate strings and nothing here joins them. A caller
     * building one message must combine them and handle either one being null.
     */
    String refBonusInviteInfoSubj;
    String refBonusInviteInfoBody;

    public BonusInfoRef() {
    }

    public String getRefBonusInviterInfo() {
        return refBonusInviterInfo;
    }

    public void setRefBonusInviterInfo(String refBonusInviterInfo) {
        this.refBonusInviterInfo = refBonusInviterInfo;
    }

    public String getRefBonusInviterInfoShort() {
        return refBonusInviterInfoShort;
    }

    public void setRefBonusInviterInfoShort(String refBonusInviterInfoShort) {
        this.refBonusInviterInfoShort = refBonusInviterInfoShort;
    }

    public String getRefBonusFriendInfo() {
        return refBonusFriendInfo;
    }

    public void setRefBonusFriendInfo(String refBonusFriendInfo) {
        this.refBonusFriendInfo = refBonusFriendInfo;
    }

    public String getRefBonusInviteInfoSubj() {
        return refBonusInviteInfoSubj;
    }

    public void setRefBonusInviteInfoSubj(String refBonusInviteInfoSubj) {
        this.refBonusInviteInfoSubj = refBonusInviteInfoSubj;
    }

    public String getRefBonusInviteInfoBody() {
        return refBonusInviteInfoBody;
    }

    public void setRefBonusInviteInfoBody(String refBonusInviteInfoBody) {
        this.refBonusInviteInfoBody = refBonusInviteInfoBody;
    }

    @Override
    public String toString() {
        // Null fields print as the word null, since string concatenation turns a null reference
        // into that text.
        return "BonusInfoRef{" + "refBonusInviterInfo=" + refBonusInviterInfo + ", refBonusInviterInfoShort=" + refBonusInviterInfoShort + ", refBonusFriendInfo=" + refBonusFriendInfo + ", refBonusInviteInfoSubj=" + refBonusInviteInfoSubj + ", refBonusInviteInfoBody=" + refBonusInviteInfoBody + "}";
    }
}
