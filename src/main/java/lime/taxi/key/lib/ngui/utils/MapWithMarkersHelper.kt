/*
 * Shows and animates a map through the Mapbox SDK: address markers, a route polyline, nearby
 * autos, a trip track and an order path, and fits the camera around what is shown. Each public
 * update stores its data in this helper's fields and posts a Runnable on the MapView, which draws
 * through MapSourceManager. The auto, trip and path animations post themselves again until they
 * finish or the view is destroyed. fitCamera reads the shared fields autoPositions, polyline,
 * addressPoints and pathLatLngs, so it frames whatever the latest updates left there.
 */
package lime.taxi.key.lib.ngui.utils

import android.graphics.RectF
import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.LineString
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.annotations.Polyline
import com.mapbox.mapboxsdk.annotations.PolylineOptions
import com.mapbox.mapboxsdk.camera.CameraUpdate
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory
import com.mapbox.mapboxsdk.geometry.LatLng
import com.mapbox.mapboxsdk.geometry.LatLngBounds
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.MapboxMap
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.turf.TurfMeasurement
import kotlin.math.max
import kotlin.math.min
import kotlin.math.sin
import lime.taxi.key.lib.ngui.address.Address
import lime.taxi.key.lib.ngui.orderprogress.OnMapCameraUpdate
import lime.taxi.key.lib.ngui.utils.maps.MapIconProvider
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.utils.AppLogger
import lime.taxi.key.lib.utils.MapUtils
import lime.taxi.saturn.R

/**
 * Mapbox Point takes longitude first, so the arguments are swapped relative to LatLng's
 * latitude-longitude order.
 */
fun LatLng.toPoint(): Point {
    val point = Point.fromLngLat(longitude, latitude)
    return point
}

/**
 * Same longitude-first order for the API point's lon and lat.
 */
fun lime.taxi.taxiclient.webAPIv2.Point.toMapboxPoint(): Point {
    val point = Point.fromLngLat(lon, lat)
    return point
}

/**
 * Runnables posted on the MapView run on its UI thread and share this object's mutable fields
 * without locking.
 */
class MapWithMarkersHelper(private val mapView: MapView) {

    /**
     * Kept so the next showRoute can remove it, and so fitCamera can include its vertices.
     */
    private var polyline: Polyline? = null
    /**
     * Created once in applyAutos; later calls only give it a new list.
     */
    private var autosAnimation: AnimationAutosRunnable? = null
    /**
     * Holds the map Style, filled asynchronously by getMapboxMap; null until the map is ready.
     */
    private var mapboxMap: Style? = null
    private var cameraListener: OnMapCameraUpdate? = null
    /**
     * Index of the last trip vertex already drawn; the no-animation catch-up in the trip runnable
     * recomputes the heading from here.
     */
    private var trackIndex = 0
    /**
     * A value of 0 makes the next path frame take the current time as the start.
     */
    private var pathStartTime: Long = 0
    /**
     * A value of 0 makes the next trip frame take the current time as the start.
     */
    private var tripStartTime: Long = 0
    /**
     * Trip marker heading in degrees, kept between updates so the marker turns from where it last
     * pointed.
     */
    private var azimuth = 0f

    /**
     * Returns the cached style at once. While it is null, each read requests the map
     * asynchronously, so a caller may get null now and a value on a later read.
     */
    private val getMapboxMap: Style?
        get() {
            if (mapboxMap == null) mapView.getMapAsync(object : OnMapReadyCallback {
                override fun onMapReady(map: MapboxMap) {
                    mapboxMap = map.style
                }
            })
            return mapboxMap
        }

    val iconProvider = MapIconProvider(mapView.context)
    /**
     * All drawing goes through this manager, which shares iconProvider.
     */
    private val sourceManager = MapSourceManager(mapView, iconProvider)

    private val logger: AppLogger

    private val tag = "mapHelper"

