package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's MarkerOptions (not served for the support library here): keeps
 * what a marker is added with.
 */
public final class MarkerOptions {
    private LatLng position;
    private String title;

    public MarkerOptions position(final LatLng position) {
        this.position = position;
        return this;
    }

    /**
     * Ignores u and v and returns unchanged, while the Maps SDK keeps them as the marker icon's
     * anchor point.
     */
    public MarkerOptions anchor(final float u, final float v) {
        return this;
    }

    public MarkerOptions title(final String title) {
        this.title = title;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

}
