/*
 * Submits a manually composed order and copies any check data from the reply back into the order.
 * Client info is sent afterwards whatever the reply was.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.dao.ComposingOrderData;
import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamRespCreateOrder;

public class ComposeOrderTask implements Runnable
{

	public ParamRespCreateOrder response;
	private ComposingOrderData order;

	public ComposeOrderTask(ComposingOrderData order)
	{
		super();
		this.order = order;
	}

	@Override
	public void run()
	{
		response = SessionController.getInstance().createManualOrder(order);
		// Only a reply carrying check data updates the order; the final true is passed through
		// unchanged.
		if (response != null && response.getRespCheckOrder() != null)
			order.updateRespCheckOrder(response.getRespCheckOrder(), true);
		SessionController.getInstance().sendClientInfo();
	}
}
