/*
 * Runs loadConfig and stores its boolean outcome in result.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

public class ShortCheckTask implements Runnable
{

	public boolean result;

	@Override
	public void run()
	{
		result = SessionController.getInstance().loadConfig();
	}
}
