/*
 * Reacts to a broadcast by uploading the log when a Wi-Fi or mobile network is connected.
 * LogUploader runs on a new thread so onReceive returns at once, and the alarm whose PendingIntent
 * targets this receiver is cancelled. With no connection nothing starts and the alarm stays, so a
 * later broadcast tries again.
 */
package lime.taxi.key.lib.updater;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import lime.taxi.key.lib.utils.AppLogger;

public class LimeSendLogReceiver extends BroadcastReceiver {
	Context appContext;
	private AppLogger logger;
	@Override
	public void onReceive(Context context, Intent intent) {
		logger = AppLogger.getInstance();
		// Makes the logger the default handler for uncaught exceptions on every thread, including
		// the upload thread. It logs each one and then passes it to the handler it captured when
		// it was created.
		Thread.setDefaultUncaughtExceptionHandler(logger);
		appContext = context;
		logger.log(true, "on recieve sendlog start");
		if(isNetworkAvailable(context)) {
			Thread upload = new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						LogUploader uploader = new LogUploader();
						uploader.upload();
					} catch (Exception e) {
						logger.logException("Error while uploading log ", e);
					}
				}
			});
			upload.start();
			logger.log(true, "cancel timer upload log");
			PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, LimeSendLogReceiver.class),PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			am.cancel(sender);
		}
	}
	/**
	 * Returns true if any network whose type name is WIFI or MOBILE, ignoring case, is connected;
	 * networks of other types are skipped.
	 */
	private boolean isNetworkAvailable(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
		boolean mobileAvailable = false;
		boolean wifiAvailable = false;
		for (NetworkInfo ni : netInfo) {
			if (ni.getTypeName().equalsIgnoreCase("WIFI")) {
				if (ni.isConnected()) {
					logger.log(true, "WIFI CONNECTION AVAILABLE");
					wifiAvailable = true;
				} else {
					logger.log(true, "WIFI CONNECTION NOT AVAILABLE");
				}
			}
			if (ni.getTypeName().equalsIgnoreCase("MOBILE")) {
				if (ni.isConnected()) {
					logger.log(true, "MOBILE INTERNET CONNECTION AVAILABLE");
					mobileAvailable = true;
				} else {
					logger.log(true, "MOBILE INTERNET CONNECTION NOT AVAILABLE");
				}
			}
		}
		return (wifiAvailable || mobileAvailable);
	}	
	
}
