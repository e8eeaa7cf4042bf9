// Stand-in for the Mapbox Maps SDK's Style (com.mapbox.mapboxsdk.maps.Style, SDK 7.x): the real
// one lives in a native renderer that can't load under Robolectric. This one keeps the style's
// sources (by id), layers (in drawing order, bottom first) and images (by name) as plain state.
package com.mapbox.mapboxsdk.maps;

import android.graphics.Bitmap;

import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.sources.Source;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Style {

    public interface OnStyleLoaded {
        void onStyleLoaded(Style style);
    }

    private final String uri;
    private final Map<String, Source> sources = new LinkedHashMap<>();
    private final List<Layer> layers = new ArrayList<>();
    private final Map<String, Bitmap> images = new HashMap<>();
    private boolean fullyLoaded;

    Style(String uri) {
        this.uri = uri;
    }

    void onLoaded() {
        fullyLoaded = true;
    }

    public boolean isFullyLoaded() {
        return fullyLoaded;
    }

    public void addSource(Source source) {
        // Here a duplicate id throws IllegalStateException, while the SDK's native map throws
        // CannotAddSourceException.
        if (sources.containsKey(source.getId())) {
            throw new IllegalStateException("Source " + source.getId() + " already exists");
        }
        sources.put(source.getId(), source);
    }

    public Source getSource(String id) {
        return sources.get(id);
    }

    public boolean removeSource(String sourceId) {
        return sources.remove(sourceId) != null;
    }

    /** Adds the layer on top of all others. */
    public void addLayer(Layer layer) {
        insertLayer(layer, layers.size());
    }

    public void addLayerAbove(Layer layer, String above) {
        insertLayer(layer, indexOfLayer(above) + 1);
    }

    public void addLayerBelow(Layer layer, String below) {
        insertLayer(layer, indexOfLayer(below));
    }

    public Layer getLayer(String id) {
        for (Layer layer : layers) {
            if (layer.getId().equals(id)) return layer;
        }
        return null;
    }

    public boolean removeLayer(String layerId) {
        Layer layer = getLayer(layerId);
        return layer != null && layers.remove(layer);
    }

    public void addImage(String name, Bitmap image) {
        images.put(name, image);
    }

    public void removeImage(String name) {
        images.remove(name);
    }

    public Bitmap getImage(String id) {
        return images.get(id);
    }

    private int indexOfLayer(String id) {
        Layer layer = getLayer(id);
        if (layer == null) {
            // Here a missing reference layer throws IllegalStateException, while the SDK throws
            // CannotAddLayerException.
            throw new IllegalStateException("Could not find layer: " + id);
        }
        return layers.indexOf(layer);
    }

    private void insertLayer(Layer layer, int index) {
        if (getLayer(layer.getId()) != null) {
            // Here a duplicate layer id throws IllegalStateException, while the SDK throws
            // CannotAddLayerException.
            throw new IllegalStateException("Layer " + layer.getId() + " already exists");
        }
        layers.add(index, layer);
    }
}
