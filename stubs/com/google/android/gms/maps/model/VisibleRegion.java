package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's VisibleRegion (not served for the support library here): the box
 * on screen.
 */
public final class VisibleRegion {
    /**
     * The Maps SDK's VisibleRegion also keeps the four corner points.
     */
    public final LatLngBounds latLngBounds;

    public VisibleRegion(final LatLngBounds latLngBounds) {
        this.latLngBounds = latLngBounds;
    }
}
