/*
 * A service that shows the active order as an ongoing foreground notification. It registers itself
 * with the session controller on create and clears that on destroy, so other code can reach
 * updateNotification and stopOrderService. A start command promotes it to the foreground only
 * while the current state is an ActiveOrderState. Tapping the notification opens frmRedirect.
 */
package lime.taxi.key.lib.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import lime.taxi.key.lib.ngui.frmRedirect;
import lime.taxi.key.lib.service.state.ActiveOrderState;
import lime.taxi.key.lib.service.state.BaseState;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.saturn.R;

public class OrderService extends Service {
	AppLogger logger = AppLogger.getInstance();
	/**
	 * The same id is used for startForeground and notify, so an update replaces the foreground
	 * notification rather than adding a second one.
	 */
	private int notificationId = 100;

	public class LocalBinder extends Binder {

	}

	/**
	 * The binder has no members; binding only returns this handle.
	 */
	private final IBinder binder = new LocalBinder();

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		SessionController.getInstance().setOrderService(this);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		SessionController.getInstance().setOrderService(null);
	}

	public void stopOrderService() {
		logger.log(true, "OrderService stop Service");

		stopSelf();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		logger.log(true, "OrderService onStartCommand, flags=" + flags + ", startId=" + startId);
		startForegroundNotification();

		// After being killed, the service is not recreated until it is started again.
		return START_NOT_STICKY;
	}

	public void startForegroundNotification() {
		BaseState currentState = SessionController.getInstance().getApplicationManager().getCurrentState();
		if (currentState instanceof ActiveOrderState) {
			startForeground(notificationId, buildNotification(currentState));
		}
	}

	/**
	 * buildNotification casts the state, so this must be called only while an order is active;
	 * otherwise it throws ClassCastException.
	 */
	public void updateNotification() {
		BaseState currentState = SessionController.getInstance().getApplicationManager().getCurrentState();

		Notification notification = buildNotification(currentState);
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		notificationManager.notify(notificationId, notification);
	}

	private Notification buildNotification(BaseState currentState) {
		String description = ((ActiveOrderState) currentState).getDescription();

		Intent intent = new Intent(this, frmRedirect.class);
		intent.setAction(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// Request code 0 with an immutable PendingIntent; each build reuses the same PendingIntent
		// slot.
		PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_IMMUTABLE);


		// On Android 8 and later, the notification appears only if a channel with this id has been
		// registered.
		NotificationCompat.Builder mNotifyBuilder = new NotificationCompat.Builder(this, "limetaxi_notification_channel_id147")
				.setContentIntent(contentIntent)
				.setSmallIcon(R.drawable.icon_notification)
                .setWhen(System.currentTimeMillis())
                .setContentTitle(this.getString(R.string.config_app_name))
                .setContentText(description)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(description));

		return mNotifyBuilder.build();
	}
}
