// Stand-in for the Mapbox Maps SDK's PolylineOptions
// (com.mapbox.mapboxsdk.annotations.PolylineOptions, SDK 7.x), part of the Mapbox stand-in: the
// real SDK's native renderer can't load under Robolectric. Builds a Polyline.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class PolylineOptions {

    private final Polyline polyline = new Polyline();

    public PolylineOptions addAll(Iterable<LatLng> points) {
        polyline.addPoints(points);
        return this;
    }

    public PolylineOptions width(float width) {
        polyline.setWidth(width);
        return this;
    }

    public PolylineOptions color(int color) {
        polyline.setColor(color);
        return this;
    }

    public Polyline getPolyline() {
        return polyline;
    }
}
