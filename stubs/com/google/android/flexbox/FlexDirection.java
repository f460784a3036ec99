package com.google.android.flexbox;

/**
 * Stand-in for Flexbox's FlexDirection values (the main axis; the support-library build is not served here).
 */
public final class FlexDirection {
    public static final int ROW = 0;

    private FlexDirection() {
    }
}
