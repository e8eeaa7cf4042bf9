/*
 * Sends the user-preferences update given at construction through the session controller. The
 * success reply goes into response, which stays null until run finishes.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamReqUpdateUserPrefs;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class UpdateUserPrefsTask implements Runnable {


    public  ParamRespSucces response;
    public final ParamReqUpdateUserPrefs request;

    public UpdateUserPrefsTask(ParamReqUpdateUserPrefs request) {
        this.request=request;
    }

    public void run() {
        this.response = SessionController.getInstance().updateUserPrefs(request);
    }
}