    /**
     * Converts each side of the dp padding constant to pixels with SessionController.dpToPx.
     */
    private fun buildPaddingRect(): RectF {
        val dp = padding
        val session = SessionController.getInstance()
        return RectF(session.dpToPx(dp.left.toInt()).toFloat(), session.dpToPx(dp.top.toInt()).toFloat(), session.dpToPx(dp.right.toInt()).toFloat(), session.dpToPx(dp.bottom.toInt()).toFloat())
    }

    init {
        this.logger = AppLogger.getInstance()
    }

    /**
     * Used only by fitCamera; rebuilt on every updateAutoPosition call.
     */
    private var autoPositions: List<LatLng> = ArrayList()
    private var addressPoints: List<Point> = ArrayList()

    /**
     * Returns false without doing anything when forceUpdate is false and the list equals the
     * stored one. Markers are drawn after a 500 ms delay, while the camera fit starts at once.
     */
    fun updateAddressPoints(addressPointList: List<Point>, forceUpdate: Boolean = true): Boolean {
        if (!forceUpdate && addressPoints == addressPointList) return false
        addressPoints = addressPointList

        mapView.postDelayed(AddAddressMarkerRunnable(addressPointList), addressMarkerDelay)
        fitCamera()
        return true
    }

    fun showAddressPoint(point: Point, iconType: Int) {
        addressPoints = listOf(point)
        sourceManager.updateArrivingIcon(iconType)
        sourceManager.showArrivingIcon(point)
    }

    /**
     * Retries every 500 ms until the style is available, then draws the list it was created with.
     */
    inner class AddAddressMarkerRunnable(private val addressPointList: List<Point>) : Runnable {

        override fun run() {
            val mapbox = getMapboxMap
            if (mapbox == null) {
                mapView.postDelayed(this, addressMarkerDelay)
            } else {
                sourceManager.showAddressPoints(addressPointList)
            }
        }
    }

    /**
     * Addresses without a point are dropped, so the result can be shorter than the input.
     */
    private fun addressesToPoints(addresses: List<Address>): List<Point> {
        val drawableEnds = addresses.mapNotNull(Address::point).map { it.toMapboxPoint() }
        return drawableEnds
    }

    /**
     * With more than two points and a non-empty route, keeps the first and last point and replaces
     * each stop in between with the nearest route vertex, not the nearest point on a segment.
     * Example: stops A, B, C, with route vertices 5 m and 40 m from B, give A, the 5 m vertex, C.
     * In every other case the points come back unchanged.
     */
    fun snapAddressesToRoute(addresses: List<Address>, routePoints: List<LatLng>?): List<Point> {
        val drawableEnds = addressesToPoints(addresses)
        if (drawableEnds.size > 2 && routePoints != null && routePoints.size > 0) {
            val fixed = ArrayList<Point>()
            drawableEnds.forEach { point ->
                if (point === drawableEnds.first() || point === drawableEnds.last()) fixed.add(point)
                else {
                    // The first vertex is always accepted through the identity check and
                    // overwrites this 0, so a later vertex wins only if it is strictly closer.
                    var min = 0.0
                    var closest = routePoints.first().toPoint()
                    routePoints.forEach {
                        val curr = it.toPoint()
                        val dist = TurfMeasurement.distance(point, curr, "meters")
                        if (dist < min || it === routePoints.first()) {
                            min = dist
                            closest = curr
                        }
                    }
                    fixed.add(closest)
                }
            }
            return fixed
        }
        return drawableEnds
    }

    /**
     * Keeps at most two positions: the marker's previous position when the auto is tracked and was
     * reported within 30 s, then the new one. A marker older than that is reset to the new
     * position with zero speed. A null position empties the list.
     */
    fun updateAutoPosition(position: LatLng?, autoId: Int): Unit {

        var list = ArrayList<LatLng>()

        if (position != null) {
            if (!autoPositions.isEmpty()) {
                autoMarkers[autoId]?.let {
                    if (System.currentTimeMillis() - it.positionTime > autoStaleTimeout)
                        autoMarkers[autoId] = MarkerAutoData(position,
                            it.rotate, System.currentTimeMillis(), 0f, 0f, System.currentTimeMillis())
                    else {
                        it.positionTime = System.currentTimeMillis()
                        list.add(it.position)
                    }
                }
            }
            list.add(position)
        }
        autoPositions = list
    }

