/*
 * Bundles display formats: percent and date-time in the default locale, a GMT time format, and the
 * cost formatter for one currency taken from the provider CostFormatting returns.
 */
package lime.taxi.key.lib.format;

import java.text.Format;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

import lime.taxi.b.CostFormatter;
import lime.taxi.currency.CostFormatting;
import lime.taxi.currency.Currency;

public class FormatterSet {
    public final Format percentFormat = NumberFormat.getPercentInstance();
    public final Format dateTimeFormat = new SimpleDateFormat("d MMM yyyyг. HH:mm");
    public final Format timeFormat;
    public final CostFormatter currencyFormats;

    public FormatterSet(Currency currency) {
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

        // Fixed to GMT, so a Date of 90000 ms formats as 00:01:30 on any device.
        timeFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));

        this.timeFormat = timeFormat;

        currencyFormats = CostFormatting.getProvider().formatsFor(currency);
    }
}
