/*
 * Runs approveOrder and stores its boolean outcome in result.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

public class SuperCheckTask implements Runnable
{

	public boolean result;

	@Override
	public void run()
	{
		result = SessionController.getInstance().approveOrder();
	}
}
