/*
 * Declares the lookup of a CostFormatter for a given Currency.
 */
package lime.taxi.b;

import lime.taxi.currency.Currency;

public interface FormatterProvider {
    CostFormatter formatsFor(Currency currency);
}