    /**
     * Removing the old line first keeps at most one route polyline; a null or empty list only
     * clears it.
     */
    fun showRoute(points: List<LatLng>?) = mapView.getMapAsync { map ->
        if (polyline != null) {
            map.removePolyline(polyline!!)
            polyline = null
        }
        if (points == null || points.isEmpty()) return@getMapAsync

        val polyOptions = PolylineOptions()
            .addAll(points)
            .width(defaultZoom)
            .color(mapView.resources.getColor(R.color.frm_order_primary_color))

        polyline = map.addPolyline(polyOptions)

    }

    /**
     * Frames the current config's district bounds with zero padding.
     */
    fun fitDistrict() {
        mapView.getMapAsync { map -> map.moveCamera(MapUtils.newBoundsCameraUpdate(boundsFromDistricts(), 0)) }
    }

    /**
     * A path vertex with its running distance in meters and that distance as a fraction of the
     * whole path.
     */
    inner class LatLngOrderPath(val latLng: LatLng, val percent: Float, val distance: Float)

    /**
     * No collected points gives the district view, one point centers on it at zoom 16, and more
     * points fit their bounds inside the padded rect. The camera animates over timeInMs
     * milliseconds.
     */
    fun fitCamera(timeInMs: Int = 300) {

        mapView.getMapAsync {
            val points = ArrayList<LatLng>()

            if (!autoPositions.isEmpty()) {
                points.addAll(autoPositions)
            }
            polyline?.let { points.addAll(it.points) }

            addressPoints.forEach { addressPoint ->
                points.add(LatLng(addressPoint.latitude(), addressPoint.longitude()))
            }

            pathLatLngs.forEach {
                points.add(it)
            }

            val cameraUpdate: CameraUpdate
            if (points.isEmpty())
                cameraUpdate =
                    MapUtils.newBoundsCameraUpdate(boundsFromDistricts(), 0)
            else if (points.size == 1)
                cameraUpdate = CameraUpdateFactory.newLatLngZoom(points.get(0), autoZoom.toDouble())
            else {
                val latLngBounds = LatLngBounds.Builder()
                for (latLng in points) {
                    latLngBounds.include(latLng)
                }
                val paddingRect = buildPaddingRect()
                cameraUpdate = CameraUpdateFactory.newLatLngBounds(latLngBounds.build(), paddingRect.left.toInt(), paddingRect.top.toInt(), paddingRect.right.toInt(), paddingRect.bottom.toInt())
            }
            it.animateCamera(cameraUpdate, timeInMs)
        }
    }

    /**
     * An empty list passes through applyAutos, so after a non-empty list the animation draws no
     * features while autoMarkers keeps its entries.
     */
    fun clearAutos() = applyAutos(listOf())
    fun clearMapSources() {
        sourceManager.clearArrivingIcon()
    }

    /**
     * Drops markers whose index is missing from the new list or comes without coordinates, so
     * those autos restart from their reported position. Markers matched by an auto with
     * coordinates keep their animated state.
     */
    fun updateNearestAutos(nearestAutos: List<lime.taxi.taxiclient.webAPIv2.AutoInfo>) {

        val nulledAutos = ArrayList(autoMarkers.toList())
        val loopAutos = ArrayList(nulledAutos)

        for (auto in nearestAutos) {
            for (auto2 in loopAutos) {
                if (auto.idx == auto2.first) {
                    if (auto.coord != null) // auto has new coords, do not nullify
                        nulledAutos.remove(auto2)
                    break
                }
            }
        }

        nulledAutos.forEach {
            autoMarkers.remove(it.first)
        }

        applyAutos(nearestAutos)
    }

