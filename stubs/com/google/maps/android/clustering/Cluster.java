package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

/**
 * Stand-in for the maps utility's Cluster (the real one needs the Maps SDK): items shown as one
 * marker. This stand-in groups nothing, so it makes none.
 */
public interface Cluster<T extends ClusterItem> {
    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
