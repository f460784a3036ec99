package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's BitmapDescriptorFactory (not served for the support library here).
 */
public final class BitmapDescriptorFactory {

    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(final int resourceId) {
        return new BitmapDescriptor(resourceId);
    }
}