    /**
     * Returns early when the list equals the current one. Each new auto with coordinates gets a
     * marker at its reported position and azimuth.
     */
    private fun applyAutos(newAutos: List<lime.taxi.taxiclient.webAPIv2.AutoInfo>) {

        if (autos == newAutos) return
        autos = newAutos

        for (info in autos) {
            if (autoMarkers[info.idx] == null && info.coord != null) {
                val position = LatLng(info.coord.lat, info.coord.lon)
                autoMarkers[info.idx] = MarkerAutoData(position, info.azimuth.toFloat(), System.currentTimeMillis(), 0f, 0f, System.currentTimeMillis())
            }
        }

        // Only one animation loop exists; later lists are handed to it instead of posting another.
        if (autosAnimation == null) {
            autosAnimation = AnimationAutosRunnable(newAutos)
            mapView.postDelayed(autosAnimation!!, autosFrameDelay)
        } else
            autosAnimation!!.autoInfoList = newAutos
    }

    /**
     * Each frame moves every marker part of the way toward its reported coordinate and runs again
     * 10 ms later. The loop ends when the view is destroyed or autos no longer equals its own
     * list.
     */
    inner class AnimationAutosRunnable(var autoInfoList: List<lime.taxi.taxiclient.webAPIv2.AutoInfo>) : Runnable {
        override fun run() {
            if (autos != autoInfoList || mapView.isDestroyed) return

            val features = ArrayList<Feature>()

            for (autoInfo in autoInfoList) {

                var autoData = autoMarkers[autoInfo.idx] ?: continue

                val now = System.currentTimeMillis()
                val timeFactor = now - autoData.time
                // Elapsed time is clamped to 1..100 ms, so a long pause cannot make a marker jump;
                // 10 ms elapsed moves it ten times the per-ms step.
                val autoMoveTime = max(1L, min(100L, timeFactor.toLong())).toDouble()

                val latDiff = autoInfo.coord.lat - autoData.position.latitude
                val lonDiff = autoInfo.coord.lon - autoData.position.longitude

                // Target speed is the remaining offset times 8.333333e-5 per millisecond; 0.001
                // degrees left gives about 8.3e-8 degrees per ms.
                val speedLat = latDiff * autoMoveFactor
                val speedLon = lonDiff * autoMoveFactor

                // Exponential smoothing: 3% of the target speed plus 97% of the stored one. From
                // rest, a target of 8.3e-8 gives about 2.5e-9 in the first frame, so markers speed
                // up gradually.
                val smoothedLat = speedLat * smoothFactor + autoData.speedLat * (1.0 - smoothFactor)
                val smoothedLon = speedLon * smoothFactor + autoData.speedLon * (1.0 - smoothFactor)

                val newPosition = LatLng(autoData.position.latitude + smoothedLat * autoMoveTime, autoData.position.longitude + smoothedLon * autoMoveTime)

                // The heading turns at most 1 degree per frame toward the reported coordinate.
                val bearing = stepBearing(autoData.rotate, autoData.position.toPoint(),
                        autoInfo.coord.toMapboxPoint(), rotationTolerance)

                // positionTime is carried over so the 30 s staleness check in updateAutoPosition
                // still sees the last report time.
                autoMarkers[autoInfo.idx] = MarkerAutoData(newPosition, bearing, now, smoothedLat.toFloat(), smoothedLon.toFloat(), autoData.positionTime)

                val azimuth = JsonObject()
                azimuth.addProperty("azimuth", bearing)

                val feature = Feature.fromGeometry(Point.fromLngLat(newPosition.longitude, newPosition.latitude), azimuth)
                features.add(feature)
            }
            sourceManager.showAutoMarkers(features)
            mapView.postDelayed(this, autosFrameDelay)
        }

    }

    /**
     * Animated state of one marker: current position, heading, last frame time, smoothed per-ms
     * speeds and the time of the last position report.
     */
    inner class MarkerAutoData(
        val position: LatLng,
        val rotate: Float,
        val time: Long,
        val speedLat: Float,
        val speedLon: Float,
        var positionTime: Long
    )

