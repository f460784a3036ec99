package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's interstitial (an ad service: it shows no third-party content): a
 * load makes it loaded, a show is counted and closes at once, and the listener hears both.
 */
public final class InterstitialAd {
    private AdListener adListener;
    private boolean loaded;
    private int showCount;

    public InterstitialAd(final Context context) {
    }

    public void setAdUnitId(final String adUnitId) {
    }

    public void setAdListener(final AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(final AdRequest adRequest) {
        loaded = true;
        // The listener hears onAdLoaded at once, inside loadAd, whereas the SDK answers later.
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        showCount++;
        loaded = false;
        adListener.onAdClosed();
    }

    public int getShowCount() {
        return showCount;
    }
}
