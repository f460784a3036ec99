package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api (not served here): a named API a client is built with.
 */
public final class Api {
    private final String name;

    public Api(final String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
