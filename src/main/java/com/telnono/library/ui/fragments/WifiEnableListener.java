package com.telnono.library.ui.fragments;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.View;

/**
 * Class which handles enabling wifi when prompted by the user
 */
final class WifiEnableListener implements View.OnClickListener {
    private FullImageFragment fragment;

    /**
     * Instantiates a new Wifi enable listener.
     *
     * @param fragment the fragment
     */
    WifiEnableListener(final FullImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View v) {
        // enable wifi
        final WifiManager wifiManager = (WifiManager) fragment.getActivity().getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The application context keeps the WifiManager from holding the activity. Turning wifi on
        // needs the CHANGE_WIFI_STATE permission.
        wifiManager.setWifiEnabled(true);
    }

}
