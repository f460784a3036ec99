package com.telnono.library.ui.fragments;

import android.media.MediaPlayer;
import android.support.design.widget.Snackbar;

import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.service.LoadHashMapsService;

/**
 * Convenience Base class for Fragments which contain the code for playing back
 * a sound for a particular exhibit where applicable.
 */
public abstract class BaseSoundFragment extends BaseFragment {


    /**
     * At most one player is held; it is null when nothing has been played or after release.
     */
    private MediaPlayer player;
    private final static String TAG = BaseSoundFragment.class.getSimpleName();

    /**
     * @param item any potential sound for this item should be checked and played
     */
    protected final void playSound(final ORMLiteMuseumItem item) {
        if (null != item) {
            DebugLog.log();
            new StringBuilder("playSound: ").append(getResources().getBoolean(R.bool.HAS_SOUNDS));
            // Are there sounds and are there any for this item?
            if (null != LoadHashMapsService.sounds && getResources().getBoolean(R.bool.HAS_SOUNDS) && null != item && LoadHashMapsService.sounds.containsKey(item.getDefaultName())) {
                DebugLog.log();
                new StringBuilder("Trying to play sound for ").append(item.getDefaultName());
                //Make a Snackbar to indicate that sound is playing
                Snackbar.make(getRootView(this), R.string.soundPlaying, Snackbar.LENGTH_LONG).show();
                // Stop playback and release any existing media player.
                if (null != player) {
                    // Releasing here keeps a single sound playing at a time and frees the old
                    // player's resources.
                    player.stop();
                    player.release();
                    player = null;
                }
                // Create and start the player.
                player = MediaPlayer.create(getActivity(), LoadHashMapsService.sounds.get(item.getDefaultName()));
                player.start();
            } else {

                if (null != LoadHashMapsService.sounds) {
                    DebugLog.log();
                    new StringBuilder("Sound map: ").append(LoadHashMapsService.sounds.toString());
                }
                if (getResources().getBoolean(R.bool.HAS_SOUNDS)) {
                    DebugLog.log();
                    new StringBuilder("Failed to find any sound for ").append(item.getDefaultName());
                }

            }
        } else {
            DebugLog.log();
        }

    }

    @Override
    public void onDestroy() {
        // Releasing on destroy frees the player's resources; setting it to null lets a later call
        // start fresh.
        if (null != player) {
            player.stop();
            player.release();
            player = null;
        }
        super.onDestroy();
    }

}
