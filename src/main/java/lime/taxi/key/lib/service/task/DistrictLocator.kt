/*
 * Finds the district nearest to the device's last known location, polling on a single-thread
 * scheduler for up to about 30 seconds. run() loads the district list from the session and starts
 * the first poll. It then loops, sleeping 500 ms per pass, until pollTask becomes null. Each poll
 * tries one lookup and reschedules itself. pollTask is the shared stop signal: it is cleared when
 * a location is seen or the timeout passes, which ends both the loop and the rescheduling.
 */
package lime.taxi.key.lib.service.task

import android.location.Location
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.ReadDistrictsState
import lime.taxi.key.lib.utils.DistrictDistance
import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.Point

class DistrictLocator : Runnable {

    private val session: SessionController = SessionController.getInstance()

    /**
     * The same value is both the reschedule delay and the amount added to elapsed on each poll;
     * the outer loop sleeps half of it.
     */
    private val intervalMs = 1000
    private var started: Boolean = false
    private val scheduler = ScheduledThreadPoolExecutor(1)
    private var pollTask: LocationPollTask? = null

    private var nearestDistrict: DistrictInfo? = null
    /**
     * Must be set by run() before any poll touches it.
     */
    lateinit var districtList: List<DistrictInfo>

    fun getNearestDistrict() : DistrictInfo? {
        return nearestDistrict
    }

    init {
        pollTask = LocationPollTask()
    }

    override fun run() {
        val districts = session.loadDistricts()
        districtList = districts.districtList
        pollTask!!.run()
        while (pollTask != null) {
            if (started) {

            }
            else {
                pollTask!!.run()
                started = true
            }
            try {
                Thread.sleep((intervalMs/2).toLong())
            } catch (e: InterruptedException) {
            }

        }
    }

    private fun schedulePoll(intervalMs: Long) {
        val task = pollTask ?: return
        // Dropping any poll already queued leaves at most one pending.
        scheduler.getQueue().clear()
        scheduler.schedule(task, intervalMs, TimeUnit.MILLISECONDS)
    }

    private fun updateNearestDistrict() {
        val loc = session.getLastLocation()
        if (loc != null) {
            // With zero or one district no search runs, and nearestDistrict keeps its previous
            // value.
            if (districtList.size > 1) {
                nearestDistrict = findNearestDistrict(loc)
            }
            // Cleared once any location exists, even if no search ran, so schedulePoll returns
            // early and the run() loop ends.
            pollTask = null
        }
    }

    private inner class LocationPollTask : Runnable {

        private var elapsed = 0
        private val timeoutMs = 30*1000 // 30s timeout

        override fun run() {
            // elapsed goes 0, 1000, …, 30000 across 31 updating runs; on the 32nd run it is 31000
            // and polling stops.
            if (elapsed <= timeoutMs) {
                elapsed += intervalMs
                // This step comes before scheduling so a location found now prevents another poll.
                updateNearestDistrict()
                schedulePoll(intervalMs.toLong())
            } else {
                pollTask = null
            }
        }

    }

    private fun findNearestDistrict(loc: Location) : DistrictInfo?{
        var minDistDistrict: DistrictInfo? = null
        var minDist = 0.0
        val coord = Point(loc.latitude, loc.longitude)

        val sessionSettings = session.getSettings()
        val settings = sessionSettings.getCurrentConfig()
        settings.districtInfo?.let {
            // No need to search if current point is in given district or within 15000m of district edge
            val sessionController = SessionController.getInstance()
            val orderState = sessionController.getApplicationManager()
            // Outside the districts-reading state, being within 15000 m of the configured district
            // returns null, which overwrites nearestDistrict.
            if (orderState.getCurrentState() !is ReadDistrictsState) {
                val dist = DistrictDistance.distanceToDistrict(coord, it)
                if (dist <= 15000) {
                    return null
                }
            }
        }

        val iterator = districtList.iterator()
        while (iterator.hasNext()) {
            val item = iterator.next()
            val dist = DistrictDistance.distanceToDistrict(coord, item)
            // Keeps the closest district within 15000 m: for distances 20000, 8000 and 3000 it
            // skips the first, takes 8000, and then 3000; 0 means inside.
            if (minDistDistrict == null || dist < minDist) {
                if (dist <= 15000) {
                    // Found district (within acceptable range)
                    minDistDistrict = item
                    minDist = dist
                }
            }
        }

        return minDistDistrict
    }
}
