/*
 * Every text change and every submit stores the text in the fragment's query field and starts a
 * new item load. Results reach ItemGridFragment as an ItemsLoadedEvent. Each load here passes
 * false for grouping, whatever the fragment's sectionsAuthor flag is.
 */
package com.telnono.library.ui.fragments;

import android.support.v7.widget.SearchView;

import com.telnono.library.helper.DebugLog;
import com.telnono.library.service.LoadMuseumItemsIntentService;

final class SearchQueryListener implements SearchView.OnQueryTextListener {

    private ItemGridFragment fragment;

    SearchQueryListener(ItemGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onQueryTextChange(String newText) {
        DebugLog.log();
        fragment.query = newText;
        LoadMuseumItemsIntentService.startLoad(fragment.getContext(), fragment.query, false);
        // True marks the change as handled by this listener.
        return true;
    }

    @Override
    public final boolean onQueryTextSubmit(String query) {
        DebugLog.log();
        fragment.query = query;
        LoadMuseumItemsIntentService.startLoad(fragment.getContext(), fragment.query, false);
        // True keeps the SearchView from doing its default submit action, such as launching a
        // search intent.
        return true;
    }
}
