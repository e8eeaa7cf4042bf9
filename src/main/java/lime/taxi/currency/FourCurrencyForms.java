/*
 * Four word forms of a currency unit, one more than PluralCurrencyForms holds; the extra form
 * comes last in the constructor.
 */
package lime.taxi.currency;

public class FourCurrencyForms extends CurrencyForms {

    final String oneForm;
    final String twoForm;
    final String fewForm;
    final String manyForm;

    public FourCurrencyForms(String oneForm, String twoForm, String fewForm, String manyForm) {
        this.oneForm = oneForm;
        this.twoForm = twoForm;
        this.fewForm = fewForm;
        this.manyForm = manyForm;
    }

}
