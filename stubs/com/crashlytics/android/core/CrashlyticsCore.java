package com.crashlytics.android.core;

/**
 * Stand-in for Crashlytics' core (not served here): keeps whether it was built disabled.
 */
public final class CrashlyticsCore {
    private final boolean disabled;

    private CrashlyticsCore(final boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public static final class Builder {
        private boolean disabled;

        public Builder disabled(final boolean disabled) {
            this.disabled = disabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
