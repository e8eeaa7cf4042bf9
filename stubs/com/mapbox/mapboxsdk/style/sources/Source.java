// Stand-in for the Mapbox Maps SDK's Source (com.mapbox.mapboxsdk.style.sources.Source, SDK 7.x),
// part of the Mapbox stand-in: the real SDK's native renderer can't load under Robolectric. A
// style source, known by its id.
package com.mapbox.mapboxsdk.style.sources;

public abstract class Source {

    private final String id;

    protected Source(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
