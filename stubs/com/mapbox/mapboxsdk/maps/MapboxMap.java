// Stand-in for the Mapbox Maps SDK's MapboxMap (com.mapbox.mapboxsdk.maps.MapboxMap, SDK 7.x):
// the real one drives a native renderer that can't load under Robolectric. This one keeps the
// camera, zoom limits, polylines and the style as plain state and draws nothing. Camera updates
// take effect at once (an animation's duration has no frames to fill) and the MapView's camera
// listeners hear of each; a style "loads" on the main Looper, after which getStyle() returns it.
package com.mapbox.mapboxsdk.maps;

import com.mapbox.mapboxsdk.annotations.Polyline;
import com.mapbox.mapboxsdk.annotations.PolylineOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.utils.MathUtils;

import java.util.ArrayList;
import java.util.List;

public final class MapboxMap {

    private static final double MINIMUM_ZOOM = 0;
    private static final double MAXIMUM_ZOOM = 25.5;

    private final MapView mapView;
    private final UiSettings uiSettings;
    private final Projection projection;
    private final List<Polyline> polylines = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition.Builder().target(new LatLng(0, 0)).build();
    private double minZoom = MINIMUM_ZOOM;
    private double maxZoom = MAXIMUM_ZOOM;
    private Style style;

    MapboxMap(MapView mapView) {
        this.mapView = mapView;
        this.uiSettings = new UiSettings(mapView);
        this.projection = new Projection(mapView, this);
    }

    /** The loaded style, or null while none is loaded. */
    public Style getStyle() {
        return style != null && style.isFullyLoaded() ? style : null;
    }

    /** Replaces the style; it loads on the main Looper and then calls back. */
    public void setStyle(String uri, final Style.OnStyleLoaded callback) {
        final Style newStyle = new Style(uri);
        style = newStyle;
        mapView.postOnMap(() -> {
            if (style != newStyle) return;
            newStyle.onLoaded();
            if (callback != null) callback.onStyleLoaded(newStyle);
        });
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        return projection;
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void setMaxZoomPreference(double maxZoom) {
        this.maxZoom = MathUtils.clamp(maxZoom, MINIMUM_ZOOM, MAXIMUM_ZOOM);
        if (cameraPosition.zoom > this.maxZoom) {
            cameraPosition = new CameraPosition.Builder(cameraPosition).zoom(this.maxZoom).build();
        }
    }

    public double getMinZoomLevel() {
        return minZoom;
    }

    public double getMaxZoomLevel() {
        return maxZoom;
    }

    public void moveCamera(CameraUpdate update) {
        applyCamera(update, false);
    }

    public void animateCamera(CameraUpdate update) {
        applyCamera(update, true);
    }

    /**
     * durationMs is ignored: the camera jumps at once, where the SDK animates over that time.
     */
    public void animateCamera(CameraUpdate update, int durationMs) {
        applyCamera(update, true);
    }

    private void applyCamera(CameraUpdate update, boolean animated) {
        CameraPosition position = update.getCameraPosition(this);
        if (position == null) return;
        cameraPosition = new CameraPosition.Builder(position)
                .zoom(MathUtils.clamp(position.zoom, minZoom, maxZoom))
                .build();
        mapView.onCameraChanged(animated);
    }

    public Polyline addPolyline(PolylineOptions polylineOptions) {
        Polyline polyline = polylineOptions.getPolyline();
        polylines.add(polyline);
        return polyline;
    }

    public void removePolyline(Polyline polyline) {
        polylines.remove(polyline);
    }

    /** Removes every annotation. */
    public void clear() {
        polylines.clear();
    }
}
