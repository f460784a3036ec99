package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.AppInviteContent;

/**
 * Stand-in for the Facebook SDK's app invite dialog (a sign-in/social service): it can always
 * show, shows nothing of the service, and keeps the last content shown. Its result reaches the
 * registered callback through the CallbackManager.
 */
public final class AppInviteDialog {
    private static AppInviteContent lastShown;

    public AppInviteDialog(final Fragment fragment) {
    }

    public static boolean canShow() {
        return true;
    }

    public static void show(final Activity activity, final AppInviteContent content) {
        lastShown = content;
    }

    public void registerCallback(final CallbackManager callbackManager, final FacebookCallback<Intent> callback) {
        callbackManager.registerCallback(callback);
    }

    public void show(final AppInviteContent content) {
        lastShown = content;
    }

    /** The content of the last show, from either show. */
    public static AppInviteContent getLastShown() {
        return lastShown;
    }
}
