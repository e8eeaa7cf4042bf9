/*
 * Reads the order history from the session controller when run and keeps it for the caller to read
 * back.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamRespOrderHistory

class OrderHistoryLoader : Runnable {

    var orderHistory: ParamRespOrderHistory? = null
        private set


    override fun run() {
        orderHistory = SessionController.getInstance().orderHistory2
    }

}
