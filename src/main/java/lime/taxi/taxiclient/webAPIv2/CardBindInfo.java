package lime.taxi.taxiclient.webAPIv2;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A bank card bound to the client: the bank's binding id, the masked card number (first six and
 * last four digits, e.g. 411111**1111) and the expiry month as yyyyMM.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CardBindInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    String bindingId;
    String maskedPan;
    String expiryDate;

    public CardBindInfo() {
    }

    public String getBindingId() {
        return bindingId;
    }

    public void setBindingId(String bindingId) {
        this.bindingId = bindingId;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    /**
     * The masked number in groups of four, hidden digits as '*': "4111 11** **** 1111".
     */
    public String formattedPan() {
        if (maskedPan == null) return "";
        // Anything other than a digit or '*' is dropped, so separators in the stored number don't
        // count toward the sixteen.
        String digits = maskedPan.replaceAll("[^0-9*]", "");
        // The stars are padded so the number reaches sixteen characters. For "411111**1111" there
        // are ten digits, so six stars.
        int hidden = 16 - digits.replace("*", "").length();
        // The visible digits are taken from before the first '*' and after the last one. For the
        // example above, that gives "411111" and "1111".
        String first = digits.substring(0, digits.indexOf('*') < 0 ? digits.length() : digits.indexOf('*'));
        String last = digits.substring(digits.lastIndexOf('*') + 1);
        StringBuilder full = new StringBuilder(first);
        for (int i = 0; i < hidden; i++) full.append('*');
        full.append(last);
        StringBuilder res = new StringBuilder();
        for (int i = 0; i < full.length(); i++) {
            // A space goes before every fourth character except the first, so "411111******1111"
            // becomes "4111 11** **** 1111".
            if (i > 0 && i % 4 == 0) res.append(' ');
            res.append(full.charAt(i));
        }
        return res.toString();
    }

    /**
     * Only the last four digits: "**** 1111".
     */
    public String formattedPanSmall() {
        if (maskedPan == null) return "";
        // Math.max keeps the start index at zero or more. A value shorter than four characters is
        // shown whole, so "12" gives "**** 12".
        return "**** " + maskedPan.substring(Math.max(0, maskedPan.length() - 4));
    }

    /**
     * True once the expiry month is past; a card with no expiry date never expires.
     */
    public boolean expired() {
        if (expiryDate == null || expiryDate.isEmpty()) return false;
        // Plain string comparison works because yyyyMM is fixed width with a zero-padded month.
        // The current month compares equal and so is not yet expired.
        return expiryDate.compareTo(new SimpleDateFormat("yyyyMM").format(new Date())) < 0;
    }

    @Override
    public String toString() {
        return "CardBindInfo{" + "bindingId=" + bindingId + ", maskedPan=" + maskedPan + ", expiryDate=" + expiryDate + "}";
    }
}
