package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Maps SDK's SupportMapFragment (not served for the support library here): one
 * GoogleMap per fragment, handed to the callbacks on the main looper once the fragment has an
 * activity; the map's first camera then settles. Its view is an empty FrameLayout.
 */
public class SupportMapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();
    private final List<OnMapReadyCallback> waiting = new ArrayList<>();

    public void getMapAsync(final OnMapReadyCallback callback) {
        waiting.add(callback);
        if (getActivity() != null) {
            handOver();
        }
    }

    @Override
    public void onAttach(final Context context) {
        super.onAttach(context);
        handOver();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    /** This fragment's map. */
    public GoogleMap getMap() {
        return map;
    }

    private void handOver() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                final List<OnMapReadyCallback> ready = new ArrayList<>(waiting);
                waiting.clear();
                for (final OnMapReadyCallback callback : ready) {
                    callback.onMapReady(map);
                }
                if (!ready.isEmpty()) {
                    map.cameraIdle();
                }
            }
        });
    }
}
