package com.telnono.library.ui.fragments;

import android.view.View;

/**
 * Class to handle mFab1 book clicks
 */
final class BookFabClickListener implements View.OnClickListener {
    private ItemDetailFragment fragment;

    /**
     * Instantiates a new Book fab click listener.
     *
     * @param itemDetailFragment the fragment
     */
    BookFabClickListener(final ItemDetailFragment itemDetailFragment) {
        this.fragment = itemDetailFragment;
    }

    @Override
    public final void onClick(final View v) {
        // openBookLink does nothing when there is no item or no book intent.
        fragment.openBookLink();
    }
}
