package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.util.SparseArray;

/**
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in/social service): keeps one callback per
 * request code (a later registration under the same code replaces the earlier one) and tells an
 * activity result only to the callback of the result's request code: RESULT_OK is a success whose
 * result is the result's data, RESULT_CANCELED a cancel.
 */
public final class CallbackManager {
    private final SparseArray<FacebookCallback<Intent>> callbacks = new SparseArray<>();

    private CallbackManager() {
    }

    public void registerCallback(final int requestCode, final FacebookCallback<Intent> callback) {
        callbacks.put(requestCode, callback);
    }

    /** True when a callback was registered to hear it. */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        final FacebookCallback<Intent> callback = callbacks.get(requestCode);
        if (callback == null) {
            return false;
        }
        // Only RESULT_OK and RESULT_CANCELED reach the callback, and onError is never called here,
        // whereas the Facebook SDK reports failures through onError.
        if (resultCode == Activity.RESULT_OK) {
            callback.onSuccess(data);
        } else if (resultCode == Activity.RESULT_CANCELED) {
            callback.onCancel();
        }
        return true;
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
