/*
 * Sends the prepared order-change request through changeOrder2 and stores the server reply in
 * response. The reply is null until run has returned.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamReqOrderChange;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class OrderChangeTask implements Runnable
{

	public ParamRespSucces response;
	
	private final ParamReqOrderChange request;

	public OrderChangeTask(ParamReqOrderChange request)
	{
		super();
		this.request = request;
	}

	@Override
	public void run()
	{
		ParamRespSucces ret = SessionController.getInstance().changeOrder2(request);
		response = ret;
	}
}
