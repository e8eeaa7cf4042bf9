// Stand-in for the Mapbox Maps SDK's CameraUpdateFactory
// (com.mapbox.mapboxsdk.camera.CameraUpdateFactory, SDK 7.x), part of the Mapbox stand-in: the
// real SDK's native renderer can't load under Robolectric. The updates it makes compute the new
// camera from the map's current camera and view size (Web Mercator, 512 px tiles).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.utils.MathUtils;

public final class CameraUpdateFactory {

    private static final double TILE_SIZE = 512;

    private CameraUpdateFactory() {
    }

    /** Moves the camera to latLng, keeping zoom, tilt and bearing. */
    public static CameraUpdate newLatLng(final LatLng latLng) {
        return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng).build();
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).target(latLng).zoom(zoom).build();
    }

    public static CameraUpdate zoomTo(final double zoom) {
        return mapboxMap -> new CameraPosition.Builder(mapboxMap.getCameraPosition()).zoom(zoom).build();
    }

    /**
     * Fits the bounds into the map view less the padding (in pixels): the largest zoom at which
     * they fit, with their centre in the middle of the padded area; tilt and bearing become 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int paddingLeft, final int paddingTop,
                                               final int paddingRight, final int paddingBottom) {
        return mapboxMap -> {
            LatLng[] corners = bounds.toLatLngs();
            double x1 = lonToX(corners[0].getLongitude()), y1 = latToY(corners[0].getLatitude());
            double x2 = lonToX(corners[1].getLongitude()), y2 = latToY(corners[1].getLatitude());
            double width = mapboxMap.getUiSettings().getWidth() - paddingLeft - paddingRight;
            double height = mapboxMap.getUiSettings().getHeight() - paddingTop - paddingBottom;
            double scale = Math.min(width / Math.abs(x2 - x1), height / Math.abs(y2 - y1));
            double zoom = scale > 0 ? Math.log(scale) / Math.log(2) : mapboxMap.getMinZoomLevel();
            zoom = MathUtils.clamp(zoom, mapboxMap.getMinZoomLevel(), mapboxMap.getMaxZoomLevel());
            double pixels = Math.pow(2, zoom);
            double centerX = (x1 + x2) / 2 + (paddingRight - paddingLeft) / 2.0 / pixels;
            double centerY = (y1 + y2) / 2 + (paddingBottom - paddingTop) / 2.0 / pixels;
            return new CameraPosition.Builder()
                    .target(new LatLng(yToLat(centerY), xToLon(centerX)))
                    .zoom(zoom)
                    .tilt(0)
                    .bearing(0)
                    .build();
        };
    }

    // World coordinates at zoom 0, where the whole world is one 512 px tile.

    private static double lonToX(double lon) {
        return (lon + 180) / 360 * TILE_SIZE;
    }

    private static double latToY(double lat) {
        double sin = Math.sin(Math.toRadians(MathUtils.clamp(lat, -85.05112878, 85.05112878)));
        return (0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI)) * TILE_SIZE;
    }

    private static double xToLon(double x) {
        return x / TILE_SIZE * 360 - 180;
    }

    private static double yToLat(double y) {
        return Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y / TILE_SIZE))));
    }
}
