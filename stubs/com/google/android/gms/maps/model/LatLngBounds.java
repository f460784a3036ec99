package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's LatLngBounds (not served for the support library here): a box
 * that may cross the 180th meridian (then southwest.longitude > northeast.longitude).
 */
public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    /**
     * There is no check here, unlike the Maps SDK, which throws IllegalArgumentException when
     * southwest's latitude is above northeast's.
     */
    public LatLngBounds(final LatLng southwest, final LatLng northeast) {
        this.southwest = southwest;
        this.northeast = northeast;
    }

    public boolean contains(final LatLng point) {
        final boolean inLatitude = point.latitude >= southwest.latitude && point.latitude <= northeast.latitude;
        final boolean inLongitude = southwest.longitude <= northeast.longitude
                ? point.longitude >= southwest.longitude && point.longitude <= northeast.longitude
                : point.longitude >= southwest.longitude || point.longitude <= northeast.longitude;
        return inLatitude && inLongitude;
    }

    @Override
    public String toString() {
        return "bounds: " + southwest + " - " + northeast;
    }
}
