/*
 * Loads track data for one reference id from the session controller, passing null as the second
 * argument, and keeps the result.
 */
package lime.taxi.key.lib.service.task

import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.ParamRespTrackData

class TrackDataLoader internal constructor(private val refId: String) : Runnable {

    var trackData: ParamRespTrackData? = null
        private set


    override fun run() {
        trackData = SessionController.getInstance().getTrackData2(refId, null)
    }

}
