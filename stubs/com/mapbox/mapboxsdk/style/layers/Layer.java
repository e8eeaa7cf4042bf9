// Stand-in for the Mapbox Maps SDK's Layer (com.mapbox.mapboxsdk.style.layers.Layer, SDK 7.x),
// part of the Mapbox stand-in: the real SDK's native renderer can't load under Robolectric. A
// style layer kept as its id and its properties by name; nothing is drawn.
package com.mapbox.mapboxsdk.style.layers;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class Layer {

    private final String id;
    private final Map<String, PropertyValue<?>> properties = new LinkedHashMap<>();

    protected Layer(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setProperties(PropertyValue<?>... properties) {
        for (PropertyValue<?> property : properties) {
            this.properties.put(property.name, property);
        }
    }
}