    // Snaps to the bearing towards destination when close to it, otherwise turns by maxAngularVelocity degrees
    private fun stepBearing(bearing: Float, origin: Point, destination: Point,
                            maxAngularVelocity: Float): Float {

        var dir = DirectionRotation.LEFT
        var newBearing: Float

        /**
         * Within 10 m the target is the current heading, so small position changes do not spin the
         * marker.
         */
        if (TurfMeasurement.distance(origin, destination, "meters") > minTurnDistance) {
            newBearing = TurfMeasurement.bearing(origin, destination).toFloat()
            dir = getRotationDirection(newBearing, bearing)
        } else newBearing = bearing

        /**
         * A heading already within maxAngularVelocity of the target returns the target unchanged.
         * Otherwise it moves one step and wraps into -180..180: 175 turning right by 7 gives 182,
         * which wraps to -178.
         */
        if (!(bearing > newBearing - maxAngularVelocity && bearing < newBearing + maxAngularVelocity)) {
            val stepped = bearing + maxAngularVelocity * if (dir == DirectionRotation.RIGHT) 1 else -1

            newBearing = if (stepped > 180) stepped - 360f else stepped

            if (newBearing < -180) newBearing += 360f
        }

        return newBearing
    }

    /**
     * The first argument is the target and the second the current heading; RIGHT means the shorter
     * turn is clockwise. Across the sign change, target -170 from current 170 gives 170 + 170 =
     * 340 > 180, so RIGHT through 180.
     */
    private fun getRotationDirection(bearing: Float, newBearing: Float): DirectionRotation {

        var dir = DirectionRotation.LEFT
        if (bearing < 0 && newBearing < 0 || bearing > 0 && newBearing > 0) {
            if (bearing > newBearing) dir = DirectionRotation.RIGHT
        } else {
            if (bearing < newBearing) {
                if (Math.abs(bearing) + newBearing > 180) dir = DirectionRotation.RIGHT
            } else {
                if (bearing + Math.abs(newBearing) < 180) dir = DirectionRotation.RIGHT
            }
        }
        return dir
    }

    private enum class DirectionRotation {
        LEFT, RIGHT
    }

    fun setCameraListener(listener: OnMapCameraUpdate?) {
        cameraListener = listener
    }

    fun getCameraListener() = cameraListener

    // The next catch-up of the trip track starts again from its first vertex.
    fun resetTrackIndex() {
        trackIndex = 0
    }

    /**
     * Compared by equality with each new track to detect repeated updates.
     */
    private var tripTrack: List<lime.taxi.taxiclient.webAPIv2.Point> = ArrayList()

    /**
     * An identical track only moves the camera to its last point. A one-point track places the
     * marker directly, and longer tracks go to the trip animation. Both addressPoints and the
     * track must be non-empty, since first() throws on an empty list.
     */
    fun updateTrip(track: List<lime.taxi.taxiclient.webAPIv2.Point>) {

        if (tripTrack == track) {
            tripTrack.lastOrNull()?.let { cameraListener?.onCameraUpdate(it, 2000, false) }
            return
        }

        // Stored 3 points and new 6 gives 3 > 1, so the marker jumps; new 4 gives 1 and animates.
        val withOutAnim = track.size - tripTrack.size > 1

        tripTrack = track

        if (tripTrack.size == 1) {
            val position = tripTrack[0]
            showTripMarker(position.toMapboxPoint(), azimuth)
            cameraListener?.onCameraUpdate(position, 2000, false)
            logger.info("$tag showTripAutoMarker + $position")
        } else runTripAnimation(withOutAnim)

        val driverToEnd = makeSegmentFeature(addressPoints.first(), tripTrack.first().toMapboxPoint())
        sourceManager.showCompoundFeatures(listOf(driverToEnd))
    }

