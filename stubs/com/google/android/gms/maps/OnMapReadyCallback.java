package com.google.android.gms.maps;

/**
 * Stand-in for the Maps SDK's OnMapReadyCallback (not served for the support library here).
 */
public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
