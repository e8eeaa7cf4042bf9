/*
 * Declares three operations that each turn a cost object into a string.
 */
package lime.taxi.b;

public interface CostFormatter {
    String format(Object cost);

    String formatPlain(Object cost);

    String formatWithSymbol(Object cost);
}
