// Stand-in for the Mapbox Maps SDK's PropertyFactory
// (com.mapbox.mapboxsdk.style.layers.PropertyFactory, SDK 7.x), part of the Mapbox stand-in: the
// real SDK's native renderer can't load under Robolectric. Makes layer properties under the style
// specification's names; colours become "rgba(r, g, b, a)" strings as in the SDK.
package com.mapbox.mapboxsdk.style.layers;

import android.graphics.Color;

import com.mapbox.mapboxsdk.style.expressions.Expression;

import java.util.Locale;

public class PropertyFactory {

    public static PropertyValue<Expression> iconSize(Expression expression) {
        return new PropertyValue<>("icon-size", expression);
    }

    public static PropertyValue<Expression> iconRotate(Expression expression) {
        return new PropertyValue<>("icon-rotate", expression);
    }

    public static PropertyValue<String> iconImage(String value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Expression> iconImage(Expression value) {
        return new PropertyValue<>("icon-image", value);
    }

    public static PropertyValue<Boolean> iconIgnorePlacement(Boolean value) {
        return new PropertyValue<>("icon-ignore-placement", value);
    }

    public static PropertyValue<Boolean> iconAllowOverlap(Boolean value) {
        return new PropertyValue<>("icon-allow-overlap", value);
    }

    public static PropertyValue<String> lineColor(int value) {
        String rgba = String.format(Locale.US, "rgba(%d, %d, %d, %.3f)",
                Color.red(value), Color.green(value), Color.blue(value), Color.alpha(value) / 255f);
        return new PropertyValue<>("line-color", rgba);
    }

    public static PropertyValue<String> lineCap(String value) {
        return new PropertyValue<>("line-cap", value);
    }

    public static PropertyValue<String> lineJoin(String value) {
        return new PropertyValue<>("line-join", value);
    }

    public static PropertyValue<Float> lineWidth(Float value) {
        return new PropertyValue<>("line-width", value);
    }

    public static PropertyValue<Float[]> lineDasharray(Float[] value) {
        return new PropertyValue<>("line-dasharray", value);
    }
}
