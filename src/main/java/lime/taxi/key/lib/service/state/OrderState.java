/*
 * Base for states that carry a server order. It keeps the latest order info, passes new-order
 * requests to mapState, and on entry clears the saved last order before becoming current.
 */
package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

public abstract class OrderState extends BaseState {
	/** контекст заказа */
	protected ParamRespOrderInfo order;

	/**
	 * Конструктор
	 */
	protected OrderState(ApplicationManager context) {
		super(context);
	}

	@Override
	public void onNewOrder(boolean copyContext) {
		context.mapState.createOrder(copyContext);
	}

	public ParamRespOrderInfo getOrder() {
		return order;
	}

	/**
	 * обработчик входа в стабильное состояние заказа.
	 */
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		this.order = order;
		getServiceLocator().getSettings().saveLastOrderData(null);
		enterState();
	}

}
