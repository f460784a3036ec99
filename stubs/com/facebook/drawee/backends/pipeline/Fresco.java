package com.facebook.drawee.backends.pipeline;

import android.content.Context;

/**
 * Stand-in for Fresco's entry point (its image pipeline needs native libraries built for
 * devices): keeps whether it was initialised.
 */
public final class Fresco {
    private static boolean initialized;

    private Fresco() {
    }

    public static void initialize(final Context context) {
        // Only sets the flag; no image pipeline is set up.
        initialized = true;
    }

    public static boolean hasBeenInitialized() {
        return initialized;
    }
}
