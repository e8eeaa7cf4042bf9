package lime.taxi.key.lib.ngui.utils

import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.geometry.LatLng

/**
 * GeoJSON points take longitude first, so the argument order is swapped relative to LatLng.
 */
fun LatLng.toPoint(): Point {
    val point = Point.fromLngLat(longitude, latitude)
    return point
}

fun lime.taxi.taxiclient.webAPIv2.Point.toMapboxPoint(): Point {
    val point = Point.fromLngLat(lon, lat)
    return point
}
