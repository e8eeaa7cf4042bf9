/*
 * Helpers for Mapbox maps: a device check that skips destroying a MapView on listed devices, setup
 * of map UI settings, and a camera update that fits bounds into the view with padding.
 * BoundsCameraUpdate projects the bounds to screen points and computes a scale factor that fits
 * them inside the padded view. It turns that factor into a zoom level clamped to the map's limits
 * and centers the camera on the padded box, with tilt and bearing reset.
 */
package lime.taxi.key.lib.utils;

import android.graphics.PointF;
import android.graphics.RectF;
import android.os.Build;
import android.view.Gravity;

import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.Projection;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.utils.MathUtils;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

public class MapUtils
{
    static String [] blockedDevices = new String[] {
            "ville",
            "villec2",
            "ASUS_Z007",
            "ASUS_Z00D",
            "msm8x25q_i2",
            "C1905",
            "arubaslim",
            "E5823",
            "u0",
            "P731A20",
            "t03g",
            "vivo",
            "LT26w",
            "vee7ds",
            "delos3geur",
            "cp3dug",
            "ST26i",
            "Fly",
            "GT-I9100",
            "primou",
            "msm8625_d9",
            "ASUS_T00I"};

    static Set<String> blockedDeviceSet = new HashSet<String>(Arrays.asList(blockedDevices));



    public static void applyMapWorkaround(MapView mapView)
    {
        String deviceName = Build.DEVICE;
        // Build.DEVICE must match a listed name exactly, including case; on those devices
        // onDestroy is skipped.
        if (blockedDeviceSet.contains(deviceName)) return;
        mapView.onDestroy();
    }
    
    public static com.mapbox.mapboxsdk.camera.CameraUpdate newBoundsCameraUpdate(LatLngBounds latlng, int padding) {
        return newBoundsCameraUpdateInsets(latlng, padding, padding, padding, padding);
    }

    public static com.mapbox.mapboxsdk.camera.CameraUpdate newBoundsCameraUpdateInsets(LatLngBounds latlng, int left, int top, int right, int bottom) {
        return new BoundsCameraUpdate(latlng, left, top, right, bottom);
    }

    public static void configureMapUi(UiSettings mapboxMap) {
        // The right and bottom logo margins are multiplied by 8 while left and top are kept, so a
        // bottom margin of 4 becomes 32.
        mapboxMap.setLogoMargins(
                mapboxMap.getLogoMarginLeft(),
                mapboxMap.getLogoMarginTop(),
                mapboxMap.getLogoMarginRight() * 8,
                mapboxMap.getLogoMarginBottom() * 8
        );
        mapboxMap.setRotateGesturesEnabled(false);
        mapboxMap.setTiltGesturesEnabled(false);
        mapboxMap.setCompassEnabled(false);
        mapboxMap.setLogoGravity(Gravity.TOP | Gravity.RIGHT);
        mapboxMap.setAttributionGravity(Gravity.TOP | Gravity.RIGHT);
    }

    final static class BoundsCameraUpdate implements com.mapbox.mapboxsdk.camera.CameraUpdate {
        private LatLngBounds bounds;
        private RectF padding;

        public BoundsCameraUpdate(LatLngBounds bounds, RectF padding) {
            this.bounds = bounds;
            this.padding = padding;
        }

        /**
         * The array is read as left, top, right, bottom; fewer than four entries throw
         * ArrayIndexOutOfBoundsException.
         */
        public BoundsCameraUpdate(LatLngBounds bounds, int[] padding) {
            this(bounds, new RectF(padding[0], padding[1], padding[2], padding[3]));
        }

        public BoundsCameraUpdate(LatLngBounds bounds, int l, int t, int r, int b) {
            this(bounds, new int[] {l, t, r, b});
        }

        public LatLngBounds getBounds() {
            return bounds;
        }

        public RectF getPadding() {
            return padding;
        }

        @Override
        public CameraPosition getCameraPosition(MapboxMap mapboxMap) {
            Projection projection = mapboxMap.getProjection();
            UiSettings mapView = mapboxMap.getUiSettings();
            final RectF padding = getPadding();
            // These accumulate the box of all projected corners: ne takes the minimum x and y and
            // sw the maximum, with y flipped so it grows upward from the bottom edge.
            PointF sw = new PointF(Float.MIN_VALUE, Float.MIN_VALUE);
            PointF ne = new PointF(Float.MAX_VALUE, Float.MAX_VALUE);
            float height = mapView.getHeight();
            for (LatLng latLng : getBounds().toLatLngs()) {
                PointF screenLoc = projection.toScreenLocation(latLng);
                ne.x = Math.min(ne.x, screenLoc.x);
                sw.x = Math.max(sw.x, screenLoc.x);
                ne.y = Math.min(ne.y, height-screenLoc.y);
                sw.y = Math.max(sw.y, height-screenLoc.y);
            }
            float bWidth = sw.x - ne.x;
            float bHeight = sw.y - ne.y;

            // Each axis gets the ratio of padded view size to box size, and the smaller ratio is
            // taken so the box fits both ways. A view width of 1000 with 50 padding on each side
            // and a box width of 450 gives 2.0; if the height ratio is 1.5, newZoom is 1.5.
            float zoomWidth = ((mapView.getWidth() - padding.left - padding.right) / bWidth);
            float zoomHeight = ((mapView.getHeight() - padding.top - padding.bottom) / bHeight);

            float newZoom = zoomWidth < zoomHeight ? zoomWidth : zoomHeight;
            // The scale factor is converted into a zoom level, then clamped to the map's minimum
            // and maximum zoom.
            double cameraZoom = MathUtils.clamp(projection.calculateZoom(newZoom), (float) mapboxMap.getMinZoomLevel(), (float) mapboxMap.getMaxZoomLevel());

            // Padding is divided by newZoom to express it in current screen pixels before widening
            // the box. With right padding 60 and newZoom 1.5, the sw corner moves 40 pixels.
            PointF newSwPoint = new PointF(sw.x + padding.right / newZoom, sw.y + padding.top / newZoom);
            PointF newNePoint = new PointF(ne.x - padding.left / newZoom, ne.y - padding.bottom / newZoom);

            PointF centerPoint = new PointF((newSwPoint.x + newNePoint.x) / 2, (newSwPoint.y + newNePoint.y) / 2);
            // y is flipped back to screen coordinates before the center is projected to a LatLng.
            centerPoint.y = height - centerPoint.y;
            LatLng centerPos = projection.fromScreenLocation(centerPoint);

            return new CameraPosition.Builder()
                    .target(centerPos)
                    .zoom((float) cameraZoom)
                    .tilt(0.0)
                    .bearing(0.0)
                    .build();
        }
    }
}
