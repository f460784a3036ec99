package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Stand-in for Play services' GooglePlayServicesUtil (not served here): there is no device
 * service to ask, so it is available; an error code gets a plain dialog naming it.
 */
public final class GooglePlayServicesUtil {

    private GooglePlayServicesUtil() {
    }

    public static int isGooglePlayServicesAvailable(final Context context) {
        return ConnectionResult.SUCCESS;
    }

    /** Null for SUCCESS, as there is nothing to show. */
    public static Dialog getErrorDialog(final int errorCode, final Activity activity, final int requestCode,
                                        final DialogInterface.OnCancelListener cancelListener) {
        if (errorCode == ConnectionResult.SUCCESS) {
            return null;
        }
        // The dialog has no button and ignores requestCode, so unlike Play services it starts no
        // resolution.
        return new AlertDialog.Builder(activity)
                .setMessage("Play services error " + errorCode)
                .setOnCancelListener(cancelListener)
                .create();
    }
}
