package io.fabric.sdk.android;

/**
 * Stand-in for Fabric's Kit (not served here): the base of what Fabric.with is given.
 */
public abstract class Kit {
}
