/*
 * Three word forms of a currency unit in constructor order; a unit with one invariant form repeats
 * it three times.
 */
package lime.taxi.currency;

public class PluralCurrencyForms extends CurrencyForms {

    final String oneForm;
    final String twoForm;
    final String fewForm;

    public PluralCurrencyForms(String oneForm, String twoForm, String fewForm) {
        this.oneForm = oneForm;
        this.twoForm = twoForm;
        this.fewForm = fewForm;
    }
}
