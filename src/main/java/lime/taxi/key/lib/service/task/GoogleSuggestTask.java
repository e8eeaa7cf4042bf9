/*
 * Fetches place suggestions for a query from GoogleAddressFinder. Before run, getSuggestions
 * returns an empty list. Afterwards it returns whatever list the finder produced, which replaces
 * the initial one.
 */
package lime.taxi.key.lib.service.task;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.suggest.CustomSuggestGoogle;
import lime.taxi.key.lib.service.GoogleAddressFinder;

public class GoogleSuggestTask implements Runnable {

    private List<CustomSuggestGoogle> suggestions =new ArrayList<>();
    private String query;

    public GoogleSuggestTask(String query) {
        this.query = query;
    }

    @Override
    public void run() {

        suggestions =  GoogleAddressFinder.Companion.getInstance().suggestPlaces(query);


    }

    public List<CustomSuggestGoogle> getSuggestions() {
        return suggestions;
    }
}
