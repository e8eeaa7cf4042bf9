/*
 * Draws taxi data on a Mapbox map through GeoJSON sources and layers, each created the first time
 * a show method needs it and afterwards only refilled with setGeoJson. Each public method waits
 * for the map with getMapAsync and does nothing while the map has no loaded style. Two empty
 * separator layers fix the drawing order: route lines go below the first separator, car icons
 * directly above it, and address markers above the second separator, which sits above the first.
 * The source fields remember what was already added, and clearArrivingIcon resets the addresses
 * one so the next call rebuilds its layer.
 */
package lime.taxi.key.lib.ngui.utils

import android.graphics.BitmapFactory

import com.google.gson.JsonObject
import com.mapbox.geojson.Feature
import com.mapbox.geojson.FeatureCollection
import com.mapbox.geojson.Geometry
import com.mapbox.geojson.Point
import com.mapbox.mapboxsdk.maps.MapView
import com.mapbox.mapboxsdk.maps.Style
import com.mapbox.mapboxsdk.style.expressions.Expression
import com.mapbox.mapboxsdk.style.layers.LineLayer
import com.mapbox.mapboxsdk.style.layers.SymbolLayer
import com.mapbox.mapboxsdk.style.layers.PropertyFactory
import com.mapbox.mapboxsdk.style.sources.GeoJsonSource

import lime.taxi.key.lib.ngui.utils.maps.MapIconProvider
import lime.taxi.key.lib.service.SessionController
import lime.taxi.key.lib.service.state.AutoArrivedState
import lime.taxi.key.lib.service.state.AutoArrivingState
import lime.taxi.saturn.R

class MapSourceManager(private val mapView: MapView, val iconProvider: MapIconProvider) {
    /**
     * Each source field stays null until its helper adds the source to the style; a non-null value
     * is what stops the helper from adding it again.
     */
    private var addressesSource: GeoJsonSource? = null
    private var compoundSource: GeoJsonSource? = null
    private var pathSource: GeoJsonSource? = null
    private var tripAutoSource: GeoJsonSource? = null
    private var autoMarkersSource: GeoJsonSource? = null
    private var tripPathSource: GeoJsonSource? = null

    /**
     * Remembers which bitmap currently sits under arriving_icon_name: a time index, or -1 once the
     * man icon was installed.
     */
    private var currentIconIndex = 0

    /**
     * Replaces the whole addresses source with one feature, so it overwrites any address points
     * shown earlier and is overwritten by them in turn.
     */
    fun showArrivingIcon(point: Point) {
        val geometry = point as Geometry
        val props = JsonObject().apply {
            // The bitmap behind this icon name is registered by updateArrivingIcon.
            addProperty("icon_name", "arriving_icon_name") }
        val feature = Feature.fromGeometry(geometry, props)
        mapView.getMapAsync { mapboxMap->
            mapboxMap.style?.let { style ->
                addAddressesLayer(style)
                addressesSource!!.setGeoJson(feature)
            }
        }
    }

    /**
     * Points are labelled by position in buildAddressFeatures, so the caller must pass them in
     * route order.
     */
    fun showAddressPoints(addressPointList: List<Point>) {
        val features = buildAddressFeatures(addressPointList)
        mapView.getMapAsync { mapboxMap ->
            mapboxMap.style?.let { style ->
                addWaypointSource(style)
                addressesSource!!.setGeoJson(FeatureCollection.fromFeatures(features))
            }
        }
    }

    fun showAutoMarkers(features: List<Feature>) {
        mapView.getMapAsync { mapboxMap->
            mapboxMap.style?.let { style ->
                addAutoMarkersLayer(style)
                autoMarkersSource?.setGeoJson(FeatureCollection.fromFeatures(features))
            }
        }
    }

    fun showPathFeature(feature: Feature) {
        mapView.getMapAsync { mapboxMap->
            mapboxMap.style?.let { style ->
                addPathSource(style)
                pathSource!!.setGeoJson(feature) }
        }
    }

    fun showCompoundFeatures(features: List<Feature>) {
        mapView.getMapAsync { mapboxMap->
            mapboxMap.style?.let { style ->
                addCompoundSource(style)
                compoundSource!!.setGeoJson(FeatureCollection.fromFeatures(features)) }
        }
    }

