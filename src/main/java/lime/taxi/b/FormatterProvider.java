package lime.taxi.b;

/**
 * Supplies a cost formatter for a given currency.
 */
public interface FormatterProvider {
    CostFormatter formatterFor(Currency currency);
}
