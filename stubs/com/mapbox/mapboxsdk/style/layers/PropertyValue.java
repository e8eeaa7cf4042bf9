// Stand-in for the Mapbox Maps SDK's PropertyValue
// (com.mapbox.mapboxsdk.style.layers.PropertyValue, SDK 7.x), part of the Mapbox stand-in: the
// real SDK's native renderer can't load under Robolectric. One named layer property and its value.
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {

    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
