package com.google.android.flexbox;

/**
 * Stand-in for Flexbox's FlexWrap values (how rows wrap; the support-library build is not served here).
 */
public final class FlexWrap {
    public static final int WRAP = 1;

    private FlexWrap() {
    }
}
