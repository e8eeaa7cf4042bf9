/*
 * Covers the stage while a car drives to the pickup. Entry records the order, loads the order
 * image and remembers the car's waiting minutes. Later same-status updates compare against that
 * value to decide whether the order service needs a refresh.
 */
package lime.taxi.key.lib.service.state;

import android.content.res.Resources;

import lime.taxi.key.lib.format.FormatterSet;
import lime.taxi.key.lib.ngui.ClientApplication;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.saturn.R;
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class AutoArrivingState extends ActiveOrderState {

	/**
	 * Waiting minutes from the last order seen, kept to detect a change between updates.
	 */
	private int waitingMinutes = 0;
	
	protected AutoArrivingState(ApplicationManager context) {
		super(context);
	}

	/**
	 * Вызывается при переходе в это состояние.
	 * @param order актуальное состояние заказа с сервера.
	 */
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		super.onEnterWithInfo(order);
		// The message is shown only when the order skips the found-car confirmation step.
		if (order.getSkipFoundAutoConfirm()) {
			getServiceLocator().showMessage(1);
		}
		this.waitingMinutes = order.getAutoinfo().getWaiting();
		getServiceLocator().loadOrderImageAsync(this.order.getRefId(), null);
	}

	/**
	 * получить краткое описание
	 * @return информация о времени, через которое приедет автомобиль
	 */
	@Override
	public String getDescription() {
		Resources res = ClientApplication.getInstance().getResources();
		FormatterSet formatters = SessionController.getInstance().getSettings().getFormatters();
		if (this.order.getPredvar()) {
			return res.getString(R.string.state_autoarriving_predvar,
					formatters.dateTimeFormat.format(this.order.getEndtime()));
		} else {
			int waiting = order.getAutoinfo().getWaiting();
			// A zero or negative wait yields the "now" text; a wait of 6 gives the timed text
			// formatted with 6.
			if (waiting <= 0)
				return res.getString(R.string.state_autoarriving_timenow);
			else
				return res.getString(R.string.state_autoarriving_time, waiting);
		}
	}

	@Override
	protected void onSameStatusUpdate() {
		// By now this.order already holds the new update, so a stored 7 and a received 5 trigger a
		// refresh and then store 5.
		if(this.waitingMinutes != this.order.getAutoinfo().getWaiting()) {
			getServiceLocator().refreshOrderService();
		}
		this.waitingMinutes = this.order.getAutoinfo().getWaiting();
	}
	
}
