package com.google.android.youtube.player;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Stand-in for the YouTube player API's support fragment (not served here): initialize answers
 * at once with this fragment's player, which plays nothing and keeps the cued video id; the
 * fragment's view is a TextView showing that id.
 */
public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Player player = new Player();
    private TextView view;

    @Override
    public void initialize(final String developerKey, final YouTubePlayer.OnInitializedListener listener) {
        // Ignores the key and calls back at once, always with success, while the YouTube API's
        // fragment answers later and may report a failure.
        listener.onInitializationSuccess(this, player, false);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = new TextView(inflater.getContext());
        view.setText(player.getCuedVideoId());
        return view;
    }

    public Player getPlayer() {
        return player;
    }

    /** The stand-in player: keeps the cued video id. */
    public final class Player implements YouTubePlayer {
        private String cuedVideoId;

        @Override
        public void cueVideo(final String videoId) {
            cuedVideoId = videoId;
            if (view != null) {
                view.setText(videoId);
            }
        }

        public String getCuedVideoId() {
            return cuedVideoId;
        }
    }
}
