package com.google.android.gms.maps.model;

/**
 * Stand-in for the Maps SDK's MarkerOptions (not served for the support library here): keeps
 * what a marker is added with.
 */
public final class MarkerOptions {
    private LatLng position;
    private float anchorU = 0.5f;
    private float anchorV = 1.0f;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(final LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions anchor(final float u, final float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public MarkerOptions title(final String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(final BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
