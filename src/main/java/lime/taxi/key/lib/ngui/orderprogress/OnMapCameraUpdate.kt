/*
 * Callback contract for moving the map camera to a point, optionally animated.
 */
package lime.taxi.key.lib.ngui.orderprogress

import lime.taxi.taxiclient.webAPIv2.Point

interface OnMapCameraUpdate {
    fun onCameraUpdate(point: Point, count: Int, isAnimate: Boolean)
}
