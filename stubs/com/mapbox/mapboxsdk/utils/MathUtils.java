// Stand-in for the Mapbox Maps SDK's MathUtils (com.mapbox.mapboxsdk.utils.MathUtils, SDK 7.x),
// part of the Mapbox stand-in: the real SDK's native renderer can't load under Robolectric.
package com.mapbox.mapboxsdk.utils;

public class MathUtils {

    /** Returns value, or min/max where value falls outside them. */
    public static double clamp(double value, double min, double max) {
        return Math.max(min, Math.min(max, value));
    }
}
