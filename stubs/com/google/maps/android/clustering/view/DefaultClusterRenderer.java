package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the maps utility's DefaultClusterRenderer (the real one needs the Maps SDK): on
 * each render it removes its earlier markers and adds one marker per item, with the two hooks a
 * subclass overrides around the add; it keeps which item each marker shows.
 */
public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final Map<Marker, T> markerItems = new LinkedHashMap<>();

    public DefaultClusterRenderer(final Context context, final GoogleMap map, final ClusterManager<T> clusterManager) {
        this.map = map;
    }

    @Override
    public void onItemsChanged(final Collection<T> items) {
        for (final Marker marker : markerItems.keySet()) {
            marker.remove();
        }
        markerItems.clear();
        for (final T item : items) {
            final MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            final Marker marker = map.addMarker(options);
            markerItems.put(marker, item);
            onClusterItemRendered(item, marker);
        }
    }

    @Override
    public T getClusterItem(final Marker marker) {
        return markerItems.get(marker);
    }

    protected void onBeforeClusterItemRendered(final T item, final MarkerOptions markerOptions) {
    }

    protected void onClusterItemRendered(final T item, final Marker marker) {
    }
}
