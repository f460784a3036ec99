package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's entry point (a sign-in/social service): keeps whether it was
 * initialised.
 */
public final class FacebookSdk {
    private static boolean initialized;

    private FacebookSdk() {
    }

    public static void sdkInitialize(final Context context) {
        // Only sets the flag; the context is never read.
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }
}
