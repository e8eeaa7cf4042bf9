// Stand-in for the Mapbox Maps SDK's UiSettings (com.mapbox.mapboxsdk.maps.UiSettings, SDK 7.x),
// part of the Mapbox stand-in: the real SDK's native renderer can't load under Robolectric. Keeps
// the map's gesture, compass, logo and attribution settings as plain state (nothing is drawn)
// and reports the map view's size.
package com.mapbox.mapboxsdk.maps;

import android.view.Gravity;

public final class UiSettings {

    private final MapView mapView;
    private final int[] logoMargins = new int[4];
    private int logoGravity = Gravity.BOTTOM | Gravity.START;
    private int attributionGravity = Gravity.BOTTOM | Gravity.START;
    private boolean rotateGesturesEnabled = true;
    private boolean tiltGesturesEnabled = true;
    private boolean compassEnabled = true;

    UiSettings(MapView mapView) {
        this.mapView = mapView;
        // The SDK's default margins are 4 dp.
        int margin = (int) (4 * mapView.getResources().getDisplayMetrics().density);
        for (int i = 0; i < logoMargins.length; i++) {
            logoMargins[i] = margin;
        }
    }

    public void setLogoMargins(int left, int top, int right, int bottom) {
        logoMargins[0] = left;
        logoMargins[1] = top;
        logoMargins[2] = right;
        logoMargins[3] = bottom;
    }

    public int getLogoMarginLeft() {
        return logoMargins[0];
    }

    public int getLogoMarginTop() {
        return logoMargins[1];
    }

    public int getLogoMarginRight() {
        return logoMargins[2];
    }

    public int getLogoMarginBottom() {
        return logoMargins[3];
    }

    public void setLogoGravity(int gravity) {
        logoGravity = gravity;
    }

    public void setAttributionGravity(int gravity) {
        attributionGravity = gravity;
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        this.rotateGesturesEnabled = rotateGesturesEnabled;
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        this.tiltGesturesEnabled = tiltGesturesEnabled;
    }

    public void setCompassEnabled(boolean compassEnabled) {
        this.compassEnabled = compassEnabled;
    }

    public float getWidth() {
        return mapView.getWidth();
    }

    public float getHeight() {
        return mapView.getHeight();
    }
}
