/*
 * Finds the nearest address to a coordinate within the given radius, using the address provider
 * from the session settings. It logs the address and stores it in result.
 */
package lime.taxi.key.lib.service.task;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.List;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;

public class LatLngAddressLookup implements Runnable {


    private final double radius;
    private final LatLng latLng;
    private AppLogger logger = AppLogger.getInstance();

    public LatLngAddressLookup(LatLng latLng, double radius) {
          this.latLng=latLng;
          this.radius = radius;
    }

    public LatLng getLatLng() {
        return latLng;
    }

    public Address result;

    @Override
    public void run() {

        List<Address> addresses = SessionController.getInstance().getSettings()
                                                   .getAddressProvider().searchNearby(latLng.getLatitude(),  latLng.getLongitude(), radius, 1);

        // A null or empty search result becomes Address.nullAddress instead of null, so result is
        // non-null once run finishes. Only the first entry is used, and the search is called with
        // a count of 1.
        Address adr = addresses != null && addresses.size() > 0 ? addresses.get(0): Address.nullAddress;
        logger.info("found adr="+adr);
        result=adr;
    }
}