    fun showTripAutoFeature(feature: Feature) {
        mapView.getMapAsync { mapboxMap ->
            mapboxMap.style?.let { style ->
                addTripLayers(style)
                tripAutoSource!!.setGeoJson(feature)
            }
        }
    }

    fun showTripPathFeature(feature: Feature) {
        mapView.getMapAsync { mapboxMap ->
            mapboxMap.style?.let { style ->
                addTripLayers(style)
                tripPathSource!!.setGeoJson(feature)
            }
        }
    }

    fun updateArrivingIcon(iconIndex: Int) {
        mapView.getMapAsync { mapboxMap->
            mapboxMap.style?.let { style ->
                val currentState = SessionController.getInstance().applicationManager.currentState
                when {
                    // Example: with currentIconIndex 0, a call with 3 during AutoArrivingState
                    // swaps in the time bitmap for 3 and stores 3; a second call with 3 changes
                    // nothing.
                    currentIconIndex != iconIndex && currentState is AutoArrivingState -> {
                        currentIconIndex = iconIndex
                        // Removing and re-adding under the same name swaps the bitmap while the
                        // marker layer keeps referring to that name.
                        style.removeImage("arriving_icon_name")
                        style.addImage("arriving_icon_name",
                                iconProvider.createTimeBitmap(iconIndex))
                    }
                    // Storing -1 makes the man icon swap happen once per arrival, and any later
                    // arriving index differs from -1, so the time bitmap can return.
                    currentState is AutoArrivedState && currentIconIndex != -1 -> {
                        style.removeImage("arriving_icon_name")
                        style.addImage("arriving_icon_name",
                                iconProvider.getManIcon().bitmap)
                        currentIconIndex = -1
                    }
                }
            }
        }
    }


    fun clearArrivingIcon() {
        mapView.getMapAsync { mapboxMap ->
            mapboxMap.style?.let { style ->
                style.getLayer(ADDRESSES_LAYER)?.let {
                    style.removeLayer(ADDRESSES_LAYER)
                    style.removeSource(addressesSourceId)
                    addressesSource = null
                }
            }
        }
    }

    private fun addAutoMarkersLayer(style: Style) {
        if (autoMarkersSource == null) {
            // Separators must exist first because the new layer is placed relative to them.
            addSeparatorLayers(style)
            // The car image is shared with the trip layer, so it is added only if neither method
            // added it before.
            if (style.getImage("auto_icon_name") == null) {
                style.addImage("auto_icon_name",
                        BitmapFactory.decodeResource(mapView.resources, R.drawable.car))
            }
            autoMarkersSource = GeoJsonSource(autoMarkersSourceId, FeatureCollection.fromFeatures(ArrayList()))
            style.addSource(autoMarkersSource!!)
            val autoIcons = SymbolLayer(autoMarkersLayerId, autoMarkersSourceId)
            // Icon size grows exponentially with base 1.3 from 0 at zoom 0 to 1.5 at zoom 18, so
            // cars are invisible when zoomed far out.
            autoIcons
                    .withProperties(PropertyFactory.iconSize(
                            Expression.interpolate(
                                    Expression.exponential(1.3),
                                    Expression.zoom(),
                                    Expression.stop(0.0f,
                                            Expression.literal(0f)),
                                    Expression.stop(18.0f,
                                            Expression.literal(1.5f)))))
            // Each feature's azimuth property turns its car icon to the heading.
            autoIcons
                    .withProperties(PropertyFactory.iconRotate(Expression.get("azimuth")))
                    .withProperties(PropertyFactory.iconImage("auto_icon_name"))
                    .withProperties(PropertyFactory.iconAllowOverlap(true))
            // Car markers sit directly above the first separator, hence below the second separator
            // and the address markers.
            style.addLayerAbove(autoIcons, layerSeparatorId)
        }
    }

