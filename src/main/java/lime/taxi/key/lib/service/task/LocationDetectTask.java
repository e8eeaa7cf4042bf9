/*
 * Tries to turn the device's last known location into an address. It polls for up to about seven
 * seconds and records the outcome in state and foundAddress. run first requires an enabled GPS
 * provider, or a network provider with a usable connection. It then reads SessionController's last
 * location every 300 ms. For a precise enough fix it checks history addresses first, then the
 * address provider, and otherwise settles for the bare location. Every change of state goes
 * through setState, which reports it to metrics as a success or failure.
 */
package lime.taxi.key.lib.service.task;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.List;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.ngui.address.Address;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;

	public class LocationDetectTask implements Runnable {
	    /**
	     * UNKNOWN holds until run ends. setState counts the FOUND_ values as success and the FAIL_
	     * values as failure.
	     */
	    public enum DetectState {
	        UNKNOWN,
	        FOUND_ADDRESS_EXACT,
	        FOUND_ADDRESS_NEAREST,
	        FOUND_LOCATION,
	        FAIL_NO_COORD,
	        FAIL_NO_PROVIDER
	    }

	    private final AppLogger log = AppLogger.getInstance();
	    public DetectState state = DetectState.UNKNOWN;
	    /**
	     * On a single run this is non-null only after FOUND_ADDRESS_EXACT or
	     * FOUND_ADDRESS_NEAREST. findExactAddress clears it on a miss, and the coarse-fix path
	     * never sets it.
	     */
	    public Address foundAddress;

		private void setState(DetectState newState) {
	        // Metrics are recorded only on an actual change, and UNKNOWN matches no case. The
	        // assignment below runs either way.
	        if (newState != state) {
	            log.info("autodetecting state changed from " + state + " to " + newState);

	            switch (newState) {
	                case FAIL_NO_COORD:
	                case FAIL_NO_PROVIDER:
	                    SessionController.getInstance().getMetrics().onAddressLocateFailed(newState.toString());
	                    break;
	                case FOUND_ADDRESS_NEAREST:
	                case FOUND_ADDRESS_EXACT:
	                case FOUND_LOCATION:
	                    SessionController.getInstance().getMetrics().onAddressLocateSuccess(newState.toString());
	                    break;
	            }
	        }

	        state = newState;
	    }

	    private boolean findNearestAddress(Location loc) {
	        // getAccuracy is a radius in metres, divided by 1e3 to get kilometres. For example,
	        // 800 m becomes 0.8 and is compared with CLOSEST_RANGE_KM; a larger radius skips the
	        // search.
	        if (loc.getAccuracy() / 1e3f > Settings.CLOSEST_RANGE_KM)
	            return false;

	        // Asks for at most one address within CLOSEST_RANGE_SEARCH_KM, and takes the first
	        // element only if the list is non-empty.
	        List<Address> nearestAddr = SessionController.getInstance()
	                .getSettings().getAddressProvider()
	                .searchNearby(loc.getLatitude(),
	                        loc.getLongitude(),
	                        Settings.CLOSEST_RANGE_SEARCH_KM,
	                        1);

	        if (nearestAddr != null && nearestAddr.size() > 0) {
	            foundAddress = nearestAddr.get(0);
	            log.info("found nearestAddr adr=" + foundAddress);
	            return true;
	        }

	        return false;
	    }

	    private boolean findExactAddress(Location currLoc) {
	        // Overwrites foundAddress with the history lookup result, which is null when nothing
	        // lies within range.
	        foundAddress = SessionController.getInstance().getClosestHistoryAddress(currLoc.getLatitude(),
	                currLoc.getLongitude(),
	                Settings.CLOSEST_RANGE_SEARCH_KM);
	        log.info("r=" + foundAddress);
	        return foundAddress != null;
	    }

	    @Override
	    public void run() {
	        log.info("start");

	        // Without any usable provider the task fails at once and does not poll.
	        if (!LocationDetectTask.isLocationAvailable()) {
	            log.info("no provider");
	            setState(DetectState.FAIL_NO_PROVIDER);
	            return;
	        } else {
	            SessionController sc = SessionController.getInstance();
	            long waitPeriod = 7000;
	            long delta;
	            // Times come from nanoTime converted to milliseconds, a monotonic clock, so
	            // changes to the wall clock do not shorten or stretch the wait.
	            long t = System.nanoTime() / 1000000;
	            Location currLoc;

	            while (true) {
	                log.info("iter");

	                currLoc = sc.getLastLocation();
	                if (currLoc != null) {
	                    log.info("loc=" + currLoc);

	                    // Only fixes with an accuracy radius below CLOSEST_RANGE_SEARCH_KM attempt
	                    // address matching. History matching comes before the provider search, and
	                    // coarser fixes go straight to FOUND_LOCATION.
	                    if (currLoc.getAccuracy() / 1e3f < Settings.CLOSEST_RANGE_SEARCH_KM) {
	                        if (findExactAddress(currLoc))
	                            setState(DetectState.FOUND_ADDRESS_EXACT);
	                        else if (findNearestAddress(currLoc))
	                            setState(DetectState.FOUND_ADDRESS_NEAREST);
	                        else
	                            setState(DetectState.FOUND_LOCATION);
	                    } else
	                        setState(DetectState.FOUND_LOCATION);
	                    // The first non-null location ends polling, whether or not an address was
	                    // found.
	                    break;
	                }

	                delta = System.nanoTime() / 1000000 - t;
	                // The timeout is checked only after a read returned null. The loop ends once
	                // more than 7000 ms have passed, so the last sleep can push the total just
	                // past seven seconds.
	                if (delta > waitPeriod) {
	                    log.info("delta > waitPeriod");
	                    setState(DetectState.FAIL_NO_COORD);
	                    break;
	                }

	                try {
	                    // An interrupt is swallowed and the loop carries on. Only a location or
	                    // the timeout ends it.
	                    Thread.sleep(300);
	                } catch (InterruptedException e) {
	                }
	            }
	        }

	        log.info("finish");
	    }

	    public static boolean isLocationAvailable() {
	        LocationManager lm = (LocationManager) ClientApplication.getInstance().getSystemService(Context.LOCATION_SERVICE);
	        boolean networkProvider = false;
	        boolean gpsProvider = false;

	        // The network provider counts only when isNetworkAvailable also holds; the GPS
	        // provider counts on its own.
	        if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER) && isNetworkAvailable())
	            networkProvider = true;
	        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER))
	            gpsProvider = true;
	        return networkProvider || gpsProvider;
	    }

	    private static boolean isNetworkAvailable() {
	        ConnectivityManager cm = (ConnectivityManager) ClientApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
	        NetworkInfo[] netInfo = cm.getAllNetworkInfo();
	        boolean wifiConnected = false;
	        boolean wifiAvailable = false;
	        boolean mobileConnected = false;

	        for (NetworkInfo ntInf : netInfo) {
	            if (ntInf.getTypeName().equalsIgnoreCase("WIFI")) {
	                if (ntInf.isConnected())
	                    wifiConnected = true;
	                if (ntInf.isAvailable())
	                    wifiAvailable = true;
	            }

	            if (ntInf.getTypeName().equalsIgnoreCase("MOBILE")) {
	                if (ntInf.isConnected())
	                    mobileConnected = true;
	            }
	        }

	        // && binds tighter than ||. The result is true when Wi-Fi is connected, or when Wi-Fi
	        // is available and mobile data is connected.
	        return wifiConnected || wifiAvailable && mobileConnected;
	    }
	}
