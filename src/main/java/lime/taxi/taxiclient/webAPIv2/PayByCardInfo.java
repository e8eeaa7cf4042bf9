/*
 * Holds card-payment settings: a tip mode code, a string of tip variants and a message string,
 * bound from JSON through accessors with unknown properties skipped.
 */
package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PayByCardInfo implements Serializable {
	
	/**
	 * Codes for tipMode. The setter does not restrict tipMode to these, and a new instance starts
	 * at TIPMODE_NO (0).
	 */
	public final static int TIPMODE_NO = 0;
	public final static int TIPMODE_PERCENT = 1;
	public final static int TIPMODE_AMOUNT = 2;

	private static final long serialVersionUID = 1L;
	
	private int tipMode = TIPMODE_NO;
	/**
	 * Kept as a single string as received; nothing in this class splits it into separate variants.
	 */
	private String tipVariants;
	private String messageBeforeAddCard;

	public int getTipMode() {
		return tipMode;
	}
	public void setTipMode(int tipMode) {
		this.tipMode = tipMode;
	}
	public String getTipVariants() {
		return tipVariants;
	}
	public void setTipVariants(String tipVariants) {
		this.tipVariants = tipVariants;
	}
	public String getMessageBeforeAddCard() {
		return messageBeforeAddCard;
	}
	public void setMessageBeforeAddCard(String messageBeforeAddCard) {
		this.messageBeforeAddCard = messageBeforeAddCard;
	}
	@Override
	public String toString() {
		return "PayByCardInfo [tipMode=" + tipMode + ", tipVariants=" + tipVariants + "]";
	}
		
}
