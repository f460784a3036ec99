package com.telnono.library.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.EventType;

/**
 * Class to handle user selection of no when opting to share app on facebook
 */
final class ViralNoClickListener implements DialogInterface.OnClickListener {
    private FullImageFragment fragment;

    ViralNoClickListener(final FullImageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        //log analytics
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.VIRAL.name());
        bundle.putString("content", fragment.getString(R.string.no));
        // The refusal is logged under the VIRAL event name and type; the content is the
        // localised "no" string, so its value differs by locale.
        LibraryApplication.getAnalytics().logEvent(EventType.VIRAL.name(), bundle);
        dialog.dismiss();
    }
}
