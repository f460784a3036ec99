package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API's player (not served here).
 */
public interface YouTubePlayer {
    /**
     * Only cueVideo exists here, out of the YouTube API's many player methods.
     */
    void cueVideo(String videoId);

    interface Provider {
        void initialize(String developerKey, OnInitializedListener listener);
    }

    interface OnInitializedListener {
        void onInitializationSuccess(Provider provider, YouTubePlayer player, boolean wasRestored);

        void onInitializationFailure(Provider provider, YouTubeInitializationResult result);
    }
}
