package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public class OrderSendingState extends OrderState {

	public OrderSendingState(ApplicationManager context) {
		super(context);
	}

	/**
	 * последовательность действий при получении информации о заказе с сервера
	 * @param order
	 */
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		// Stores the order before stopping the service so it is set even before the base entry
		// runs.
		this.order = order;
		getServiceLocator().stopOrderService();
		getServiceLocator().showMessage(1);
		// The base entry also clears the saved last order and switches to this state.
		super.onEnterWithInfo(order);
	}

	
}
