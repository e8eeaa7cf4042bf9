/*
 * Loads the stored address history from AddressHistoryProvider into histories. histories holds an
 * empty list until run replaces it.
 */
package lime.taxi.key.lib.service.task;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;

public class HistoryLoader implements Runnable {

    public List<HistoryAddressRec> histories = new ArrayList<>();

    @Override
    public void run() {

        this.histories = AddressHistoryProvider.getInstance().getHistoryList();

    }
}
