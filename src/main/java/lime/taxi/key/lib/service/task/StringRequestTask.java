/*
 * Submits value to registerPromoCode and keeps the reply in response, which stays null until run
 * returns.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class StringRequestTask implements Runnable
{

	public ParamRespSucces	response	= null;
	private final String value;

	public StringRequestTask(String value)
	{
		super();
		this.value = value;
	}

	@Override
	public void run()
	{
		response = SessionController.getInstance().registerPromoCode(value);
	}

}
