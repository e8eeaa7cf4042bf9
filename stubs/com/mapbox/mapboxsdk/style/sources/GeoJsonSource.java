// Stand-in for the Mapbox Maps SDK's GeoJsonSource
// (com.mapbox.mapboxsdk.style.sources.GeoJsonSource, SDK 7.x), part of the Mapbox stand-in: the
// real SDK's native renderer can't load under Robolectric. Keeps its GeoJSON features as plain
// state; each setGeoJson replaces them.
package com.mapbox.mapboxsdk.style.sources;

import com.mapbox.geojson.Feature;
import com.mapbox.geojson.FeatureCollection;

import java.util.ArrayList;
import java.util.Collections;

public class GeoJsonSource extends Source {

    private FeatureCollection features;

    public GeoJsonSource(String id) {
        this(id, FeatureCollection.fromFeatures(new ArrayList<>()));
    }

    public GeoJsonSource(String id, FeatureCollection features) {
        super(id);
        this.features = features;
    }

    public void setGeoJson(Feature feature) {
        features = FeatureCollection.fromFeatures(Collections.singletonList(feature));
    }

    public void setGeoJson(FeatureCollection featureCollection) {
        features = featureCollection;
    }
}
