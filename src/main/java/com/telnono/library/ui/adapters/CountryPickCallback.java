/*
 * A callback interface with one method, which receives a picked country's id string.
 */
package com.telnono.library.ui.adapters;

public interface CountryPickCallback {

    void onPick(String countryId);
}
