/*
 * Couples the word forms of a main unit with those of its minor unit, which may be null.
 */
package lime.taxi.currency;

public class CurrencyUnitPair {

    private final CurrencyForm mainUnits;
    private final CurrencyForm minorUnits;

    public CurrencyUnitPair(CurrencyForm mainUnits, CurrencyForm minorUnits) {
        this.mainUnits = mainUnits;
        this.minorUnits = minorUnits;
    }

}