    private fun runTripAnimation(withOutAnim: Boolean) {
        logger.info("$tag runAnimationTripTimer start withOutAnim $withOutAnim")
        // A 0 here makes the new runnable take its first frame as the start.
        tripStartTime = 0
        mapView.post(AnimationTripTimerRunnable(withOutAnim))
    }

    /**
     * Each frame draws the track without its last point plus an interpolated last point. It runs
     * again every 1000 / 60 = 16 ms until a second has passed.
     */
    inner class AnimationTripTimerRunnable(private val withOutAnim: Boolean) : Runnable {

        override fun run() {
            if (mapView.isDestroyed) return

            if (tripStartTime == 0L) {
                logger.info("$tag AnimationTripTimerRunnable start")
                // The first frame moves the camera to the track end, in 1 ms without animation and
                // in 2000 ms with it.
                cameraListener?.onCameraUpdate(tripTrack.last(), if (withOutAnim) 1 else 2000, false)
                tripStartTime = System.currentTimeMillis()
            }

            val time = (System.currentTimeMillis() - tripStartTime).toDouble()

            val percent = time / tripDurationMs

            val paintPoints = ArrayList<Point>()

            for (point in tripTrack) {
                // Compared by equality, so any earlier point equal to the last one is also left
                // out.
                if (point != tripTrack.last()) paintPoints.add(point.toMapboxPoint())
            }

            var lastPoint: Point = tripTrack.last().toMapboxPoint()
            if (percent < 1 && !withOutAnim) {

                val origin = tripTrack[tripTrack.size - 2].toMapboxPoint()
                val destination = tripTrack.last().toMapboxPoint()

                // Ease-in-out: 0.5 + sin((p - 0.5)π) / 2 is 0 at p = 0, 0.5 at p = 0.5 and 1 at p
                // = 1. Turf's distance defaults to kilometers, which matches the units given to
                // destination.
                val move = TurfMeasurement.distance(origin, destination) * (0.5 + sin((percent - 0.5) * Math.PI) / 2f)
                lastPoint = TurfMeasurement.destination(origin, move, TurfMeasurement.bearing(origin, destination), "kilometers")

                // The heading turns at most 7 degrees per frame.
                if (move != 0.0) azimuth = stepBearing(azimuth, origin, destination, bearingStep)

            } else {
                if (withOutAnim) {
                    // Walks the segments from trackIndex and keeps the bearing of the last one
                    // longer than 10 m.
                    for (i in trackIndex until tripTrack.size - 1) {
                        val current = tripTrack[i].toMapboxPoint()
                        val next = tripTrack[i + 1].toMapboxPoint()

                        if (TurfMeasurement.distance(current, next, "meters") > minTurnDistance) azimuth = TurfMeasurement.bearing(current, next).toFloat()
                    }

                }
                logger.info("$tag AnimationTripTimerRunnable finish")
            }

            showTripMarker(lastPoint, azimuth)
            paintPoints.add(lastPoint)

            val lineString = LineString.fromLngLats(paintPoints)
            val autoLineFeature = Feature.fromGeometry(lineString)
            sourceManager.showTripPathFeature(autoLineFeature)

            // Marks every vertex up to the last as drawn, so the next catch-up starts with the new
            // segments.
            trackIndex = tripTrack.size - 1

            if (percent < 1 && !withOutAnim) mapView.postDelayed(this, tripDurationMs / frameRate)
        }
    }

    private fun showTripMarker(lastPoint: Point, azimuth: Float) {
        val rotation = JsonObject()
        rotation.addProperty("azimuth", azimuth)
        val autoFeature = Feature.fromGeometry(lastPoint, rotation)
        sourceManager.showTripAutoFeature(autoFeature)
    }

    /**
     * Vertices of the path that the path animation reveals in order.
     */
    private var pathLatLngs: List<LatLng> = ArrayList()
    /**
     * Address points joined to the path ends by connector segments.
     */
    private var pathPoints: List<Point> = ArrayList()

