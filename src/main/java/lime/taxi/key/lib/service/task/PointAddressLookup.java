/*
 * Converts a LatLng into the server's Point type and asks the session controller for the nearest
 * map point. It then logs the address built from that point.
 */
package lime.taxi.key.lib.service.task;

import com.mapbox.mapboxsdk.geometry.LatLng;

import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.ngui.address.MapAddress;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.Point;

// fetch nearest map point address for LatLng

   // result - map point

public class PointAddressLookup implements Runnable {

    public Address result;
    private AppLogger logger = AppLogger.getInstance();
    private final LatLng latLng;

    public PointAddressLookup( LatLng latLng ) {
        this.latLng = latLng;

    }

    @Override
    public void run() {


        Point requiredPoint = new Point();
        requiredPoint.setLat(latLng.getLatitude());
        requiredPoint.setLon(latLng.getLongitude());
        Point resultedPoint  = SessionController.getInstance().getNearestMapPoint(requiredPoint);
        // Only the returned point's coordinates are kept, with null, 0 and false passed for the
        // other MapAddress arguments. When there is no point, result gets Address.nullAddress, so
        // result is never null after run.
        Address adr = resultedPoint !=null ?
                new MapAddress(resultedPoint.getLat(), resultedPoint.getLon(), null, 0, false) : Address.nullAddress;
        logger.info("found adr="+adr);
        result=adr;
    }
}
