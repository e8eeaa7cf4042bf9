/*
 * Calls deleteHistoryOrder2 once for each string in items, in iteration order. An empty collection
 * makes no calls.
 */
package lime.taxi.key.lib.service.task;

import java.util.Collection;

import lime.taxi.key.lib.service.SessionController;

public class RegisterStringsTask implements Runnable
{

	Collection<String> items;

	public RegisterStringsTask(Collection<String> items)
	{
		super();
		this.items = items;
	}

	@Override
	public void run()
	{
		SessionController instance = SessionController.getInstance();
		for (String item : items)
			instance.deleteHistoryOrder2(item);
	}
}
