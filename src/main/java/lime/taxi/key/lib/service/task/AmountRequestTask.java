/*
 * Runs on a worker thread to switch the order option to an alternate amount through the session
 * controller. The reply goes into response, which stays null until run finishes.
 */
package lime.taxi.key.lib.service.task;

import java.math.BigDecimal;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces;

public class AmountRequestTask implements Runnable {

    private BigDecimal amount;
    public ParamRespSucces response;

    public AmountRequestTask(BigDecimal amount) {
        this.amount=amount;
    }

    @Override
    public void run() {
        response = SessionController.getInstance().changeOrderOptionToAlternate(amount);
    }
}
