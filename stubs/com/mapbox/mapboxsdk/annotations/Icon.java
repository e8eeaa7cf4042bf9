// Stand-in for the Mapbox Maps SDK's Icon (com.mapbox.mapboxsdk.annotations.Icon, SDK 7.x), part
// of the Mapbox stand-in: the real SDK's native renderer can't load under Robolectric. A named
// bitmap for the map.
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

public class Icon {

    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
