package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for the ads SDK's banner view (an ad service: it shows no third-party content, so it
 * stays empty): keeps the request it was asked to load.
 */
public class AdView extends FrameLayout {
    private AdRequest adRequest;

    public AdView(final Context context) {
        super(context);
    }

    public AdView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(final AdRequest adRequest) {
        // Only keeps the request; no ad loads and no listener hears of it.
        this.adRequest = adRequest;
    }

    /** The last request loaded, or null. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
