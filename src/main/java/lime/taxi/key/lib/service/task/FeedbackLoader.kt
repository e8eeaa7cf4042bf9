/*
 * Loads feedback data for one reference id through the session controller when run.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamRespFeedbackData

class FeedbackLoader(private val refId: String) : Runnable {

    var feedbackData: ParamRespFeedbackData? = null
        private set


    override fun run() {
        // A null result throws here, so run() never stores null.
        feedbackData = SessionController.getInstance().getFeedbackData2(refId)!!
    }

}
