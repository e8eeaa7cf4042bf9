/*
 * Gathers two lists for address choice: addresses near the device's last known location, wrapped
 * as history records, and the stored address history. The nearby search runs only when a location
 * is known and the network is available. Otherwise nearbyAddresses keeps its initial empty list,
 * while historyAddresses is refreshed on every run.
 */
package lime.taxi.key.lib.service.task;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.HistoryAddressRec;
import lime.taxi.key.lib.ngui.address.provider.AddressHistoryProvider;
import lime.taxi.key.lib.service.SessionController;

public class NearbyAddressLoader implements Runnable {

    public List<HistoryAddressRec> nearbyAddresses = new ArrayList<>();
    public List<HistoryAddressRec> historyAddresses = new ArrayList<>();

    @Override
    public void run() {

        SessionController svc = SessionController.getInstance();
        Location lastLocation = svc.getLastLocation();
        if (lastLocation!=null && ! SessionController.getInstance().isNetworkUnavailable()) {
            List<Address> nearby = svc.getSettings().getAddressProvider().searchNearby(lastLocation.getLatitude(), lastLocation.getLongitude(),
                    Settings.MAX_RANGE_SEARCH_KM, Settings.MIN_CLOSEST_SEARCH_COUNT);
            this.nearbyAddresses = toHistoryRecords(nearby);
        }
        this.historyAddresses = AddressHistoryProvider.getInstance().getHistoryList();

    }


    private List<HistoryAddressRec> toHistoryRecords(List<Address> nearby) {

        List<HistoryAddressRec> recs = new ArrayList<HistoryAddressRec>();
        for (Address adr: nearby) {
            // Wraps each address with an empty string and two false flags, keeping the order of
            // the search result.
            HistoryAddressRec rec = new HistoryAddressRec(adr, "", false, false);
            recs.add(rec);
        }
        return recs;
    }
}
