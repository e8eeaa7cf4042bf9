/*
 * Requests payment with the card binding bindingId using the given paymentType. The reply from
 * payBindCard2 is kept in response for the caller.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamRespPayCardBind;

public class PayCardBindTask implements Runnable
{

	public ParamRespPayCardBind response;
	private final String bindingId;
	private final int paymentType;

	public PayCardBindTask(String bindingId, int paymentType)
	{
		super();
		this.bindingId = bindingId;
		this.paymentType = paymentType;
	}

	@Override
	public void run()
	{
		ParamRespPayCardBind ret = SessionController.getInstance().payBindCard2(bindingId, paymentType);
		response = ret;
	}
}
