package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Scope (not served here): an access scope a client is built with.
 */
public final class Scope {
    private final String scopeUri;

    public Scope(final String scopeUri) {
        this.scopeUri = scopeUri;
    }

    public String getScopeUri() {
        return scopeUri;
    }
}
