package lime.taxi.currency;

import lime.taxi.b.FormatterProvider;
import lime.taxi.b.FormatterRegistry;

/**
 * Where the app gets its cost formatters: the provider for the device's language.
 */
public class CostFormatting {

    /**
     * Nothing is cached here; each call asks the registry again.
     */
    public static FormatterProvider getProvider() {
        return FormatterRegistry.forDefaultLocale();
    }
}
