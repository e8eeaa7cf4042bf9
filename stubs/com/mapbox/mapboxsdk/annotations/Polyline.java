// Stand-in for the Mapbox Maps SDK's Polyline (com.mapbox.mapboxsdk.annotations.Polyline,
// SDK 7.x), part of the Mapbox stand-in: the real SDK's native renderer can't load under
// Robolectric. A line annotation kept as its points, colour and width; nothing is drawn.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final List<LatLng> points = new ArrayList<>();
    private int color;
    private float width;

    Polyline() {
    }

    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    void addPoints(Iterable<LatLng> latLngs) {
        for (LatLng latLng : latLngs) {
            points.add(latLng);
        }
    }

    void setColor(int color) {
        this.color = color;
    }

    void setWidth(float width) {
        this.width = width;
    }
}
