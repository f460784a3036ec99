/*
 * A YouTube player fragment showing the video for the current museum item. The item arrives over
 * EventBus while the fragment is started. Each new item, each resume with an item, and each time
 * the fragment becomes visible calls initPlayer. initPlayer hands a new VideoInitializedListener
 * to the player, and that listener reads the package-visible museumItem field when initialization
 * succeeds.
 */
package com.telnono.library.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class VideoPlayerFragment extends YouTubePlayerSupportFragment {

    /**
     * Null until the first bus event, in which case the listener falls back to the YOUTUBE_URL
     * argument.
     */
    ORMLiteMuseumItem museumItem;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEventMainThread(ORMLiteMuseumItem museumItem) {
        this.museumItem = museumItem;
        DebugLog.log();
        new StringBuilder("New mItem: ").append(this.museumItem.getDefaultName());
        initPlayer();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (museumItem != null) {
            // Resuming re-initializes only when an item has arrived; with only the argument URL,
            // the video comes from setUserVisibleHint.
            initPlayer();
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        DebugLog.log();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        DebugLog.log();
        // Becoming visible, for example as a pager page, initializes the player whether or not an
        // item has arrived.
        if (isVisibleToUser) {
            initPlayer();
        }
    }

    private void initPlayer() {
        DebugLog.log();
        // Each call starts a fresh initialization, and the outcome is reported to the new
        // listener.
        initialize("YOUR_YOUTUBE_API_KEY", new VideoInitializedListener(this));
    }
}
