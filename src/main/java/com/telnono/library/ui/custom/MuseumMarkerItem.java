/*
 * Holds what a clustering map needs for one marker, a fixed position, plus a title and an optional
 * item id that links the marker back to an item.
 */
package com.telnono.library.ui.custom;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

/**
 * A map marker for one item's location. The item id opens the item's detail.
 */
public class MuseumMarkerItem implements ClusterItem {
    private final LatLng position;
    private final String title;
    /**
     * Null until setItemId is called.
     */
    private Long itemId;

    public MuseumMarkerItem(final double lat, final double lng, final String title) {
        this.position = new LatLng(lat, lng);
        this.title = title;
    }

    @Override
    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Markers made without setItemId return null, so check for null before unboxing.
     */
    public Long getItemId() {
        return itemId;
    }

    public void setItemId(final long itemId) {
        // The long is boxed when stored, so once set the id is never null again.
        this.itemId = itemId;
    }
}
