package lime.taxi.key.lib.service.state;

import lime.taxi.taxiclient.webAPIv2.ParamRespOrderInfo;

/**
 * Состояние, в котором есть активный заказ и стоит его отслеживать.
 */
public abstract class ActiveOrderState extends OrderState {

	protected ActiveOrderState(ApplicationManager context) {
		super(context);
	}
	
	/**
     * сохраняет заказ, входит в состояние и запускает службу заказа
     *
     * @param order
     */
	@Override
	public void onEnterWithInfo(ParamRespOrderInfo order) {
		// The order is stored and saved before switching, so listeners on the change can read it.
		this.order = order; 
		getServiceLocator().getSettings().saveLastOrderData(order);
		enterState();			
		getServiceLocator().startOrderService();
	}
	
	/**
	 * Проверяет, изменился ли статус заказа. Если изменился, то перейти в
	 * соответсвующее состояние
	 * @param order
	 */
    @Override
    final
    public void onOrderStatusChanged(ParamRespOrderInfo order) {
		// A null update means there is no order any more, so a new draft is started.
		if (order == null) {
			// заказа нет -- создать новый
			context.mapState.createOrder(false);
			return;
		}
		ParamRespOrderInfo oldOrder = this.order;
		this.order = order;
		// Only a status change switches state; otherwise the current state handles the update
		// itself.
		if (oldOrder.getState() != this.order.getState()) {
			dispatchByStatus(order);
		} else {
			onSameStatusUpdate();
		}
		// Posted and saved for every non-null update, changed or not.
		getContext().postOrderEvent(order);
		getServiceLocator().getSettings().saveLastOrderData(order);
	} 
	
	@Override
	public void onOrderCanceled() {
		context.mapState.createOrder(false);
	}

	/**
	 * Вызывается, когда пришёл заказ с прежним статусом.
	 */
	protected void onSameStatusUpdate() {
	}
	
	/**
     * Предоставляет детральное описание статуса для основного интерфейса
     * приложения
     */
	public abstract String getDescription();
}
