/*
 * Abstract base shared by the three- and four-form word sets.
 */
package lime.taxi.currency;

public abstract class CurrencyForms implements CurrencyForm {
}
