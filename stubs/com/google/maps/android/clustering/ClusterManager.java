package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for the maps utility's ClusterManager (the real one needs the Maps SDK): keeps the
 * items, renders one marker per item through its renderer whenever the camera is idle (no
 * grouping), and routes marker and info-window clicks to the item behind the marker.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> onClusterItemClickListener;
    private OnClusterItemInfoWindowClickListener<T> onClusterItemInfoWindowClickListener;

    public ClusterManager(final Context context, final GoogleMap map) {
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void addItems(final Collection<T> items) {
        this.items.addAll(items);
    }

    public List<T> getItems() {
        return items;
    }

    public void setRenderer(final ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    /**
     * Hands every item to the renderer at once, without grouping, while the library's manager
     * first groups items in the background and renders clusters.
     */
    public void cluster() {
        renderer.onItemsChanged(items);
    }

    @Override
    public void onCameraIdle() {
        cluster();
    }

    @Override
    public boolean onMarkerClick(final Marker marker) {
        final T item = renderer.getClusterItem(marker);
        return item != null && onClusterItemClickListener != null && onClusterItemClickListener.onClusterItemClick(item);
    }

    @Override
    public void onInfoWindowClick(final Marker marker) {
        final T item = renderer.getClusterItem(marker);
        if (item != null && onClusterItemInfoWindowClickListener != null) {
            onClusterItemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    /**
     * Ignores the listener, since no clusters are made here; the library calls it when a cluster's
     * marker is clicked.
     */
    public void setOnClusterClickListener(final OnClusterClickListener<T> listener) {
    }

    public void setOnClusterInfoWindowClickListener(final OnClusterInfoWindowClickListener<T> listener) {
    }

    public void setOnClusterItemClickListener(final OnClusterItemClickListener<T> listener) {
        this.onClusterItemClickListener = listener;
    }

    public void setOnClusterItemInfoWindowClickListener(final OnClusterItemInfoWindowClickListener<T> listener) {
        this.onClusterItemInfoWindowClickListener = listener;
    }

    public interface OnClusterClickListener<T extends ClusterItem> {
        boolean onClusterClick(Cluster<T> cluster);
    }

    public interface OnClusterInfoWindowClickListener<T extends ClusterItem> {
        void onClusterInfoWindowClick(Cluster<T> cluster);
    }

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
