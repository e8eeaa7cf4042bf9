// Stand-in for the Mapbox Maps SDK's LatLngBounds (com.mapbox.mapboxsdk.geometry.LatLngBounds,
// SDK 7.x), part of the Mapbox stand-in: the real SDK's native renderer can't load under
// Robolectric. The smallest box holding the included positions.
package com.mapbox.mapboxsdk.geometry;

import java.util.ArrayList;
import java.util.List;

public class LatLngBounds {

    private final double latitudeNorth;
    private final double longitudeEast;
    private final double latitudeSouth;
    private final double longitudeWest;

    LatLngBounds(double northLatitude, double eastLongitude, double southLatitude, double westLongitude) {
        this.latitudeNorth = northLatitude;
        this.longitudeEast = eastLongitude;
        this.latitudeSouth = southLatitude;
        this.longitudeWest = westLongitude;
    }

    /** The north-east and south-west corners. */
    public LatLng[] toLatLngs() {
        return new LatLng[] {new LatLng(latitudeNorth, longitudeEast), new LatLng(latitudeSouth, longitudeWest)};
    }

    @Override
    public String toString() {
        return "N:" + latitudeNorth + "; E:" + longitudeEast + "; S:" + latitudeSouth + "; W:" + longitudeWest;
    }

    public static final class Builder {

        private final List<LatLng> latLngList = new ArrayList<>();

        public Builder include(LatLng latLng) {
            latLngList.add(latLng);
            return this;
        }

        /** Like the SDK's, it needs at least two positions. */
        public LatLngBounds build() {
            if (latLngList.size() < 2) {
                // The SDK throws its InvalidLatLngBoundsException here; this stub throws
                // IllegalStateException.
                throw new IllegalStateException("Cannot create a LatLngBounds from " + latLngList.size() + " items");
            }
            double north = -90, south = 90, east = -180, west = 180;
            for (LatLng latLng : latLngList) {
                north = Math.max(north, latLng.getLatitude());
                south = Math.min(south, latLng.getLatitude());
                east = Math.max(east, latLng.getLongitude());
                west = Math.min(west, latLng.getLongitude());
            }
            return new LatLngBounds(north, east, south, west);
        }
    }
}
