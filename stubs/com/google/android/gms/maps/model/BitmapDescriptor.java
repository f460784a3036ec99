package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's BitmapDescriptor (not served for the support library here): keeps
 * the drawable resource of a marker icon.
 */
public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(final int resourceId) {
        this.resourceId = resourceId;
    }

    public int getResourceId() {
        return resourceId;
    }
}
