package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the Maps SDK's CameraUpdate (not served for the support library here): the target
 * and zoom to move the camera to.
 */
public final class CameraUpdate {
    final LatLng target;
    final float zoom;

    CameraUpdate(final LatLng target, final float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