    /**
     * Returns false for a null or unchanged path; otherwise starts a new reveal animation and
     * returns true.
     */
    fun updatePath(path: List<LatLng>?, addressPoints: List<Point>): Boolean {
        if (path == null) return false

        if (path == pathLatLngs) return false

        startPathAnimation(path, addressPoints)
        return true
    }

    private fun startPathAnimation(path: List<LatLng>, points: List<Point>) {
        pathLatLngs = path
        pathPoints = points
        pathStartTime = 0
        mapView.postDelayed(AnimationPathTimerRunnable(), addressMarkerDelay)
    }

    /**
     * Needs at least two address points and a non-empty path. It draws a connector from the first
     * address to the path start and, unless drawMainRoute is set, one from the last address to the
     * path end.
     */
    private fun drawPathSegments(drawMainRoute: Boolean = false) {

        val segments = ArrayList<Feature>()

        // First and last address points with equal coordinates get no connectors.
        if (pathPoints.size > 1 && !pathLatLngs.isEmpty() && pathPoints.first().coordinates() != pathPoints.last().coordinates()) {
            segments.add(makeSegmentFeature(pathPoints.first(), pathLatLngs.first().toPoint()))

            if (!drawMainRoute) {
                segments.add(makeSegmentFeature(pathPoints.last(), pathLatLngs.last().toPoint()))
            }
        }
        sourceManager.showCompoundFeatures(segments)
    }

    private fun makeSegmentFeature(origin: Point, destination: Point): Feature {
        val drawableEnds = listOf(origin, destination)
        val geometry = LineString.fromLngLats(drawableEnds)
        val feature = Feature.fromGeometry(geometry)
        return feature
    }

    fun showSegment(first: Point, second: Point)
        = sourceManager.showCompoundFeatures(listOf(makeSegmentFeature(first, second)))

    /**
     * Reveals the path over 1.5 s. Each frame draws the vertices already passed plus a point along
     * the current segment, then runs again after 1500 / 90 = 16 ms.
     */
    inner class AnimationPathTimerRunnable : Runnable {

        // Built once on the first frame, so each runnable serves one path only.
        private val listCoordsOrderPath = ArrayList<LatLngOrderPath>()

        override fun run() {

            if (mapView.isDestroyed) return

            if (pathStartTime == 0L) {
                pathStartTime = System.currentTimeMillis()
                drawPathSegments(true)
            }

            // The camera fit runs here, after startPathAnimation has stored the new path.
            if (listCoordsOrderPath.isEmpty()) {
                buildOrderPaths()
                fitCamera()
            }

            try {
                val time = (System.currentTimeMillis() - pathStartTime).toFloat()

                val percent = time / pathDurationMs

                val paintPoints = ArrayList<Point>()

                // Past 100% the full path and both connectors are drawn, and the loop stops.
                if (percent > 1) {
                    for (point in pathLatLngs) {
                        paintPoints.add(point.toPoint())
                    }
                    drawPathSegments()
                } else {

                    var previous: LatLngOrderPath? = null
                    var next: LatLngOrderPath? = null

                    var finish = true

                    // Looks for the segment whose end fractions strictly enclose the current
                    // fraction. A fraction exactly on a vertex leaves finish true, and that frame
                    // draws an empty line.
                    for (i in 0..listCoordsOrderPath.size - 2) {
                        previous = listCoordsOrderPath[i]
                        next = listCoordsOrderPath[i + 1]
                        if (percent > previous!!.percent && percent < next!!.percent) {
                            finish = false
                            break
                        }
                    }

                    if (!finish) {
                        // indexOf finds this exact object, because the class does not override
                        // equals.
                        val indexPrevious = listCoordsOrderPath.indexOf(previous!!)

                        val sub = pathLatLngs.subList(0, indexPrevious + 1)
                        val interLat = previous.latLng
                        val interNext = next!!.latLng

                        for (point in sub) {
                            paintPoints.add(point.toPoint())
                        }

                        val newDistance = next.distance - previous.distance
                        val newPercent = percent - previous.percent

                        val interPoint1 = interLat.toPoint()
                        val interPoint2 = interNext.toPoint()

                        // A segment from 0.2 to 0.6 of the path that is 120 m long, at 0.3, gives
                        // 0.1 / 0.4 = 0.25, so the point lies 30 m from the segment start.
                        val resultPercent = newPercent / (next.percent - previous.percent)
                        val resultDistance = resultPercent * newDistance

                        val fixedPoint = TurfMeasurement.destination(interPoint1, resultDistance.toDouble(), TurfMeasurement.bearing(interPoint1, interPoint2), "meters")

                        paintPoints.add(fixedPoint)
                    }
                }

                val lineString = LineString.fromLngLats(paintPoints)
                val autoLineFeature = Feature.fromGeometry(lineString)
                sourceManager.showPathFeature(autoLineFeature)

                if (percent <= 1) mapView.postDelayed(this, pathDurationMs / pathDelayDivisor)
            } catch (e: IndexOutOfBoundsException) {
            }
        }

        // Each vertex after the first gets its running distance and that distance divided by the
        // total length. A path whose points are all equal has length 0, which gives NaN fractions,
        // so no segment matches until the time passes 100%.
        private fun buildOrderPaths() {
            if (pathLatLngs.isEmpty()) return

            listCoordsOrderPath.add(LatLngOrderPath(pathLatLngs.first(), 0f, 0f))

            var totalDistance = 0f

            val oldPathDistance = totalPathLength()

            for (i in 0..pathLatLngs.size - 2) {

                val prev = pathLatLngs[i]
                val next = pathLatLngs[i + 1]

                totalDistance += (TurfMeasurement.distance(prev.toPoint(), next.toPoint(), "meters")).toFloat()

                listCoordsOrderPath.add(LatLngOrderPath(next, totalDistance / oldPathDistance, totalDistance))
            }
        }

        // Sum of segment lengths in meters; a path with one vertex gives 0.
        private fun totalPathLength(): Float {
            var oldPathDistance = 0f
            for (i in 0..pathLatLngs.size - 2) {
                val prev = pathLatLngs[i]
                val next = pathLatLngs[i + 1]
                oldPathDistance += (TurfMeasurement.distance(prev.toPoint(), next.toPoint(), "meters")).toFloat()
            }
            return oldPathDistance
        }
    }

