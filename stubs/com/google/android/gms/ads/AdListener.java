package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener (an ad service: no third-party content here): callbacks
 * that do nothing unless overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(final int errorCode) {
    }

    public void onAdLoaded() {
    }
}
