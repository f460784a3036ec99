/*
 * Plots every location from LoadHashMapsService.locations as clustered markers and flies the
 * camera to the item given in ITEM_KEY. The map is requested asynchronously; onMapReady stores it,
 * reads the item and calls populateMap, which also runs from onResume and whenever a HashMap is
 * posted on the bus. The clusterLoaded flag lets only the first useful call build markers, while
 * each call tries the camera move again. Taps reach the listener methods here through
 * ClusterManager; a single item shows a Snackbar whose action opens that item's detail.
 */
package com.telnono.library.ui.fragments;

import android.app.Activity;
import android.support.design.widget.Snackbar;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.telnono.library.R;
import com.telnono.library.content.LocationInfo;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.service.LoadHashMapsService;
import com.telnono.library.ui.custom.MuseumClusterRenderer;
import com.telnono.library.ui.custom.MuseumMarkerItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A map fragment showing museum item locations as clustered markers.
 */
public class MuseumMapFragment extends SupportMapFragment implements OnMapReadyCallback, ClusterManager.OnClusterClickListener, ClusterManager.OnClusterInfoWindowClickListener, ClusterManager.OnClusterItemClickListener, ClusterManager.OnClusterItemInfoWindowClickListener {
    /**
     * Null until onMapReady, so populateMap builds no markers before then.
     */
    private GoogleMap googleMap;
    private ORMLiteMuseumItem museumItem;
    private ClusterManager clusterManager;
    private MuseumClusterRenderer renderer;
    /**
     * onAttach requests the map only while this is false; setUserVisibleHint requests it again
     * every time the fragment becomes visible.
     */
    private final AtomicBoolean mapRequested = new AtomicBoolean();
    /**
     * Set by the first populateMap call that finds the map ready and builds markers. A build that
     * found no locations sets it back to false, so the next call builds again; after that later
     * calls only move the camera.
     */
    private AtomicBoolean clusterLoaded = new AtomicBoolean(false);

    @Override
    public boolean onClusterItemClick(ClusterItem item) {
        // The cast holds because the cluster manager is only given MuseumMarkerItem objects.
        MuseumMarkerItem marker = (MuseumMarkerItem) item;
        DebugLog.log();
        Snackbar.make(BaseFragment.getRootView(this), marker.getTitle(), Snackbar.LENGTH_LONG).setAction(R.string.detail, new MarkerInfoClickListener(this, marker)).show();
        // Returning false lets the map's default marker handling continue after the Snackbar is
        // shown.
        return false;
    }

    @Override
    public void onClusterItemInfoWindowClick(ClusterItem item) {
        DebugLog.log();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Asks for the map once per instance, however many times the fragment attaches.
        if (!mapRequested.get()) {
            mapRequested.set(true);
            getMapAsync(this);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        populateMap();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.log();
        if (isVisibleToUser) {
            // Each request ends in onMapReady, which replaces googleMap and calls populateMap;
            // once markers are built, that call only moves the camera.
            mapRequested.set(true);
            getMapAsync(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNewLocationMap(HashMap newLocationMap) {
        populateMap();
    }

    /**
     * Builds the clustered markers once the map exists, then animates to the current item. It is
     * called from onMapReady, onResume and bus events in any order. getAndSet lets only one call
     * do the build. If the locations are empty at that moment, the next call builds again.
     */
    private void populateMap() {
        DebugLog.log();
        if (googleMap != null && !clusterLoaded.getAndSet(true)) {
            DebugLog.log();
            // Clears markers and the extra item marker left by any earlier build before the new
            // cluster manager is made.
            googleMap.clear();
            clusterManager = new ClusterManager<MuseumMarkerItem>(getContext(), googleMap);
            Collection<LocationInfo> locations = new ArrayList<>();
            // A null or empty service map leaves the empty list, so the loop adds no markers.
            if (LoadHashMapsService.locations != null && !LoadHashMapsService.locations.isEmpty()) {
                locations = LoadHashMapsService.locations.values();
            }
            List<MuseumMarkerItem> markers = new ArrayList<>();
            for (LocationInfo locationInfo : locations) {
                MuseumMarkerItem marker = new MuseumMarkerItem(locationInfo.getLocation().latitude, locationInfo.getLocation().longitude, locationInfo.getName());
                marker.setItemId(locationInfo.getItemId());
                markers.add(marker);
            }
            // The build still wires an empty manager to the map; the next populateMap call
            // replaces it.
            if (markers.isEmpty()) {
                clusterLoaded.set(false);
            }
            clusterManager.addItems(markers);
            renderer = new MuseumClusterRenderer(getContext(), googleMap, clusterManager);
            clusterManager.setRenderer(renderer);
            // Shown now, as a build after the map's first idle camera would wait for the next.
            clusterManager.cluster();
            // Camera-idle events make the manager re-cluster at the new zoom, and marker and
            // info-window clicks go through it to the cluster and item listeners below.
            googleMap.setOnCameraIdleListener(clusterManager);
            googleMap.setOnMarkerClickListener(clusterManager);
            googleMap.setOnInfoWindowClickListener(clusterManager);
            clusterManager.setOnClusterClickListener(this);
            clusterManager.setOnClusterInfoWindowClickListener(this);
            clusterManager.setOnClusterItemClickListener(this);
            clusterManager.setOnClusterItemInfoWindowClickListener(this);
            // Mark the selected item's own location on top of the clusters
            if (LoadHashMapsService.locations != null && museumItem != null && LoadHashMapsService.locations.containsKey(museumItem.getLocalisedName())) {
                LocationInfo locationInfo = LoadHashMapsService.locations.get(museumItem.getLocalisedName());
                if (locationInfo != null) {
                    Marker gMarkerItem = googleMap.addMarker(new MarkerOptions().position(locationInfo.getLocation()).anchor(0.5f, 1.0f).title(locationInfo.getName()));
                    gMarkerItem.setTag(locationInfo.getItemId());
                }
            }
        }
        // Runs on every call, even after the build; it zooms to level 13 over 10000 ms. From
        // onResume before the map is ready, googleMap is null and the exception is caught and
        // logged here.
        try {
            if (museumItem != null && museumItem.getLocation() != null) {
                CameraUpdate center = CameraUpdateFactory.newLatLngZoom(museumItem.getLocation(), 13);
                googleMap.animateCamera(center, 10000, null);
            }
        } catch (Exception e) {
            DebugLog.log();
            e.printStackTrace();
        }
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        DebugLog.log();
        // Hybrid shows satellite imagery with roads and labels.
        googleMap.setMapType(GoogleMap.MAP_TYPE_HYBRID);
        this.googleMap = googleMap;
        // The item is read here, so it is known by the time the populateMap call just below moves
        // the camera.
        if (getArguments() != null && getArguments().containsKey("ITEM_KEY")) {
            museumItem = getArguments().getParcelable("ITEM_KEY");
        }
        populateMap();
    }

    @Override
    public boolean onClusterClick(Cluster cluster) {
        DebugLog.log();
        // Returning true consumes cluster taps, so the map's default handling does not run for
        // them.
        return true;
    }

    @Override
    public void onClusterInfoWindowClick(Cluster cluster) {
        DebugLog.log();
    }
}
