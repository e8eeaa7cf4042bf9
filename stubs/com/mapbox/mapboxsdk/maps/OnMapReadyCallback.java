// Stand-in for the Mapbox Maps SDK's OnMapReadyCallback
// (com.mapbox.mapboxsdk.maps.OnMapReadyCallback, SDK 7.x), part of the Mapbox stand-in: the real
// SDK's native renderer can't load under Robolectric.
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {

    void onMapReady(MapboxMap mapboxMap);
}
