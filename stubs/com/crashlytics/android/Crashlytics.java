package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (not served here): a crash reporter that reports nothing.
 */
public final class Crashlytics extends Kit {

    public static final class Builder {
        /**
         * Ignores the core, while Crashlytics builds the kit with it.
         */
        public Builder core(final CrashlyticsCore core) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
