/*
 * Fetches the user's preferences from the server using the stored authorization request, and
 * exposes them in prefs.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamReqAuthRec;
import lime.taxi.taxiclient.webAPIv2.ParamRespUserPrefs;

public class PrefsLoadTask implements Runnable
{
	private ParamReqAuthRec	authRequest;
	
	public ParamRespUserPrefs prefs;

	public PrefsLoadTask(ParamReqAuthRec authRequest)
	{
		super();
		this.authRequest = authRequest;
	}

	@Override
	public void run()
	{
		ParamRespUserPrefs serverPrefs = SessionController.getInstance().getUserPrefs(authRequest);
		// A null reply leaves prefs as it was, which is null on a task that has not run before.
		if (serverPrefs != null)
			prefs = serverPrefs;
	}
}
