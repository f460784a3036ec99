/*
 * Handles the Snackbar action shown for a tapped map marker: it loads the marker's item from the
 * database by id and shows an ItemDetailFragment for it. In two-pane mode the detail goes into the
 * second pane; otherwise it replaces the main fragment.
 */
package com.telnono.library.ui.fragments;

import android.os.Bundle;
import android.view.View;

import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.ui.activities.ItemListActivity;
import com.telnono.library.ui.custom.MuseumMarkerItem;

final class MarkerInfoClickListener implements View.OnClickListener {

    private MuseumMapFragment fragment;
    private MuseumMarkerItem marker;

    MarkerInfoClickListener(MuseumMapFragment fragment, MuseumMarkerItem marker) {
        this.fragment = fragment;
        this.marker = marker;
    }

    @Override
    public final void onClick(View view) {
        Long tag = marker.getItemId();
        if (tag != null) {
            DebugLog.log();
            new StringBuilder("Marker tag: ").append(tag.getClass().getSimpleName());
        } else {
            DebugLog.log();
        }
        long itemId = marker.getItemId();
        // A negative id opens nothing.
        if (itemId >= 0) {
            ORMLiteMuseumItem museumItem = ORMLiteMuseumItem.getItemFromDb(itemId);
            Bundle arguments = new Bundle();
            // The item travels under ITEM_KEY, the key the detail fragments read.
            arguments.putParcelable("ITEM_KEY", museumItem);
            ItemDetailFragment detailFragment = ItemDetailFragment.newInstance(arguments);
            // Navigation happens only when the host is an ItemListActivity; any other host ignores
            // the tap.
            if (fragment.getActivity() instanceof ItemListActivity) {
                if (LibraryApplication.isTwoPane()) {
                    ((ItemListActivity) fragment.getActivity()).replaceSecondFragment(detailFragment);
                } else {
                    ((ItemListActivity) fragment.getActivity()).replaceFragment(detailFragment, true, null);
                }
            }
        }
    }
}
