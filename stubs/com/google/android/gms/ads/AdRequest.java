package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdRequest (an ad service: no third-party content here).
 */
public final class AdRequest {

    private AdRequest() {
    }

    public static final class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
