package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;

/**
 * Stand-in for the maps utility's ClusterRenderer (the real one needs the Maps SDK): shows the
 * items on the map and knows the item behind each marker.
 */
public interface ClusterRenderer<T extends ClusterItem> {
    /**
     * Takes plain items, where the library's renderer interface takes the set of clusters.
     */
    void onItemsChanged(Collection<T> items);

    T getClusterItem(Marker marker);
}
