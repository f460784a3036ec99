package com.telnono.library.ui.fragments;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.view.View;

import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.content.ItemSaveTask;
import com.telnono.library.helper.AppUtils;
import com.telnono.library.helper.DebugLog;

/**
 * Class to handle image fab clicks
 */
final class ImageFabClickListener implements View.OnClickListener {
    private ItemDetailFragment fragment;

    /**
     * Instantiates a new Image fab click listener.
     *
     * @param itemDetailFragment the fragment
     */
    ImageFabClickListener(final ItemDetailFragment itemDetailFragment) {
        this.fragment = itemDetailFragment;
    }

    @Override
    public final void onClick(final View v) {
        if (fragment.getResources().getBoolean(R.bool.HAS_FULL_IMAGE_URI)) {
            // Only the first FullImageFragment page triggers a save and a prompt; the loop breaks
            // after it.
            for (int i = 0; i < fragment.pagerAdapter.getCount(); i++) {
                final Fragment frag = fragment.pagerAdapter.getItem(i);
                if (frag instanceof FullImageFragment) {
                    // save the item in the background
                    final ItemSaveTask task = new ItemSaveTask(fragment.getContext(), fragment.item, fragment.position);
                    if (AppUtils.isSdkAtLeast(Build.VERSION_CODES.HONEYCOMB)) {
                        // The thread pool executor lets saves run alongside other AsyncTasks
                        // instead of queueing on the serial default.
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        task.execute();
                    }
                    // A missing HAS_RECOMMENDED key reads as false, so the prompt is shown until the
                    // flag is stored.
                    final boolean hasRecommended = LibraryApplication.getInstance()
                            .getSharedPreferences("SETTINGS_PREFS", Context.MODE_PRIVATE)
                            .getBoolean("HAS_RECOMMENDED", false);

                    DebugLog.log();
                    new StringBuilder("hasRecommended: ").append(hasRecommended);

                    if(!hasRecommended) {
                        // ask the user to recommend the app
                        ((FullImageFragment) frag).showShareDialog();
                    }
                    break;
                }
            }
        }
    }
}