    /**
     * Creates the addresses source and marker layer once; each feature picks its bitmap through
     * its icon_name property.
     */
    private fun addAddressesLayer(style: Style) {
        if (addressesSource == null) {
            addSeparatorLayers(style)
            addressesSource = GeoJsonSource(addressesSourceId, FeatureCollection.fromFeatures(ArrayList()))
            style.addSource(addressesSource!!)
            val marker = SymbolLayer(ADDRESSES_LAYER, addressesSourceId)
            // Allowing overlap and ignoring placement keeps every address marker drawn even when
            // symbols collide.
            marker.withProperties(PropertyFactory.iconImage(Expression.get("icon_name")),
                    PropertyFactory.iconIgnorePlacement(true),
                    PropertyFactory.iconAllowOverlap(true))
            style.addLayerAbove(marker, secondLayerSeparatorId)
        }
    }

    private fun addWaypointSource(style: Style) {
        // Looks up the source in the style instead of the field, so a source made earlier by
        // addAddressesLayer is reused and adopted into the field.
        val source = style.getSource(addressesSourceId)
        // Registers the three icons named in the features built by buildAddressFeatures, also when
        // the arriving icon made the source first; a missing one would leave its markers blank.
        style.addImage("from_icon_name", iconProvider.getManIcon().bitmap)
        style.addImage("to_icon_name", iconProvider.getFinishIcon().bitmap)
        style.addImage("waypoint_icon_name", iconProvider.getWaypointIcon().bitmap)
        when {
            source == null -> {
                addSeparatorLayers(style)
                addressesSource = GeoJsonSource(addressesSourceId, FeatureCollection.fromFeatures(ArrayList()))
                style.addSource(addressesSource!!)
                val autoIcons = SymbolLayer(ADDRESSES_LAYER, addressesSourceId)
                autoIcons.withProperties(PropertyFactory.iconImage(Expression.get("icon_name")),
                        PropertyFactory.iconIgnorePlacement(true),
                        PropertyFactory.iconAllowOverlap(true))
                style.addLayerAbove(autoIcons, secondLayerSeparatorId)
            }
            else -> addressesSource = source as GeoJsonSource
        }
    }

    /**
     * The planned route line goes below the first separator, so all markers draw over it.
     */
    private fun addPathSource(style: Style) {
        if (pathSource == null) {
            addSeparatorLayers(style)
            pathSource = GeoJsonSource(PATH_SOURCE, FeatureCollection.fromFeatures(ArrayList()))
            style.addSource(pathSource!!)
            val routeLayer = LineLayer(PATH_LAYER, PATH_SOURCE)
            routeLayer
                    .withProperties(PropertyFactory.lineColor(mapView.resources.getColor(R.color.frm_order_primary_color)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f))
            style.addLayerBelow(routeLayer, layerSeparatorId)
        }
    }

    /**
     * The compound line is drawn dotted: dash segments of 0.01 with gaps of 2, in line-width
     * units, combined with round caps.
     */
    private fun addCompoundSource(style: Style) {
        if (compoundSource == null) {
            addSeparatorLayers(style)
            compoundSource = GeoJsonSource(compoundSourceId, FeatureCollection.fromFeatures(ArrayList()))
            style.addSource(compoundSource!!)
            val compoundLayer = LineLayer(COMPOUND_ADR_WITH_PATH_LAYER, compoundSourceId)
            compoundLayer.withProperties(PropertyFactory.lineDasharray(arrayOf(0.01f, 2.0f)),
                    PropertyFactory.lineColor(mapView.resources.getColor(R.color.blue_grey_300)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f))
            style.addLayerBelow(compoundLayer, layerSeparatorId)
        }
    }

