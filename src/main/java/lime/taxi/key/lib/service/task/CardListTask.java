/*
 * Collects two lists: the card bindings held in local settings, and the list from
 * readCardBindList. Both are left in public fields for the caller.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.CardBindInfo;

public class CardListTask implements Runnable
{

	public List<CardBindInfo> cardBinds;
	public List<CardBindInfo> pendingCards;

	@Override
	public void run()
	{
		cardBinds = SessionController.getInstance().getSettings().getListCardBinds();
		pendingCards = SessionController.getInstance().readCardBindList();
	}
}
