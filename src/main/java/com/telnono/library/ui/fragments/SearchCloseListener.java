/*
 * When the SearchView closes, puts the last query back into it and drops focus, returning false so
 * the SearchView still does its own closing.
 */
package com.telnono.library.ui.fragments;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;

final class SearchCloseListener implements SearchView.OnCloseListener {

    private ItemGridFragment fragment;

    SearchCloseListener(ItemGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onClose() {
        if (!TextUtils.isEmpty(fragment.query)) {
            fragment.searchView.setQuery(fragment.query, false);
        }
        fragment.searchView.clearFocus();
        // False tells the SearchView to go on with its default close behaviour.
        return false;
    }
}
