/*
 * Draws museum map markers through the maps clustering library and chooses each single marker's
 * icon from the current camera. A marker gets its item's own drawable only when the map is zoomed
 * past level 8 and the marker lies inside the visible region. Otherwise the icon is set to null.
 * The map passed in is the same one given to the base renderer, and it is read again on every
 * render.
 */
package com.telnono.library.ui.custom;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;

public final class MuseumClusterRenderer extends DefaultClusterRenderer<MuseumMarkerItem> {
    /**
     * The map is kept so that zoom and visible bounds can be read at the moment each marker is
     * rendered.
     */
    private final GoogleMap map;

    public MuseumClusterRenderer(Context context, GoogleMap map, ClusterManager<MuseumMarkerItem> clusterManager) {
        super(context, map, clusterManager);
        this.map = map;
    }

    @Override
    protected final void onBeforeClusterItemRendered(MuseumMarkerItem item, MarkerOptions markerOptions) {
        DebugLog.log();
        new StringBuilder().append("Map zoom: ").append(map.getCameraPosition().zoom).toString();
        super.onBeforeClusterItemRendered(item, markerOptions);
    }

    @Override
    protected final void onClusterItemRendered(MuseumMarkerItem item, Marker marker) {
        // Only show the item icon when zoomed in and the marker is on screen
        if (map.getCameraPosition().zoom > 8 &&
                map.getProjection().getVisibleRegion().latLngBounds.contains(marker.getPosition())) {
            // Each render looks the item up in the database by its id to get its drawable
            // resource, so an item missing from the database makes this line fail.
            marker.setIcon(BitmapDescriptorFactory.fromResource(ORMLiteMuseumItem.getItemFromDb(item.getItemId()).getDrawableId()));
        } else {
            // The Maps API treats a null icon as the default marker.
            marker.setIcon(null);
        }
        // The base renderer runs after the icon is chosen.
        super.onClusterItemRendered(item, marker);
    }
}
