package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps SDK's GoogleMap (not served for the support library here): keeps the map
 * type, the markers, the camera and the listeners the app sets. It draws no map; a camera move
 * happens at once and then reports the camera idle.
 */
public final class GoogleMap {
    public static final int MAP_TYPE_HYBRID = 4;

    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition cameraPosition = new CameraPosition(new LatLng(0, 0), 0);
    private OnCameraIdleListener onCameraIdleListener;
    private OnMarkerClickListener onMarkerClickListener;

    GoogleMap() {
    }

    /**
     * Ignored, whereas the SDK switches the drawn map.
     */
    public void setMapType(final int mapType) {
    }

    public void clear() {
        markers.clear();
    }

    public Marker addMarker(final MarkerOptions options) {
        final Marker marker = new Marker(this, options);
        markers.add(marker);
        return marker;
    }

    /** The markers now on the map, in the order added. */
    public List<Marker> getMarkers() {
        return markers;
    }

    public void animateCamera(final CameraUpdate update, final int durationMs, final CancelableCallback callback) {
        // durationMs is ignored and onCancel is never called.
        cameraPosition = new CameraPosition(update.target, update.zoom);
        cameraIdle();
        if (callback != null) {
            callback.onFinish();
        }
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public Projection getProjection() {
        return new Projection(cameraPosition);
    }

    /** Tells the camera-idle listener that the camera has settled. */
    void cameraIdle() {
        if (onCameraIdleListener != null) {
            onCameraIdleListener.onCameraIdle();
        }
    }

    public void setOnCameraIdleListener(final OnCameraIdleListener listener) {
        this.onCameraIdleListener = listener;
    }

    public void setOnMarkerClickListener(final OnMarkerClickListener listener) {
        this.onMarkerClickListener = listener;
    }

    /**
     * The listener is dropped, so info-window clicks never reach the app.
     */
    public void setOnInfoWindowClickListener(final OnInfoWindowClickListener listener) {
    }

    public OnMarkerClickListener getOnMarkerClickListener() {
        return onMarkerClickListener;
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
