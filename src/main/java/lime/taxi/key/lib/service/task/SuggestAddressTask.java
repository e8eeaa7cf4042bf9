/*
 * Sends a prepared suggest-address request through the session controller. The returned address
 * infos go into results, which stay null until run completes.
 */
package lime.taxi.key.lib.service.task;

import java.util.List;

import lime.taxi.key.lib.service.SessionController;
import lime.taxi.taxiclient.webAPIv2.ParamReqSuggestAdr;
import lime.taxi.taxiclient.webAPIv2.RespAddressInfo;

public class SuggestAddressTask implements Runnable {

    private ParamReqSuggestAdr request;

    public SuggestAddressTask(ParamReqSuggestAdr request) {
        this.request=request;
    }

    public List<RespAddressInfo> results;

    @Override
    public void run() {
        this.results = SessionController.getInstance().getSuggestAddresses(request);
    }
}
