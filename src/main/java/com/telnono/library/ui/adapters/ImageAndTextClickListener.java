/*
 * Handles a click on one ImageAndTextRVAdapter row: it reports the row's position and title to the
 * adapter's ItemSelectListener, then makes that row the only selected one.
 */
package com.telnono.library.ui.adapters;

import android.view.View;

final class ImageAndTextClickListener implements View.OnClickListener {

    private ImageAndTextRVAdapter adapter;
    private ImageAndTextRVAdapter.ImageTextViewHolder holder;

    //region ::::::::::::::::::::::::::::::::::CONSTRUCTOR::::::::::::::::::::::::::::::::

    ImageAndTextClickListener(ImageAndTextRVAdapter adapter, ImageAndTextRVAdapter.ImageTextViewHolder holder) {

        this.adapter = adapter;
        this.holder = holder;
    }

    //endregion

    //region :::::::::::::::::::::::::::::::::OVERRIDE:::::::::::::::::::::::::::::::::::::::

    @Override
    public final void onClick(final View view) {
        adapter.listener.onItemPicked(holder.getAdapterPosition(), holder.tvTitle.getText().toString());
        // The position is read from the holder at click time, so it follows the row if items have
        // moved since binding.
        adapter.selectItem(holder.getAdapterPosition());
    }

    //endregion
}
