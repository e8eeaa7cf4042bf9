package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

public class ConstCheckTask implements Runnable
{

	public boolean result;

	@Override
	public void run()
	{
		// Throws if any link in the chain is null. BackgroundExecutor catches the exception and
		// the result stays false.
		result = SessionController.getInstance().getOrderState().checker.getState().isValid();
	}
}
