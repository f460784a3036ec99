/*
 * Ad listener that logs the load, failure and close events through DebugLog and then passes each
 * event on to the base AdListener.
 */
package com.telnono.library.ui.activities;

import com.google.android.gms.ads.AdListener;
import com.telnono.library.helper.DebugLog;

final class ItemListAdListener extends AdListener {

    ItemListAdListener(ItemListActivity activity) {
    }

    @Override
    public final void onAdClosed() {
        DebugLog.log();
        super.onAdClosed();
    }

    @Override
    public final void onAdFailedToLoad(int errorCode) {
        DebugLog.log();
        new StringBuilder("onAdFailedToLoad ").append(errorCode);
        super.onAdFailedToLoad(errorCode);
    }

    @Override
    public final void onAdLoaded() {
        DebugLog.log();
        super.onAdLoaded();
    }
}
