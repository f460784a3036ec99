package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's app invite dialog (a sign-in/social service): it can always
 * show, and keeps the last content shown. Shown on a fragment, it starts the invite's screen (here
 * the app link) for a result from that fragment, whose answer the fragment hands to the
 * CallbackManager; its callback is registered there under that same request code.
 */
public final class AppInviteDialog {
    /** The request code of the invite's screen. */
    private static final int REQUEST_CODE = 1;

    private static AppInviteContent lastShown;

    private final Fragment fragment;

    public AppInviteDialog(final Fragment fragment) {
        this.fragment = fragment;
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(final Activity activity, final AppInviteContent content) {
        // Only records the content and opens nothing, whereas the SDK's static show presents the
        // invite dialog.
        lastShown = content;
    }

    public void registerCallback(final CallbackManager callbackManager, final FacebookCallback<Intent> callback) {
        callbackManager.registerCallback(REQUEST_CODE, callback);
    }

    public void show(final AppInviteContent content) {
        lastShown = content;
        fragment.startActivityForResult(new Intent(Intent.ACTION_VIEW, Uri.parse(content.getApplinkUrl())), REQUEST_CODE);
    }

    /** The content of the last show, from either show. */
    public static AppInviteContent getLastShown() {
        return lastShown;
    }
}
