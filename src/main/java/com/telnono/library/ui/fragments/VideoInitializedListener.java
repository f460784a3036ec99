/*
 * Receives the result of YouTube player initialization and cues a video when the player was not
 * restored. It uses the museum item's location string when the fragment has an item, otherwise the
 * YOUTUBE_URL argument. Cueing loads the video without starting playback.
 */
package com.telnono.library.ui.fragments;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.telnono.library.helper.DebugLog;

final class VideoInitializedListener implements YouTubePlayer.OnInitializedListener {

    private VideoPlayerFragment fragment;

    VideoInitializedListener(VideoPlayerFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        // On failure nothing is cued, so the player stays empty.
        DebugLog.log();
    }

    @Override
    public final void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        DebugLog.log();
        new StringBuilder("onInitializationSuccess: ").append(wasRestored);
        // A restored player keeps the video it already had, so nothing is cued again.
        if (!wasRestored) {
            if (fragment.museumItem != null) {
                player.cueVideo(fragment.museumItem.getLocationString());
            } else {
                player.cueVideo(fragment.getArguments().getString("YOUTUBE_URL"));
            }
        }
    }
}
