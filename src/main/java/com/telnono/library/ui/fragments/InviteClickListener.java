/*
 * Handles the positive button of the share prompt. It logs the acceptance, then opens a Facebook
 * app invite for the configured app link when the SDK reports that it can show one, or logs a
 * VIRAL error when it cannot. The invite's result comes back through the fragment's
 * callbackManager to InviteCallback. The prompt dialog is dismissed whether or not any step inside
 * the try throws.
 */
package com.telnono.library.ui.fragments;

import android.content.DialogInterface;
import android.os.Bundle;

import com.facebook.share.model.AppInviteContent;
import com.facebook.share.widget.AppInviteDialog;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.telnono.library.R;
import com.telnono.library.app.LibraryApplication;
import com.telnono.library.helper.EventType;

/**
 * Class to handle user response to prompt to share app on facebook
 */
final class InviteClickListener implements DialogInterface.OnClickListener {
    private FullImageFragment fragment;

    /**
     * Instantiates a new Invite click listener.
     *
     * @param fragment the fragment
     */
    InviteClickListener(final FullImageFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        try {
            //log analytics
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.VIRAL.name());
            bundle.putString("content", fragment.getString(R.string.yes));
            LibraryApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.PRESENT_OFFER, bundle);

            if (AppInviteDialog.canShow()) {
                //log analytics
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.VIRAL.name());
                bundle.putString("content", fragment.getString(R.string.yes));
                // Together with the event logged above, an acceptance on a device that can show
                // the invite logs two identical PRESENT_OFFER events.
                LibraryApplication.getAnalytics().logEvent(FirebaseAnalytics.Event.PRESENT_OFFER, bundle);

                final AppInviteDialog inviteDialog = new AppInviteDialog(fragment);
                // The callback is registered before show, so InviteCallback receives the success,
                // cancel or error reported through callbackManager.
                inviteDialog.registerCallback(fragment.callbackManager, new InviteCallback(this));
                inviteDialog.show(new AppInviteContent.Builder()
                        .setApplinkUrl(fragment.getString(R.string.facebook_app_link))
                        .build());
            } else {
                //log analytics
                bundle = new Bundle();
                bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, EventType.ERROR.name());
                bundle.putString("content", EventType.VIRAL.name());
                LibraryApplication.getAnalytics().logEvent(EventType.ERROR.name(), bundle);
            }
        } catch (final Exception e) {
            // failures to show the invite are ignored
        }

        // Dismissing outside the try keeps the prompt from staying open after a failed invite.
        dialog.dismiss();
    }
}
