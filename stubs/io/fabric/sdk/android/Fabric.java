package io.fabric.sdk.android;

import android.content.Context;

/**
 * Stand-in for Fabric (not served here): keeps the kits it was started with.
 */
public final class Fabric {
    private static Kit[] kits = new Kit[0];

    private Fabric() {
    }

    public static void with(final Context context, final Kit... kits) {
        // Only keeps the kits, unlike Fabric, whose with call also starts them.
        Fabric.kits = kits;
    }

    /** The kits of the last with call. */
    public static Kit[] getKits() {
        return kits;
    }
}
