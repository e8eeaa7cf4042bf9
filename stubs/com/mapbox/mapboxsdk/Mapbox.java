// Stand-in for the Mapbox Maps SDK's Mapbox entry point (com.mapbox.mapboxsdk.Mapbox, SDK 7.x):
// the real SDK can't load its native renderer under Robolectric. This one only keeps the
// application context it is started with, as the real one does.
package com.mapbox.mapboxsdk;

import android.content.Context;

public final class Mapbox {

    private static Mapbox INSTANCE;

    private final Context context;

    private Mapbox(Context context) {
        this.context = context;
    }

    /**
     * The access token is ignored here; the SDK keeps it.
     */
    public static synchronized Mapbox getInstance(Context context, String accessToken) {
        if (INSTANCE == null) {
            INSTANCE = new Mapbox(context.getApplicationContext());
        }
        return INSTANCE;
    }

    public static Context getApplicationContext() {
        return INSTANCE.context;
    }
}
