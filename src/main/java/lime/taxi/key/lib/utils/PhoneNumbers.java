/*
 * Wraps libphonenumber to parse, format and validate phone numbers. Numbers without a leading +
 * are read against the country of the device's default locale. formatInternational and
 * isValidPhone absorb parse failures by returning the input or false, while formatE164 lets
 * NumberParseException reach the caller.
 */
package lime.taxi.key.lib.utils;

import java.util.Locale;

public class PhoneNumbers
{
    public static String formatInternational(String phone) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        String normalized = phone;
        try {
            com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = phoneUtil.parse(phone, Locale.getDefault().getCountry());
            normalized = phoneUtil.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.INTERNATIONAL);
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            // unparsable numbers are returned unchanged
        }
        return normalized;
    }

    public static String formatE164(String phone) throws com.google.i18n.phonenumbers.NumberParseException {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = phoneUtil.parse(phone, Locale.getDefault().getCountry());
        // The extension is cleared so the E.164 output carries only the number itself.
        number.clearExtension();
        return phoneUtil.format(number, com.google.i18n.phonenumbers.PhoneNumberUtil.PhoneNumberFormat.E164);
    }

    public static String formatPartial(String phone) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        com.google.i18n.phonenumbers.AsYouTypeFormatter aps = phoneUtil.getAsYouTypeFormatter(Locale.getDefault().getCountry());
        String normalized = phone;
        // Only + and digits are fed to the as-you-type formatter, so spaces, dashes and brackets
        // are dropped and the formatting is rebuilt. The result is the formatter's text after the
        // last accepted character, or the input unchanged if no character was accepted.
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            if (c == '+' || Character.isDigit(c)) {
                normalized = aps.inputDigit(c);
            }
        }
        return normalized;
    }

    public static boolean isValidPhone(String phone) {
        com.google.i18n.phonenumbers.PhoneNumberUtil phoneUtil = com.google.i18n.phonenumbers.PhoneNumberUtil.getInstance();
        com.google.i18n.phonenumbers.Phonenumber.PhoneNumber number = null;
        try {
            number = phoneUtil.parse(phone, Locale.getDefault().getCountry());
        } catch (com.google.i18n.phonenumbers.NumberParseException e) {
            return false;
        }
        return phoneUtil.isValidNumber(number);
    }
}
