/*
 * Sends a request to delete the card binding named by bindInfo's binding id, and keeps the server
 * reply in response. Callers read it after run returns.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class CardBindTask implements Runnable
{

	public ParamRespSucces response;
	public final CardBindInfo bindInfo;

	public CardBindTask(CardBindInfo bindInfo)
	{
		super();
		this.bindInfo = bindInfo;

	}

	@Override
	public void run()
	{
		ParamRespSucces ret = SessionController.getInstance().deleteBindCard2(bindInfo.getBindingId());
		response = ret;
	}
}
