package com.telnono.library.ui.fragments;

import android.graphics.Bitmap;

import android.graphics.drawable.Drawable;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;

/**
 * Image load callback which shows the downloaded bitmap and writes it to file
 */
final class PictureCallback implements Target {
    private FullImageFragment fragment;

    /**
     * Instantiates a new Picture callback.
     *
     * @param fullImageFragment the fragment
     */
    PictureCallback(final FullImageFragment fullImageFragment) {
        this.fragment = fullImageFragment;
    }

    @Override
    public final void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
        DebugLog.log();
        //set the image bitmap.
        fragment.ivFullImage.setImageBitmap(bitmap);

        // The bitmap is set on the view before it is written to file under the fragment's item and
        // position.
        ORMLiteMuseumItem.writePictureToFile(fragment.item, bitmap, fragment.position, true);
    }

    @Override
    public final void onBitmapFailed(final Drawable errorDrawable) {
        DebugLog.log();
        // A load failure is handed back to the fragment to handle.
        fragment.showDownloadError();
    }

    @Override
    public final void onPrepareLoad(final Drawable placeHolderDrawable) {
        DebugLog.log();
    }
}
