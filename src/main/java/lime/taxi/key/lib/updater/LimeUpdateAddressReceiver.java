/*
 * Reacts to a broadcast by checking whether a Wi-Fi or mobile network is connected and, if one is,
 * starting a background thread that calls do_ on a new aux instance. onReceive first fetches the
 * shared AppLogger and then stores the context. hasConnection writes to the log field, so it
 * relies on onReceive having assigned that field first.
 */
package lime.taxi.key.lib.updater;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lime.taxi.key.lib.utils.AppLogger;

public class LimeUpdateAddressReceiver extends BroadcastReceiver {
	Context context;
	private AppLogger log;
	@Override
	public void onReceive(final Context context, Intent intent) {
		log = AppLogger.getInstance();
		// Installs the logger as the default handler for uncaught exceptions on all threads of the
		// process, and does so again on every broadcast received.
		Thread.setDefaultUncaughtExceptionHandler(log);

		this.context = context;
		log.log(true,"on recieve update addrress start");
		if (hasConnection(context)){
			// The call runs on its own thread, so onReceive returns without waiting for it.
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						new lime.taxi.key.lib.service.aux().do_();
					} catch (Exception ex) {
					}
				}
			}).start();
		}
	}

	/**
	 * Returns true if a Wi-Fi or mobile network is connected.
	 */
	private boolean hasConnection(final Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = cm.getAllNetworkInfo();
		boolean wifiConnected = false, mobileConnected = false;
		// Type names are matched case-insensitively. A connected network of either type sets its
		// flag, and each Wi-Fi or mobile entry logs whether it is connected.
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI"))
				if (ni.isConnected()) {
					wifiConnected = true;
					log.log(true, "WIFI CONNECTION AVAILABLE");
				} else {
					log.log(true, "WIFI CONNECTION NOT AVAILABLE");
				}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE"))
				if (ni.isConnected()) {
					mobileConnected = true;
					log.log(true, "MOBILE INTERNET CONNECTION AVAILABLE");
				} else {
					log.log(true, "MOBILE INTERNET CONNECTION NOT AVAILABLE");
				}
		}
		if (wifiConnected || mobileConnected)
			return true;
		else
			return false;
	}
}
