/*
 * Puts the fragment's last query back into the SearchView when the search icon is tapped, so the
 * expanded field shows the text behind the current results.
 */
package com.telnono.library.ui.fragments;

import android.text.TextUtils;
import android.view.View;

final class SearchClickListener implements View.OnClickListener {

    private ItemGridFragment fragment;

    SearchClickListener(ItemGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        // A null or empty query leaves the field as it is.
        if (!TextUtils.isEmpty(fragment.query)) {
            // Sets the text without submitting it.
            fragment.searchView.setQuery(fragment.query, false);
        }
    }
}
