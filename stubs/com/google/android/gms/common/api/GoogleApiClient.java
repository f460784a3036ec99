package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Play services' GoogleApiClient (not served here): there is no device service to
 * sign in to, so connect() connects and answers onConnected on the main looper, as the real
 * client answers asynchronously. Keeps the APIs and scopes it was built with.
 */
public final class GoogleApiClient {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ConnectionCallbacks connectionCallbacks;
    private final OnConnectionFailedListener connectionFailedListener;
    private final List<Api> apis;
    private final List<Scope> scopes;
    private boolean connected;

    private GoogleApiClient(final Builder builder) {
        this.connectionCallbacks = builder.connectionCallbacks;
        this.connectionFailedListener = builder.connectionFailedListener;
        this.apis = builder.apis;
        this.scopes = builder.scopes;
    }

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

    public List<Api> getApis() {
        return apis;
    }

    public List<Scope> getScopes() {
        return scopes;
    }

    public OnConnectionFailedListener getOnConnectionFailedListener() {
        return connectionFailedListener;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final List<Api> apis = new ArrayList<>();
        private final List<Scope> scopes = new ArrayList<>();
        private ConnectionCallbacks connectionCallbacks;
        private OnConnectionFailedListener connectionFailedListener;

        public Builder(final Context context) {
        }

        public Builder addConnectionCallbacks(final ConnectionCallbacks callbacks) {
            this.connectionCallbacks = callbacks;
            return this;
        }

        public Builder addOnConnectionFailedListener(final OnConnectionFailedListener listener) {
            this.connectionFailedListener = listener;
            return this;
        }

        public Builder addApi(final Api api) {
            apis.add(api);
            return this;
        }

        public Builder addScope(final Scope scope) {
            scopes.add(scope);
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(this);
        }
    }
}
