/*
 * Rebuilds the application state at start from persisted settings. With no config or no user it
 * goes to loading. With a saved order it redispatches by that order's status unless the order is
 * stale; otherwise it starts a new order.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.dao.Settings;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class RestoreState extends BaseState {
	public RestoreState(ApplicationManager context) {
		super(context);
	}

	/**
	 * останавливает службу заказа и входит в это состояние
	 */
	protected void initialize() {
		getServiceLocator().stopOrderService();
		enterState();
	}

	@Override
	public void onRestoreState() {
		logger.init();

		Settings settings = getServiceLocator().getSettings();
		settings.readAllSettingsFromPersistent();

		// проверяем что конфигурация -- не null
		if (settings.getCurrentConfig() == Settings.NullConfig) {
			context.loadingState.initialize();
			return;
		}
		if (settings.getUserInfo() == Settings.NullUserInfo) {
			context.loadingState.initialize();
			return;
		}

		ParamRespOrderInfo oldOrderServer = settings.readLastSavedOrderData();
		// восстановить сохранённый заказ
		if (oldOrderServer != null) {
			// флаг, что давно не было активности 
			boolean wasLongInactive = false;
			Long lastActiveTS = settings.getLastUserActivityTS();
			// No recorded activity counts as not inactive.
			if (lastActiveTS != null) {
				long lastActiveTime = lastActiveTS;
				if (System.currentTimeMillis() - lastActiveTime > Settings.TIMEOUT_RUNAPP_LOSTSTATEEXECUTINGONSERVER) {
					wasLongInactive = true;
				}
			}
			logger.info("inactivityTooLong = " + wasLongInactive);

			// && binds first. A non-pre-ordered order after long inactivity, or any order with
			// status 71, is dropped for a new one; a pre-ordered order is redispatched even after
			// inactivity.
			if (!oldOrderServer.getPredvar() && wasLongInactive || oldOrderServer.getState() == 71) {
				context.mapState.createOrder(false);
			} else {
				dispatchByStatus(oldOrderServer);
			}
			return;
		}
		context.mapState.createOrder(false);
	}
}
