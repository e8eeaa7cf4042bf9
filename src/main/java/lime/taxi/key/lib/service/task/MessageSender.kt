/*
 * Sends one feedback message with an optional title for a reference id, and keeps the session's
 * reply for the caller.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamRespSucces

class MessageSender internal constructor(private val refId: String, private val title: String?, private val message: String) : Runnable {

    /**
     * Null until run() completes.
     */
    var successResponse: ParamRespSucces? = null
        private set


    override fun run() {
        successResponse = SessionController.getInstance().sendFeedbackMessage2(refId, title, message)
    }

}
