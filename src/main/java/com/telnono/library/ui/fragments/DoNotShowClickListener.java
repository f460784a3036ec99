package com.telnono.library.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.EventType;

/**
 * Class to handle user selection of do not show prompt again when opting to share app on facebook
 */
final class DoNotShowClickListener implements DialogInterface.OnClickListener {
    private FullImageFragment fragment;

    DoNotShowClickListener(final FullImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        //log analytics
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.VIRAL.name());
        bundle.putString("content", fragment.getString(R.string.doNotShowAgain));
        // This is logged under the VIRAL event name like a plain refusal; only the localised
        // doNotShowAgain content tells the two apart, and that text varies by locale.
        LibraryApplication.getAnalytics().logEvent(EventType.VIRAL.name(), bundle);
        // ImageFabClickListener reads HAS_RECOMMENDED, so the dialog is not offered again.
        LibraryApplication.markRecommended(true);
        dialog.dismiss();
    }

}
