/*
 * Makes ViewPager pages shrink, slide toward the centre and fade as they move away from the middle
 * slot. An offset of 0 is the page at full size, and ±1 is one full page to the side. Any page
 * beyond ±1 is only made fully transparent.
 */
package com.telnono.library.ui.custom;

import android.support.v4.view.ViewPager;
import android.view.View;

public final class DepthPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.5f;

    @Override
    public final void transformPage(View view, float position) {
        int pageWidth = view.getWidth();
        int pageHeight = view.getHeight();

        if (position < -1) {
            view.setAlpha(0);
        } else if (position <= 1) {
            // Scale shrinks linearly with distance but stops at MIN_SCALE: offset 0.1 gives 0.9,
            // while 0.5 would give 0.5 and is clamped to 0.85.
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));
            float vertMargin = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin = pageWidth * (1 - scaleFactor) / 2;

            // Pages on the left side move right and pages on the right side move left, so a shrunk
            // page slides back toward the centre.
            if (position < 0) {
                view.setTranslationX(horzMargin - vertMargin / 2);
            } else {
                view.setTranslationX(-horzMargin + vertMargin / 2);
            }

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Alpha maps the scale range [MIN_SCALE, 1] onto [MIN_ALPHA, 1]: scale 0.85 gives 0.5,
            // scale 1 gives 1, and scale 0.9 gives 0.5 + 0.05/0.15 × 0.5 ≈ 0.67.
            view.setAlpha(MIN_ALPHA + (scaleFactor - MIN_SCALE) /
                    (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else {
            view.setAlpha(0);
        }
    }
}
