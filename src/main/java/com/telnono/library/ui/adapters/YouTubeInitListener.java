/*
 * Handles the result of starting the YouTube player for DetailPagerAdapter's video page. On
 * success it cues the value stored under YOUTUBE_URL in the adapter's Bundle; a failure is only
 * logged.
 */
package com.telnono.library.ui.adapters;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.telnono.library.helper.DebugLog;

final class YouTubeInitListener implements YouTubePlayer.OnInitializedListener {

    private DetailPagerAdapter owner;

    //region ::::::::::::::::::::::::CONSTRUCTOR::::::::::::::::::::::::::::::::::::

    YouTubeInitListener(DetailPagerAdapter owner) {

        this.owner = owner;
    }

    //endregion

    //region :::::::::::::::::::::::::OVERRIDE::::::::::::::::::::::::::::::::::::::

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult result) {
        DebugLog.log();
    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean wasRestored) {
        DebugLog.log();
        // A restored player keeps its earlier video, so the video is cued only on a fresh start;
        // cueVideo prepares the video without playing it.
        if (!wasRestored) {
            youTubePlayer.cueVideo(owner.arguments.getString("YOUTUBE_URL"));
        }
    }

    //endregion

}
