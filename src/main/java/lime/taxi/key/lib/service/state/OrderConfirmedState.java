package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Состояние заказа, при входе в которое останавливается служба отслеживания заказа.
 * <p/>
 * Сохранённые данные заказа при входе сбрасываются.
 */
public class OrderConfirmedState extends OrderState {

	public OrderConfirmedState(ApplicationManager context) {
		super(context);
	}
	
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		// The order service is stopped before entry, so no further status updates reach this
		// state.
		getServiceLocator().stopOrderService();
		super.onEnterWithInfo(order);
	}	
}
