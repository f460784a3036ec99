package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

/**
 * Stand-in for the maps utility's ClusterItem (the real one needs the Maps SDK): a point to show
 * as a marker.
 */
public interface ClusterItem {
    LatLng getPosition();
}
