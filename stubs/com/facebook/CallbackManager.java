package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Facebook SDK's CallbackManager (a sign-in/social service): keeps the callbacks
 * registered through it and tells them an activity result: RESULT_OK is a success whose result is
 * the result's data, RESULT_CANCELED a cancel.
 */
public final class CallbackManager {
    private final List<FacebookCallback<Intent>> callbacks = new ArrayList<>();

    private CallbackManager() {
    }

    public void registerCallback(final FacebookCallback<Intent> callback) {
        callbacks.add(callback);
    }

    /** True when a callback was registered to hear it. */
    public boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        for (final FacebookCallback<Intent> callback : callbacks) {
            if (resultCode == Activity.RESULT_OK) {
                callback.onSuccess(data);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            }
        }
        return !callbacks.isEmpty();
    }

    public static final class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }
}
