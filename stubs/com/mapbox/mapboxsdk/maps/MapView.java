// Stand-in for the Mapbox Maps SDK's MapView (com.mapbox.mapboxsdk.maps.MapView, SDK 7.x): the
// real view renders through a native GL library that can't load under Robolectric. This one is a
// plain FrameLayout that draws nothing. It owns one MapboxMap (camera, annotations and style kept
// as plain state), hands it to getMapAsync callbacks once the map is up (posted on the main
// Looper after the view's first layout with a size, as the real view does once its surface
// exists) and tells its camera listeners when the camera moves.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

    public interface OnCameraIsChangingListener {
        void onCameraIsChanging();
    }

    public interface OnCameraDidChangeListener {
        void onCameraDidChange(boolean animated);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapReadyCallback> mapReadyCallbacks = new ArrayList<>();
    private final List<OnCameraIsChangingListener> cameraIsChangingListeners = new ArrayList<>();
    private final List<OnCameraDidChangeListener> cameraDidChangeListeners = new ArrayList<>();
    private final MapboxMap mapboxMap = new MapboxMap(this);
    private boolean mapStarting;
    private boolean mapReady;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        if (mapStarting || width == 0 || height == 0) return;
        mapStarting = true;
        postOnMap(() -> {
            mapReady = true;
            List<OnMapReadyCallback> callbacks = new ArrayList<>(mapReadyCallbacks);
            mapReadyCallbacks.clear();
            for (OnMapReadyCallback callback : callbacks) {
                callback.onMapReady(mapboxMap);
            }
        });
    }

    /** Runs the task on the main Looper unless the view is destroyed by then. */
    void postOnMap(Runnable task) {
        handler.post(() -> {
            if (!destroyed) task.run();
        });
    }

    /** Calls back at once when the map is up, else once it is; never after onDestroy. */
    public void getMapAsync(OnMapReadyCallback callback) {
        if (destroyed) return;
        if (mapReady) {
            callback.onMapReady(mapboxMap);
        } else {
            mapReadyCallbacks.add(callback);
        }
    }

    public void addOnCameraIsChangingListener(OnCameraIsChangingListener listener) {
        cameraIsChangingListeners.add(listener);
    }

    public void addOnCameraDidChangeListener(OnCameraDidChangeListener listener) {
        cameraDidChangeListeners.add(listener);
    }

    void onCameraChanged(boolean animated) {
        for (OnCameraIsChangingListener listener : new ArrayList<>(cameraIsChangingListeners)) {
            listener.onCameraIsChanging();
        }
        for (OnCameraDidChangeListener listener : new ArrayList<>(cameraDidChangeListeners)) {
            listener.onCameraDidChange(animated);
        }
    }

    // Lifecycle: nothing is rendered, so only destruction changes anything.

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        handler.removeCallbacksAndMessages(null);
        mapReadyCallbacks.clear();
        cameraIsChangingListeners.clear();
        cameraDidChangeListeners.clear();
    }

    public boolean isDestroyed() {
        return destroyed;
    }
}
