/*
 * Runs once per process. It records itself for getInstance, then builds the analytics,
 * SessionController and Settings that the getters hand out, and schedules two repeating
 * broadcasts. Screens call activityStarted and activityStopped, and the running count tells when
 * the last visible screen has gone.
 */
package lime.taxi.key.lib.ngui;

import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.SystemClock;

import com.mapbox.mapboxsdk.Mapbox;

import lime.taxi.analytics.api.Analytics;
import lime.taxi.analytics.api.AnalyticsKeys;
import lime.taxi.key.lib.dao.Settings;
import lime.taxi.key.lib.hub.AnalyticsHub;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.updater.LimeSendLogReceiver;
import lime.taxi.key.lib.updater.LimeUpdateAddressReceiver;
import lime.taxi.key.lib.utils.NotificationChannels;
import lime.taxi.saturn.R;

/**
 * Приложение: создаёт и хранит настройки, аналитику и SessionController, создаёт каналы
 * уведомлений, ставит будильники выгрузки лога и обновления адресной базы.
 */
public class ClientApplication extends Application {

	/**
	 * Set in onCreate; getInstance returns null until that has run.
	 */
	private static ClientApplication instance;

	private Settings settings;
	private Analytics analytics;
	private SessionController sessionController;
	/** число видимых экранов приложения */
	private int startedActivities = 0;

	public static ClientApplication getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// Assigned first, so anything the later steps create can already reach the application
		// through getInstance.
		instance = this;

		NotificationChannels.createChannels(this);
		// Mapbox needs its access token set before any map view is created.
		Mapbox.getInstance(this, getString(R.string.mapbox_access_token));
		analytics = new AnalyticsHub(this, new AnalyticsKeys(
				getString(R.string.config_appsflyer_key),
				getString(R.string.config_yandex_metrica_key),
				getString(R.string.config_yandex_metrica_client_key))).buildTrackers();
		sessionController = new SessionController(this);
		settings = new Settings(this);

		// LimeSendLogReceiver после выгрузки отменяет свой будильник тем же PendingIntent
		AlarmManager alarms = (AlarmManager) getSystemService(ALARM_SERVICE);
		// Both alarms first fire about an hour from now and then about daily. ELAPSED_REALTIME
		// does not wake the device, and inexact timing lets the system batch them. Scheduling an
		// equal PendingIntent replaces the earlier alarm, so each process start pushes both alarms
		// forward again.
		alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY,
				PendingIntent.getBroadcast(this, 0, new Intent(this, LimeSendLogReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE));
		// Request code 0 is shared with the log alarm, but the intents name different receivers,
		// so the two PendingIntents stay distinct.
		alarms.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, SystemClock.elapsedRealtime() + AlarmManager.INTERVAL_HOUR, AlarmManager.INTERVAL_DAY,
				PendingIntent.getBroadcast(this, 0, new Intent(this, LimeUpdateAddressReceiver.class), PendingIntent.FLAG_IMMUTABLE));
	}

	public Settings getSettings() {
		return settings;
	}

	public Analytics getAnalytics() {
		return analytics;
	}

	public SessionController getSessionController() {
		return sessionController;
	}

	/**
	 * Вызывается из onStart каждого экрана.
	 */
	public void activityStarted() {
		startedActivities++;
	}

	/**
	 * Вызывается из onStop каждого экрана; когда скрыт последний, запоминается время
	 * активности пользователя.
	 */
	public void activityStopped() {
		startedActivities--;
		// Clamping at 0 keeps an unmatched stop from driving the count negative. With two screens
		// started, the first stop leaves 1, and the second brings it to 0 and saves the time.
		if (startedActivities <= 0) {
			startedActivities = 0;
			settings.updateLastUserActivityTS();
		}
	}
}
