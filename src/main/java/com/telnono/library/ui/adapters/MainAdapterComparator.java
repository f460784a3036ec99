/*
 * Orders museum items by author or by localised style. It reads the adapter's byAuthor flag at
 * each comparison, so it follows whatever grouping is set when the sort runs.
 */
package com.telnono.library.ui.adapters;

import com.telnono.library.content.ORMLiteMuseumItem;

import java.util.Comparator;

final class MainAdapterComparator implements Comparator<ORMLiteMuseumItem> {

    private MainAdapter mainAdapter;

    //region ::::::::::::::::::::::::::::::::::::::CONSTRUCTOR:::::::::::::::::::::::::

    MainAdapterComparator(MainAdapter mainAdapter) {
        this.mainAdapter = mainAdapter;
    }

    //endregion

    //region ::::::::::::::::::::::::::::::::::::::OVERRIDE:::::::::::::::::::::::::::::

    @Override
    public int compare(ORMLiteMuseumItem item1, ORMLiteMuseumItem item2) {
        // Uses plain String.compareTo, so the order is case-sensitive by UTF-16 code units; for
        // example, "a" sorts after "Z".
        return mainAdapter.byAuthor.get() ? item1.getAuthor().compareTo(item2.getAuthor())
                : item1.getLocalisedStyle().compareTo(item2.getLocalisedStyle());
    }

    //endregion
}
