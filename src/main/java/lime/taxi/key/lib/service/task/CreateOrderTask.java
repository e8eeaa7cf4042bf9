/*
 * Submits an automatically composed order, copies any check data from the reply into the order,
 * and then sends client info. response stays null until createAutoOrder returns.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;

public class CreateOrderTask implements Runnable
{

	public ParamRespCreateOrder response = null;
	private ComposingOrderData  order;

	public CreateOrderTask(ComposingOrderData order)
	{
		super();
		this.order = order;
	}

	@Override
	public void run()
	{
		ParamRespCreateOrder ret = SessionController.getInstance().createAutoOrder(order);
		response = ret;
		// A null reply, or one without check data, leaves the order untouched but still reaches
		// sendClientInfo.
		if (response != null && response.getRespCheckOrder() != null)
			order.updateRespCheckOrder(response.getRespCheckOrder(), true);
		SessionController.getInstance().sendClientInfo();
	}
}
