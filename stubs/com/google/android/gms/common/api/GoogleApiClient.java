package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

/**
 * Stand-in for Play services' GoogleApiClient (not served here): there is no device service to
 * sign in to, so connect() connects and answers onConnected on the main looper, as the real
 * client answers asynchronously.
 */
public final class GoogleApiClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks connectionCallbacks;
    private boolean connected;

    private GoogleApiClient(final Builder builder) {
        this.connectionCallbacks = builder.connectionCallbacks;
    }

    /**
     * Each call posts a new answer, even when already connected, and a connect never fails here.
     */
    public void connect() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                connected = true;
                connectionCallbacks.onConnected(null);
            }
        });
    }

    /** Also drops a connection answer that has not arrived yet. */
    public void disconnect() {
        handler.removeCallbacksAndMessages(null);
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private ConnectionCallbacks connectionCallbacks;

        public Builder(final Context context) {
        }

        public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
            this.connectionCallbacks = callbacks;
            return this;
        }

        /**
         * The listener is dropped, as are the api and scope below, so no failure is ever reported.
         */
        public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
            return this;
        }

        public Builder addApi(final Api api) {
            return this;
        }

        public Builder addScope(final Scope scope) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
