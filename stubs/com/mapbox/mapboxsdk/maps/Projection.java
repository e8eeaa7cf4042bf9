// Stand-in for the Mapbox Maps SDK's Projection (com.mapbox.mapboxsdk.maps.Projection, SDK 7.x),
// part of the Mapbox stand-in: the real SDK's native renderer can't load under Robolectric.
// Converts between positions and map view pixels for the map's current camera target and zoom
// (Web Mercator with 512 px tiles, as the SDK uses; the app keeps tilt and bearing at 0).
package com.mapbox.mapboxsdk.maps;

import android.graphics.PointF;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.utils.MathUtils;

/**
 * Reads only the camera's target and zoom, unlike the SDK's Projection, which also applies bearing
 * and tilt; with either non-zero, points here differ from the SDK's.
 */
public class Projection {

    private static final double TILE_SIZE = 512;
    private static final double EARTH_RADIUS_M = 6378137;

    private final MapView mapView;
    private final MapboxMap mapboxMap;

    Projection(MapView mapView, MapboxMap mapboxMap) {
        this.mapView = mapView;
        this.mapboxMap = mapboxMap;
    }

    public PointF toScreenLocation(LatLng location) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double x = lonToX(location.getLongitude(), worldSize) - lonToX(camera.target.getLongitude(), worldSize);
        double y = latToY(location.getLatitude(), worldSize) - latToY(camera.target.getLatitude(), worldSize);
        return new PointF((float) (x + mapView.getWidth() / 2.0), (float) (y + mapView.getHeight() / 2.0));
    }

    public LatLng fromScreenLocation(PointF point) {
        CameraPosition camera = mapboxMap.getCameraPosition();
        double worldSize = worldSize(camera.zoom);
        double x = lonToX(camera.target.getLongitude(), worldSize) + point.x - mapView.getWidth() / 2.0;
        double y = latToY(camera.target.getLatitude(), worldSize) + point.y - mapView.getHeight() / 2.0;
        double lon = x / worldSize * 360 - 180;
        double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / worldSize))));
        return new LatLng(lat, lon);
    }

    public double getMetersPerPixelAtLatitude(double latitude) {
        double worldSize = worldSize(mapboxMap.getCameraPosition().zoom);
        return Math.cos(Math.toRadians(latitude)) * 2 * Math.PI * EARTH_RADIUS_M / worldSize;
    }

    /** The zoom at which the map is minScale times as large as now. */
    public double calculateZoom(float minScale) {
        return mapboxMap.getCameraPosition().zoom + Math.log(minScale) / Math.log(2);
    }

    private static double worldSize(double zoom) {
        return TILE_SIZE * Math.pow(2, zoom);
    }

    private static double lonToX(double lon, double worldSize) {
        return (lon + 180) / 360 * worldSize;
    }

    private static double latToY(double lat, double worldSize) {
        double sin = Math.sin(Math.toRadians(MathUtils.clamp(lat, -85.05112878, 85.05112878)));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * worldSize;
    }
}
