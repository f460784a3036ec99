/*
 * Receives the outcome of the Facebook app invite opened by InviteClickListener and logs each
 * outcome to Firebase Analytics. Only a success marks the device as recommended. Cancel and error
 * do not touch that flag, so the share prompt can appear again later.
 */
package com.telnono.library.ui.fragments;

import android.os.Bundle;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.DebugLog;
import com.telnono.library.helper.EventType;

/**
 * Class to handle user actions taken when prompted for viral app sharing
 */
final class InviteCallback implements FacebookCallback {

    InviteCallback(final InviteClickListener listener) {
    }

    @Override
    public final void onSuccess(final Object result) {
        DebugLog.log();

        //mark device as recommended
        LibraryApplication.markRecommended(true);

        //log analytics
        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.VIRAL.name());
        // ITEM_NAME carries a boolean here: true for a completed invite. onCancel puts false under
        // the same key, which tells the two outcomes apart.
        bundle.putBoolean(FirebaseAnalytics.Param.ITEM_NAME, true);
        LibraryApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.SHARE, bundle);
    }

    @Override
    public final void onCancel() {
        DebugLog.log();

        final Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.VIRAL.name());
        bundle.putBoolean(FirebaseAnalytics.Param.ITEM_NAME, false);
        LibraryApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.PRESENT_OFFER, bundle);
    }

    @Override
    public final void onError(final FacebookException e) {
        DebugLog.log();
        new StringBuilder("InviteCallback - ERROR! ").append(e.getMessage());
        //log analytics
        final Bundle bundle = new Bundle();
        // Errors are logged under the ERROR event name and type, with VIRAL as content, so they
        // can be told apart from errors logged elsewhere.
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.ERROR.name());
        bundle.putString("content", EventType.VIRAL.name());
        LibraryApplication.getAnalytics().logEvent(EventType.ERROR.name(), bundle);
    }
}
