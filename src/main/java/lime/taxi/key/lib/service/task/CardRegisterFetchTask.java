/*
 * Calls registerCard2 once and stores the reply in result, which is null before run completes.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamRespRegisterCard;

public class CardRegisterFetchTask implements Runnable {

    public ParamRespRegisterCard result;

    @Override
    public void run()
    {
        result = SessionController.getInstance().registerCard2();
    }

}
