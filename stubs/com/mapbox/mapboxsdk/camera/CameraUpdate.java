// Stand-in for the Mapbox Maps SDK's CameraUpdate (com.mapbox.mapboxsdk.camera.CameraUpdate,
// SDK 7.x), part of the Mapbox stand-in: the real SDK's native renderer can't load under
// Robolectric. A change of camera, worked out against the map it is applied to.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {

    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
