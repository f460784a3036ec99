package com.google.android.flexbox;

/**
 * Stand-in for Flexbox's JustifyContent values (where a row sits on the main axis; the support-library build is not served here).
 */
public final class JustifyContent {
    public static final int CENTER = 2;

    private JustifyContent() {
    }
}
