package com.google.android.gms.common.api;

/**
 * Stand-in for Play services' Api (not served here): an API a client is built with.
 */
public final class Api {
}
