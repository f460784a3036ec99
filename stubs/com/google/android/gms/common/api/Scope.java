package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Scope (not served here): an access scope a client is built with.
 */
public final class Scope {
    public Scope(final String scopeUri) {
    }
}
