/*
 * Keeps one fixed set of output patterns per currency and hands out the set for a requested
 * currency, falling back to the unknown-currency set. Each FormatSet pairs unit word forms with
 * three MessageFormat patterns and renders a value with one of them: with a unit abbreviation,
 * with a short sign, or as a bare number. The patterns are built once per CurrencyFormatter
 * instance and reused on every call.
 */
package lime.taxi.currency;

import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import lime.taxi.b.CostFormatter;
import lime.taxi.b.FormatterProvider;

public class CurrencyFormatter implements FormatterProvider {
    private CurrencyForm emptyForms = new PluralCurrencyForms("", "", "");
    private CurrencyForm rubForms = new PluralCurrencyForms("рубль", "рубля", "рублей");
    private CurrencyForm hryvniaForms = new FourCurrencyForms("гривна", "гривны", "гривен", "гривну");
    private CurrencyForm kopiykaForms = new FourCurrencyForms("копейка", "копейки", "копеек", "копейку");
    private CurrencyForm tengeForms = new PluralCurrencyForms("тенге", "тенге", "тенге");

    /**
     * Fallback set: all three patterns print only the number, so output for an unknown currency
     * carries no unit.
     */
    private FormatSet unknownFormats = new FormatSet(
            new CurrencyUnitPair(emptyForms, null),
            new MessageFormat("{0,number,0.##}"),
            new MessageFormat("{0,number,0.##}"),
            new MessageFormat("{0,number,0.##}")
    );

    private FormatSet rubFormats = new FormatSet(
            new CurrencyUnitPair(rubForms, kopiykaForms),
            new MessageFormat("{0,number,0.##}\u00a0руб"),
            new MessageFormat("{0,number,0.##}\u00a0\u0420"),
            new MessageFormat("{0,number,0.##}")
    );

    private FormatSet uahFormats = new FormatSet(
            new CurrencyUnitPair(hryvniaForms, kopiykaForms),

            new MessageFormat("{0,number,0.##}\u00a0грн"),
            new MessageFormat("{0,number,0.##}\u00a0\u20b4"),
            new MessageFormat("{0,number,0.##}")
    );

    /**
     * Reuses the ruble word forms but with pattern 0.00, so 12.5 prints as 12.50 and 12 as 12.00,
     * where the 0.## sets print 12.5 and 12.
     */
    private FormatSet bynFormats = new FormatSet(
            new CurrencyUnitPair(rubForms, kopiykaForms),
            new MessageFormat("{0,number,0.00}\u00a0руб"),
            new MessageFormat("{0,number,0.00}\u00a0\u0420"),
            new MessageFormat("{0,number,0.00}")
    );

    private FormatSet kztFormats = new FormatSet(
            new CurrencyUnitPair(tengeForms, null),
            new MessageFormat("{0,number,0.##}\u00a0тг"),
            new MessageFormat("{0,number,0.##}\u00a0\u0422"),
            new MessageFormat("{0,number,0.##}")
    );

    /**
     * Must stay below the FormatSet fields: initializers run in textual order, and placed above
     * them this map would store null for every currency.
     */
    Map<Currency, FormatSet> formatsByCurrency = new HashMap<Currency, FormatSet>() {{
        put(Currency.UNKNOWN, unknownFormats);
        put(Currency.RUB, rubFormats);
        put(Currency.UAH, uahFormats);
        put(Currency.BYN, bynFormats);
        put(Currency.KZT, kztFormats);
    }};

    @Override
    public CostFormatter formatsFor(Currency currency) {
        // A currency missing from the map, or null, gets null here and so receives the unknown
        // set.
        CostFormatter formats = formatsByCurrency.get(currency);
        return formats == null ? unknownFormats : formats;
    }

    /**
     * Three patterns per currency; format (oneFormat) carries the unit word, formatWithSymbol
     * (fewFormat) the short sign, formatPlain (manyFormat) the number alone.
     */
    static class FormatSet implements CostFormatter {

        public final CurrencyUnitPair unitPair;
        public final MessageFormat oneFormat;
        public final MessageFormat fewFormat;
        public final MessageFormat manyFormat;

        FormatSet(CurrencyUnitPair unitPair, MessageFormat oneFormat, MessageFormat fewFormat, MessageFormat manyFormat) {
            this.unitPair = unitPair;
            this.oneFormat = oneFormat;
            this.fewFormat = fewFormat;
            this.manyFormat = manyFormat;
        }

        @Override
        public String format(Object value) {
            // Wraps the value as argument 0; it should be a Number, since other types make the
            // number subformat throw IllegalArgumentException.
            return oneFormat.format(new Object[]{value});
        }

        @Override
        public String formatWithSymbol(Object value) {
            return fewFormat.format(new Object[]{value});
        }

        @Override
        public String formatPlain(Object value) {
            return manyFormat.format(new Object[]{value});
        }


    }

}
