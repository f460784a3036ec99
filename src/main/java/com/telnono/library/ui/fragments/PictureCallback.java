package com.telnono.library.ui.fragments;

import android.graphics.Bitmap;

import com.squareup.loader.ap;
import com.telnono.library.content.ORMLiteMuseumItem;
import com.telnono.library.helper.DebugLog;

/**
 * Image load callback which shows the downloaded bitmap and writes it to file
 */
final class PictureCallback implements ap {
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
    public final void a(final Bitmap bitmap) {
        DebugLog.trace();
        //set the image bitmap.
        fragment.ivFullImage.setImageBitmap(bitmap);

        // The bitmap is set on the view before it is written to file under the fragment's item and
        // position.
        ORMLiteMuseumItem.writePictureToFile(fragment.item, bitmap, fragment.position, true);
    }

    @Override
    public final void a() {
        DebugLog.trace();
        // A load failure is handed back to the fragment to handle.
        fragment.onImageLoadFailed();
    }

    @Override
    public final void b() {
        DebugLog.trace();
    }
}
