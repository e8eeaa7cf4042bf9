/*
 * Cancels the order through the session controller, passing true, and keeps the boolean outcome in
 * result.
 */
package lime.taxi.key.lib.service.task;

import lime.taxi.key.lib.service.SessionController;

public class StateFetchTask implements Runnable {


    public boolean result;

    @Override
    public void run() {
        this.result = SessionController.getInstance().cancelOrder(true);
    }
}
