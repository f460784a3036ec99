/*
 * Handles a click on one country row: it holds the adapter and that row's language name, and on a
 * tap passes the name to the adapter's CountryListener.
 */
package com.telnono.library.ui.adapters;

import android.view.View;

final class CountryClickListener implements View.OnClickListener {

    private CountryAdapter countryAdapter;
    private String country;

    //region ::::::::::::::::::::::::::::::::::CONSTRUCTOR::::::::::::::::::::::::::::::::

    CountryClickListener(CountryAdapter countryAdapter, String country) {
        this.countryAdapter = countryAdapter;
        this.country = country;
    }

    //endregion

    //region :::::::::::::::::::::::::::::::::OVERRIDE:::::::::::::::::::::::::::::::::::::::

    @Override
    public final void onClick(final View view) {
        // The listener is read from the adapter at click time, not stored here.
        countryAdapter.listener.onCountryPicked(country);
    }

    //endregion
}