    companion object {
        private const val defaultZoom = 5f
        /**
         * Left, top, right and bottom padding in dp.
         */
        private val padding = RectF(30f, 45f, 30f, 30f)

        /**
         * Bounds between the south-west and north-east corners of the current config's district.
         */
        fun boundsFromDistricts(): LatLngBounds {
            val currentConfig = SessionController.getInstance().settings.currentConfig
            val distrInfo = currentConfig.districtInfo
            val builder = LatLngBounds.Builder()
            builder.include(LatLng(distrInfo.bound_latsw, distrInfo.bound_lonsw))
            builder.include(LatLng(distrInfo.bound_latne, distrInfo.bound_lonne))
            return builder.build()
        }

    }

    private val addressMarkerDelay = 500L

    /**
     * Markers not reported within this time are reset instead of animated.
     */
    private val autoStaleTimeout = 30000 // millis

    /**
     * Animated auto state keyed by auto index.
     */
    private val autoMarkers = HashMap<Int, MarkerAutoData>()

    private var autoZoom = 16f
    private var autos: List<lime.taxi.taxiclient.webAPIv2.AutoInfo> = ArrayList()

    private val tripDurationMs = 1000L
    private val pathDurationMs = 1500L

    private val pathDelayDivisor = 90
    private val frameRate = 60

    private var autosFrameDelay = 10L
    private var smoothFactor = 0.03
    /**
     * Fraction of the remaining offset applied per millisecond.
     */
    private var autoMoveFactor = 8.333333e-5f

    /**
     * rotationTolerance and bearingStep are in degrees per frame, and minTurnDistance is in
     * meters.
     */
    private val rotationTolerance = 1f
    private val bearingStep = 7f
    private val minTurnDistance = 10


}
