package lime.taxi.key.lib.service.state;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.key.lib.utils.AppLogger;
import lime.taxi.taxiclient.webAPIv2.DistrictInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData;

/**
 * Базовое состояние приложения. Обработчики переходов по умолчанию сообщают
 * о недопустимом переходе; конкретные состояния переопределяют доступные им.
 */
public class BaseState {
	/**
	 * контекст состояний
	 */
	ApplicationManager context;
	/** протоколировать хелпер */
	AppLogger logger = AppLogger.getInstance();

	
	// region Transition methods
	
	public final void enterState() {
		// Makes this object the current state on the shared context; any state's entry is done by
		// calling this on the target state.
		getContext().setState(this);
	}

	/**
	 * Переводит в {@code initialState}.
	 */
	public void onArrived() {
		// Always goes to the initial state, whatever the current state is; subclasses do not
		// override this.
		context.initialState.initialize();
	}

	/**
	 * Переводит в {@code idleState}.
	 */
	public void onTripStarted() {
		// Always goes to the closed state, whatever the current state is.
		context.idleState.initialize();
	}

	/**
	 * Вызывается, когда пользователь изменил выбранный район
	 */
	public void onDistrictChanged(DistrictInfo district) {
		reportInvalidTransition("districtChanged not handled by state class");
	}

	public void onRegisterPin(String phone, String pin) {
		reportInvalidTransition("registerPin not handled by state class");
	}

	/**
	 * Вызывается при изменении статуса заказа с сервера
	 * 
	 * @param info
	 */
	public void onOrderStatusChanged(ParamRespOrderInfo info) {
		reportInvalidTransition("orderStatusChangedOnServer not handled by state class");
	}

	public void onTrackDataReceived(ParamRespTrackData info) {
		reportInvalidTransition("trackDataReceived not handled by state class");
	}

	/**
	 * Вызывается при создании заказа на сервере
	 * 
	 * @param info
	 */
	public void onCreateOrderSuccess(ParamRespOrderInfo info) {
		reportInvalidTransition("creatingOrderOnServerSuccess not handled by state class");
	}

	/**
	 * Вызвается при подтверждении поездки
	 */
	public void onConfirmAuto() {
		reportInvalidTransition("confirmAuto not handled by state class");
	}
	

	/**
	 * Создаёт запрос на новый заказ
	 * @param copy
	 */
	public void onNewOrder(boolean copy) {
		reportInvalidTransition("newOrder not handled by state class");
	}



	/**
	 * Вызвается, когда пользователь отменил заказ
	 */
	public void onOrderCanceled() {
		reportInvalidTransition("orderCanceledByUser not handled by state class");
	}

	/**
	 * Вызывается при восстановлении из сохранённого состояния.
	 */
	public void onRestoreState() {
		reportInvalidTransition("restoreState not handled by state class");
	}

	/**
	 * Вызывается, когда пользователь выбрал "оплату наличными".
	 */
	public void onPayByCash() {
		reportInvalidTransition("payByCash not handled by state class");
	}

	/**
	 * Вызывается, когда пользователь выбрал "оплату картой" и процесс оплаты --
	 * завершился успехом.
	 */
	public void onPayByCardSuccess() {
		reportInvalidTransition("payByCardOnServerSuccess not handled by state class");
	}

	// endregion

	// region Service Methods

	protected BaseState(ApplicationManager context) {
		this.context = context;
	}

	/**
	 * Вызывается всеми обработчиками событий для каждого недействительных переходов состояний
	 * 
	 * @param message
	 *            Сообщение будет зарегистрировано для целей отладки
	 */
	public void reportInvalidTransition(String message) {
		// Only logs a warning; the current state stays as it was, so an unhandled event is
		// dropped.
		logger.warn("Invalid Transition in state " + this.toString() + " message: " + message);
	}

	public ApplicationManager getContext() {
		return context;
	}

	/**
	 * Получить сервис-локатор от конкретных классов для общения с системой.
	 */
	SessionController getServiceLocator() {
		// Always the process-wide singleton, not something held per state.
		return SessionController.getInstance();
	}

	/**
	 * выбирает состояние для перехода согласно данному статусу заказа.
	 * @param order Информация о заказе, на основе которой выбирается состояние для перехода.
	 */
	protected void dispatchByStatus(ParamRespOrderInfo order) {
		// Unknown status codes fall through to the default branch and start a fresh order.
		switch (order.getState()) {
		case 4:
			context.autoArrivedState.onEnterWithInfo(order);
			break;
		case 5:
			context.progressTripState.onEnterWithInfo(order);
			break;
		case 1:
			context.searchingAutoState.onEnterWithInfo(order);
			break;
		case 61:
			context.paymentPromptState.onEnterWithInfo(order);
			// Reads trip and estimate info from the order; both must be non-null for this status
			// or the call throws after the state has already changed.
			getServiceLocator().getMetrics().onTripFinished((long) order.getTripInfo().getCost(),
					order.getEstimCostInfo().getOptionid(), order.getEstimCostInfo().getOptionname());
			break;
		case 3:
		// Both codes lead to the same car-arriving state.
		case 8:
			context.autoArrivingState.onEnterWithInfo(order);
			break;
		case 63:
			context.finalCostState.onEnterWithInfo(order);
			break;
		case 6:
			context.orderConfirmedState.onEnterWithInfo(order);
			getServiceLocator().getMetrics().onTripFinished((long) order.getTripInfo().getCost(),
					order.getEstimCostInfo().getOptionid(), order.getEstimCostInfo().getOptionname());
			break;
		case 7:
			context.orderSendingState.onEnterWithInfo(order);
			getServiceLocator().getMetrics().onOrderCancelledByServer();
			break;
		case 2:
			context.autoConfirmState.onEnterWithInfo(order);
			break;
		default:
			// Starts a new empty order rather than keeping the unknown one.
			context.mapState.createOrder(false);
		}
	}

	// endregion
	
	public void onExit() {
	}
	
	public void onEnter() {
		
	}

	@Override
	public String toString() {
		// Used in log lines; a class named with the prefix prints only the rest of its name.
		return this.getClass().getSimpleName().replace("ApplicationState_", "");
	}
	
}
