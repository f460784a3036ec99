package com.google.android.gms.common;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.IntentSender;

/**
 * Stand-in for Play services' ConnectionResult (not served here): an error code and, when there
 * is one, the PendingIntent that resolves it.
 */
public final class ConnectionResult {
    public static final int SUCCESS = 0;

    private final int errorCode;
    private final PendingIntent resolution;

    public ConnectionResult(final int errorCode) {
        this(errorCode, null);
    }

    public ConnectionResult(final int errorCode, final PendingIntent resolution) {
        this.errorCode = errorCode;
        this.resolution = resolution;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public boolean hasResolution() {
        return resolution != null;
    }

    /** Starts the resolution's IntentSender for a result. */
    public void startResolutionForResult(final Activity activity, final int requestCode)
            throws IntentSender.SendIntentException {
        // Without a resolution this throws NullPointerException, while Play services' version does
        // nothing.
        activity.startIntentSenderForResult(resolution.getIntentSender(), requestCode, null, 0, 0, 0);
    }
}
