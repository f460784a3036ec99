package com.google.android.flexbox;

/**
 * Stand-in for Flexbox's AlignItems values (where an item sits in its row; the support-library build is not served here).
 */
public final class AlignItems {
    public static final int FLEX_END = 1;

    private AlignItems() {
    }
}
