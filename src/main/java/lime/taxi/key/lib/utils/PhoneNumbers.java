package lime.taxi.key.lib.utils;

import java.util.Locale;

public class PhoneNumbers
{
    /**
     * Numbers are parsed with the device locale's country as the default region.
     */
    public static String formatInternational(String phone) {
        com.google.b.a.com5 phoneUtil = com.google.b.a.com5.if__3();
        String normalized = phone;
        try {
            com.google.b.a.com7.aux number = phoneUtil.do__35(phone, Locale.getDefault().getCountry());
            normalized = phoneUtil.do__12(number, com.google.b.a.com5.aux.INTERNATIONAL);
        } catch (com.google.b.a.com4 e) {
            // unparsable numbers are returned unchanged
        }
        return normalized;
    }

    public static String formatE164(String phone) throws com.google.b.a.com4 {
        com.google.b.a.com5 phoneUtil = com.google.b.a.com5.if__3();
        com.google.b.a.com7.aux number = phoneUtil.do__35(phone, Locale.getDefault().getCountry());
        // Called on the parsed number before E.164 formatting. Parse failures propagate to the
        // caller.
        number.new_();
        return phoneUtil.do__12(number, com.google.b.a.com5.aux.E164);
    }

    /**
     * Feeds each '+' or digit into a per-call formatter and returns its latest output; other
     * characters are skipped. If there is no digit or '+', the input comes back unchanged.
     */
    public static String formatPartial(String phone) {
        com.google.b.a.com5 phoneUtil = com.google.b.a.com5.if__3();
        com.google.b.a.con aps = phoneUtil.int__2(Locale.getDefault().getCountry());
        String normalized = phone;
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c == '+' || Character.isDigit(c)) {
                normalized = aps.do__5(c);
            }
        }
        return normalized;
    }

    /**
     * Returns false when parsing fails; otherwise the library's check decides.
     */
    public static boolean isValidPhone(String phone) {
        com.google.b.a.com5 phoneUtil = com.google.b.a.com5.if__3();
        com.google.b.a.com7.aux number = null;
        try {
            number = phoneUtil.do__35(phone, Locale.getDefault().getCountry());
        } catch (com.google.b.a.com4 e) {
            return false;
        }
        return phoneUtil.if__5(number);
    }
}
