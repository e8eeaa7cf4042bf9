/*
 * Maps language codes to lazily created FormatterProvider instances and returns the one for a
 * requested or default-locale language. Only "ru" is registered, backed by CurrencyFormatter, and
 * any other language logs a warning and falls back to it. Each provider is built on its first
 * request and reused afterwards.
 */
package lime.taxi.b;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.logging.Logger;

import lime.taxi.currency.CurrencyFormatter;

public class FormatterRegistry {
    private static Logger LOG = Logger.getLogger(FormatterRegistry.class.getName());
    private static Map<String, Lazy<FormatterProvider>> formattersByLanguage = new HashMap<String, Lazy<FormatterProvider>>() {
        {
            put("ru", new Lazy<FormatterProvider>() {
                @Override
                protected FormatterProvider create() {
                    return createFormatter();
                }

                protected FormatterProvider createFormatter() {
                    return new CurrencyFormatter();
                }
            });
        }
    };

    static abstract class Lazy<T> {
        T value;

        protected abstract T create();

        public T get() {
            // A create that returns null is retried on every later get.
            if (this.value == null) {
                this.value = create();
            }
            return this.value;
        }
    }

    public static FormatterProvider forDefaultLocale() {
        // For example, a default locale with language "en" finds no entry and gets the Russian
        // provider.
        return forLanguage(Locale.getDefault().getLanguage());
    }

    public static FormatterProvider forLanguage(String language) {
        Lazy<FormatterProvider> formatter = formattersByLanguage.get(language);
        if (formatter != null) {
            return formatter.get();
        }
        LOG.warning("language " + language + " not found. Falling back to Russian");
        // Relies on the "ru" entry always being present, since nothing here removes it.
        return formattersByLanguage.get("ru").get();
    }
}
