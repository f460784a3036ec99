package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's CameraPosition (not served for the support library here): where
 * the camera looks and at what zoom.
 */
public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    /**
     * Keeps only target and zoom, while the Maps SDK's CameraPosition also carries tilt and
     * bearing.
     */
    public CameraPosition(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    @Override
    public String toString() {
        return "camera: " + target + " zoom " + zoom;
    }
}
