/*
 * Checks the cost formats a FormatterSet builds for a currency code, with the JVM's default locale
 * set to Russian for the whole class and restored afterwards. formatsFor maps a code through
 * Currency.fromValue and returns the set's currencyFormats. The tests cover RUB, UAH, BYN and KZT,
 * a lowercase code, codes that map to Currency.UNKNOWN, and the registry giving one format set for
 * two languages.
 */
package lime.taxi.key.lib.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.math.BigDecimal;
import java.util.Locale;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import lime.taxi.b.CostFormatter;
import lime.taxi.b.FormatterRegistry;
import lime.taxi.currency.Currency;

/**
 * Cost formatting as the screens reach it: Settings makes a FormatterSet for the currency code in
 * the server's config, and the screens call its currencyFormats. The device here speaks Russian.
 */
public class FormatterSetTest {
    /**
     * Holds the default locale from before the class ran, so restore can put it back for later
     * tests in the same JVM.
     */
    private static Locale saved;

    @BeforeClass
    public static void russianDevice() {
        saved = Locale.getDefault();
        Locale.setDefault(new Locale("ru", "RU"));
    }

    @AfterClass
    public static void restore() {
        Locale.setDefault(saved);
    }

    private static CostFormatter formatsFor(String configCurrency) {
        return new FormatterSet(Currency.fromValue(configCurrency)).currencyFormats;
    }

    @Test
    public void costInEachCurrency() {
        String nbsp = "\u00a0";
        // Russian style: a decimal comma and a non-breaking space before the unit; 150.5 keeps a
        // single decimal.
        assertEquals("150,5" + nbsp + "руб", formatsFor("RUB").format(150.5));
        // formatWithSymbol uses the short symbol and drops the zero decimals of 150.00.
        assertEquals("150" + nbsp + "Р", formatsFor("RUB").formatWithSymbol(new BigDecimal("150.00")));
        assertEquals("150,5" + nbsp + "грн", formatsFor("UAH").format(150.5));
        assertEquals("150" + nbsp + "₴", formatsFor("UAH").formatWithSymbol(150));
        // BYN always keeps two decimals, so 150.5 becomes "150,50", and its unit is written "руб".
        assertEquals("150,50" + nbsp + "руб", formatsFor("BYN").format(150.5));
        assertEquals("12,00", formatsFor("BYN").formatPlain(12));
        // The lowercase "kzt" resolves the same as "KZT".
        assertEquals("1500" + nbsp + "тг", formatsFor("kzt").format(1500));
        // 1.249 is rounded to two places, giving "1,25".
        assertEquals("1,25", formatsFor("KZT").formatPlain(1.249));
    }

    @Test
    public void unknownCurrencyIsABareNumber() {
        assertSame(Currency.UNKNOWN, Currency.fromValue("EUR"));
        assertSame(Currency.UNKNOWN, Currency.fromValue(null));
        assertEquals("150,5", formatsFor("EUR").format(150.5));
        // An empty code is unknown too, so no symbol is added.
        assertEquals("150", formatsFor("").formatWithSymbol(150.0));
    }

    @Test
    public void otherLanguagesGetTheRussianFormats() {
        // The same instance comes back for "en" as for "ru".
        assertSame(FormatterRegistry.forLanguage("ru"), FormatterRegistry.forLanguage("en"));
    }
}
