package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

public class ConstCheckTask implements Runnable
{

	public boolean result;

	@Override
	public void run()
	{
		// True once the district config is downloaded and saved.
		result = SessionController.getInstance().loadConfig();
	}
}
