/*
 * Common type for the sets of word forms of a currency unit.
 */
package lime.taxi.currency;

public interface CurrencyForm {
}
