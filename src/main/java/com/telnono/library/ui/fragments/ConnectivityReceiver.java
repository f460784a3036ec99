/*
 * Listens for connectivity broadcasts. When an active, connected network is reported while the
 * fragment holds an item, it passes that item back to the fragment's main-thread event handler, so
 * the load runs again.
 */
package com.telnono.library.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.telnono.library.helper.DebugLog;

/**
 * Reloads the full image when the network comes back, so a download that failed offline is
 * tried again.
 */
final class ConnectivityReceiver extends BroadcastReceiver {
    private final FullImageFragment fragment;

    ConnectivityReceiver(final FullImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        final NetworkInfo network = manager.getActiveNetworkInfo();
        // getActiveNetworkInfo() returns null when no network is active, and a null item leaves
        // nothing to reload, so both cases do nothing.
        if (network != null && network.isConnected() && fragment.item != null) {
            DebugLog.log();
            fragment.onEventMainThread(fragment.item);
        }
    }
}
