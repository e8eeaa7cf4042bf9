/*
 * Resolves a place id, given as query, to an address via GoogleAddressFinder. The address goes
 * into result, which is null until run completes.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.ngui.address.GoogleAddress;
import lime.taxi.key.lib.service.GoogleAddressFinder;

public class GoogleAddressLookup implements Runnable {

    public GoogleAddress result;
    String query;

    public GoogleAddressLookup(String query) {
        this.query = query;
    }

    @Override
    public void run() {

            result =  GoogleAddressFinder.Companion.getInstance().getAddressByPlaceId(query);


    }
}
