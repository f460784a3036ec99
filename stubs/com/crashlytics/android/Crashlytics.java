package com.crashlytics.android;

import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit (not served here): keeps the core it was built with.
 */
public final class Crashlytics extends Kit {
    private final CrashlyticsCore core;

    private Crashlytics(final CrashlyticsCore core) {
        this.core = core;
    }

    public CrashlyticsCore getCore() {
        return core;
    }

    public static final class Builder {
        private CrashlyticsCore core;

        public Builder core(final CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core);
        }
    }
}
