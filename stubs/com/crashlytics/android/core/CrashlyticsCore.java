package com.crashlytics.android.core;

/**
 * Stand-in for Crashlytics' core (not served here): the settings of a crash reporter that reports
 * nothing.
 */
public final class CrashlyticsCore {

    public static final class Builder {
        /**
         * Ignores the flag, while Crashlytics turns reporting off with it.
         */
        public Builder disabled(final boolean disabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
