package lime.taxi.key.lib.utils

import kotlin.math.abs
import lime.taxi.key.lib.service.SessionController
import lime.taxi.taxiclient.webAPIv2.DistrictInfo
import lime.taxi.taxiclient.webAPIv2.Point

/**
 * Distance in metres from a point to a district's lat/lon bounding box, taken as the box formed by
 * its sw and ne corners.
 */
object DistrictDistance {

    /**
     * Returns 0 inside the box, the distance to the nearest edge when the point lies within one
     * axis range, and the distance to the nearest corner otherwise.
     */
    fun distanceToDistrict(point: Point, districtInfo: DistrictInfo) : Double {
        if (isInsideDistrict(point, districtInfo)) {
            // Inside lat/lon coordinates
            return 0.toDouble()
        } else if (isWithinLatitude(point, districtInfo)) {
            // Determine nearest Longitude edge point
            return distanceToNearestLonEdge(point, districtInfo)
        } else if (isWithinLongitude(point, districtInfo)) {
            // Determine nearest Latitude edge point
            return distanceToNearestLatEdge(point, districtInfo)
        } else {
            // Outside latitude AND longitude: calculate corner distance
            return distanceToNearestCorner(point, districtInfo)
        }
    }

    private fun isInsideDistrict(point: Point, districtInfo: DistrictInfo) : Boolean {
        return isWithinLatitude(point, districtInfo) && isWithinLongitude(point, districtInfo)
    }

    private fun isWithinLatitude(point: Point, districtInfo: DistrictInfo) : Boolean {
        // Bounds are inclusive, so a point on an edge counts as inside.
        return point.lat >= districtInfo.bound_latsw && point.lat <= districtInfo.bound_latne
    }

    private fun isWithinLongitude(point: Point, districtInfo: DistrictInfo) : Boolean {
        return point.lon >= districtInfo.bound_lonsw && point.lon <= districtInfo.bound_lonne
    }

    private fun distanceToNearestLonEdge(point: Point, districtInfo: DistrictInfo) : Double {
        // Determine nearest Longitude edge point: East (ne) or West (sw) edge
        val lon =
            if (abs(districtInfo.bound_lonne - point.lon) < abs(districtInfo.bound_lonsw - point.lon)) {
                // Point east of district: use east bound point on lon edge
                districtInfo.bound_lonne
            } else {
                // Point west of district: use west bound point on lon edge
                districtInfo.bound_lonsw
            }

        // Keeps the point's latitude so the measurement runs straight along the longitude axis.
        val nearestLonEdgePoint = Point(point.lat, lon)
        return distanceBetween(point, nearestLonEdgePoint)
    }

    private fun distanceToNearestLatEdge(point: Point, districtInfo: DistrictInfo) : Double {
        // Determine nearest Latitude edge point: North (ne) or South (sw) edge
        val lat =
            if (abs(districtInfo.bound_latne - point.lat) < abs(districtInfo.bound_latsw - point.lat)) {
                // Point north of district: use north bound point on latitude edge
                districtInfo.bound_latne
            } else {
                // Point south of district: use south bound point on latitude edge
                districtInfo.bound_latsw
            }

        // Keeps the point's longitude so the measurement runs straight along the latitude axis.
        val nearestLatEdgePoint = Point(lat, point.lon)
        return distanceBetween(point, nearestLatEdgePoint)
    }

    /**
     * Chooses the latitude and longitude edges separately; together they name the closest of the
     * four corners.
     */
    private fun distanceToNearestCorner(point: Point, districtInfo: DistrictInfo) : Double {
        // Determine nearest Latitude corner point: North (ne) or South (sw) edge
        val lat =
            if (abs(districtInfo.bound_latne - point.lat) < abs(districtInfo.bound_latsw - point.lat)) {
                // Point north of district: use north bound point on latitude edge
                districtInfo.bound_latne
            } else {
                // Point south of district: use south bound point on latitude edge
                districtInfo.bound_latsw
            }

        // Determine nearest Longitude corner point: East (ne) or West (sw) edge
        val lon =
            if (abs(districtInfo.bound_lonne - point.lon) < abs(districtInfo.bound_lonsw - point.lon)) {
                // Point east of district: use east bound point on lon edge
                districtInfo.bound_lonne
            } else {
                // Point west of district: use west bound point on lon edge
                districtInfo.bound_lonsw
            }

        val nearestCornerPoint = Point(lat, lon)
        return distanceBetween(point, nearestCornerPoint)
    }

    /**
     * distanceKm gives kilometres; the result is made non-negative and times 1000 gives metres, so
     * 1.5 km becomes 1500.0.
     */
    fun distanceBetween(one: Point, two: Point) : Double {
        return abs(SessionController.getInstance().distanceKm(one.lat, one.lon, two.lat, two.lon)) * 1000
    }
}
