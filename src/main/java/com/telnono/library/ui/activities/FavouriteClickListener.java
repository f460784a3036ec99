/*
 * Toggles an item's favourite flag when its heart icon is tapped, then swaps the icon between the
 * filled and the outlined drawable so the view matches the new state.
 */
package com.telnono.library.ui.activities;

import android.view.View;
import android.widget.ImageView;

import com.telnono.library.R;
import com.telnono.library.content.ORMLiteMuseumItem;

final class FavouriteClickListener implements View.OnClickListener {

    private ORMLiteMuseumItem item;
    private ImageView favouriteIcon;

    FavouriteClickListener(ItemListActivity activity, ORMLiteMuseumItem item, ImageView favouriteIcon) {
        this.item = item;
        this.favouriteIcon = favouriteIcon;
    }

    @Override
    public final void onClick(View v) {
        // setFavourite also stores the flag in the item's row.
        item.setFavourite(!item.isFavourite());

        // The flag is read again after the toggle, so the filled icon shows exactly when the item
        // is now a favourite.
        if (item.isFavourite()) {
            favouriteIcon.setImageResource(R.drawable.ic_favorite_white_48dp);
        } else {
            favouriteIcon.setImageResource(R.drawable.ic_favorite_border_white_48dp);
        }
    }
}
