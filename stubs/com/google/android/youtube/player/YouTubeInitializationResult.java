package com.google.android.youtube.player;

/**
 * Stand-in for the YouTube player API's initialization result (not served here).
 */
public enum YouTubeInitializationResult {
    /**
     * Only SUCCESS exists here; the YouTube API also defines failure values.
     */
    SUCCESS
}
