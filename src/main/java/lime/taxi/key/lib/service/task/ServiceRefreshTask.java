/*
 * Triggers an immediate order update through the session controller on whichever thread runs it.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

public class ServiceRefreshTask implements Runnable {

    @Override
    public void run() {


        SessionController.getInstance().runUpdateOrderNow();

    }
}
