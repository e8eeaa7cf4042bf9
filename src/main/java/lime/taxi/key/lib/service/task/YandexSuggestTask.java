/*
 * Fetches address suggestions for a typed query from YandexGeocoder and keeps them in results.
 * Until run finishes, results is null.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestYandex;
import lime.taxi.key.lib.service.YandexGeocoder;

public class YandexSuggestTask implements Runnable {

    private final String query;
    public List<CustomSuggestYandex> results;

    public YandexSuggestTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {
        results = YandexGeocoder.Companion.getInstance().suggestAddress(query);
    }
}
