// Stand-in for the Mapbox Maps SDK's SymbolLayer
// (com.mapbox.mapboxsdk.style.layers.SymbolLayer, SDK 7.x), part of the Mapbox stand-in: the real
// SDK's native renderer can't load under Robolectric. Icons for the features of one source.
package com.mapbox.mapboxsdk.style.layers;

public class SymbolLayer extends Layer {

    private final String sourceId;

    public SymbolLayer(String layerId, String sourceId) {
        super(layerId);
        this.sourceId = sourceId;
    }

    public SymbolLayer withProperties(PropertyValue<?>... properties) {
        setProperties(properties);
        return this;
    }
}