    /**
     * The trip car and the trip path are created together, so after either showTrip method both
     * sources exist.
     */
    private fun addTripLayers(style: Style) {
        addSeparatorLayers(style)
        if (style.getImage("auto_icon_name") == null) {
            style.addImage("auto_icon_name",
                    BitmapFactory.decodeResource(mapView.resources, R.drawable.car))
        }

        if (tripAutoSource == null) {
            tripAutoSource = GeoJsonSource(tripAutoSourceId, FeatureCollection.fromFeatures(ArrayList()))
            style.addSource(tripAutoSource!!)
            val autoIcons = SymbolLayer(tripAutoLayerId, tripAutoSourceId)
            // Same zoom curve as the other car markers, but reaching size 2 at zoom 18, so the
            // trip car is drawn larger.
            autoIcons
                    .withProperties(PropertyFactory.iconSize(Expression.interpolate(
                            Expression.exponential(1.3),
                            Expression.zoom(),
                            Expression.stop(0.0f,
                                    Expression.literal(0f)),
                            Expression.stop(18.0f,
                                    Expression.literal(2f)))))
            autoIcons
                    .withProperties(PropertyFactory.iconRotate(Expression.get("azimuth")))
                    .withProperties(PropertyFactory.iconImage("auto_icon_name"))
                    .withProperties(PropertyFactory.iconAllowOverlap(true))
            style.addLayerAbove(autoIcons, layerSeparatorId)
        }

        if (tripPathSource == null) {
            tripPathSource = GeoJsonSource(tripPathSourceId, FeatureCollection.fromFeatures(ArrayList()))
            style.addSource(tripPathSource!!)
            val tripPathLayer = LineLayer(TRIP_PATH_LAYER, tripPathSourceId)
            tripPathLayer
                    .withProperties(PropertyFactory.lineColor(mapView.resources.getColor(R.color.frm_order_primary_color)),
                    PropertyFactory.lineCap("round"),
                    PropertyFactory.lineJoin("round"),
                    PropertyFactory.lineWidth(4f))
            // The trip path is drawn below the first separator like the other route lines.
            style.addLayerBelow(tripPathLayer, layerSeparatorId)
        }
    }

    /**
     * The separators use empty sources and draw nothing; they only serve as fixed positions in the
     * layer stack.
     */
    private fun addSeparatorLayers(style: Style) {
        with(style) {
            if (getLayer(layerSeparatorId) == null) {
                addSource(GeoJsonSource(sourceSeparatorId))
                // The first separator is appended at the top of the stack as it stands when first
                // created, so map layers added by the style stay beneath it.
                addLayer(SymbolLayer(layerSeparatorId, sourceSeparatorId))
            }
            if (getLayer(secondLayerSeparatorId) == null) {
                addSource(GeoJsonSource(secondSourceSeparatorId))
                // The second separator is placed directly above the first, so layers later added
                // above the first separator end up between the two.
                addLayerAbove(SymbolLayer(secondLayerSeparatorId, secondSourceSeparatorId), layerSeparatorId)
            }
        }
    }

    /**
     * Example: [A, B, C] gives from, waypoint, to; [A, B] gives from, to; a single [A] gives only
     * from, because the first check wins.
     */
    private fun buildAddressFeatures(list: List<Point>): List<Feature> {
        val pointsList = mutableListOf<Feature>()
        list.forEach {
            when {
                // The test uses identity, so a Point instance that also stands first in the list
                // is labelled from wherever it appears.
                it === list.first() -> {
                    val props = JsonObject()
                    props.addProperty("icon_name", "from_icon_name")
                    pointsList.add(Feature.fromGeometry(it as Geometry, props))
                }
                else -> {
                    val props = JsonObject()
                    when {
                        it === list.last() -> props.addProperty("icon_name", "to_icon_name")
                        else -> props.addProperty("icon_name", "waypoint_icon_name")
                    }
                    pointsList.add(Feature.fromGeometry(it as Geometry, props))
                }
            }
        }
        return pointsList
    }

    companion object {
        /**
         * Source and layer ids must stay distinct within one style, because the helpers find
         * existing layers and sources by these ids.
         */
        private val addressesSourceId = "addresses_source"
        private val ADDRESSES_LAYER = "addresses_layer"

        private val compoundSourceId = "compound_adr_with_path_source"
        private val COMPOUND_ADR_WITH_PATH_LAYER = "compound_adr_with_path_layer"

        private val tripAutoSourceId = "trip_auto_source"
        private val tripAutoLayerId = "trip_auto_layer"
        private val autoMarkersSourceId = "source_auto_markers"
        private val autoMarkersLayerId = "layer_auto_markers"

        private val tripPathSourceId = "trip_path_source"
        private val TRIP_PATH_LAYER = "trip_path_layer"
        private val PATH_SOURCE = "path_source"
        private val PATH_LAYER = "path_layer"

        /**
         * Ids of the two empty anchor sources and layers built by addSeparatorLayers.
         */
        private val sourceSeparatorId = "source_separator"
        private val layerSeparatorId = "layer_separator"

        private val secondSourceSeparatorId = "source_separator_2"
        private val secondLayerSeparatorId = "layer_separator_2"
    }
}
