/*
 * Zooms the picture with a pinch. Touch events go to a ScaleGestureDetector, whose listener
 * switches the view to MATRIX scaling at the first pinch and scales that matrix about the fingers'
 * focus. scale and restScaleType are shared by the view and the listener, and resetZoom clears
 * both together.
 */
package com.telnono.library.ui.custom;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that a pinch zooms, between the picture as laid out (1x) and MAX_SCALE.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private ScaleGestureDetector scaleDetector;
    private float scale = 1f;
    /**
     * The scale type from the layout, kept while zoomed (the view then draws with zoomMatrix) and
     * null otherwise.
     */
    private ScaleType restScaleType;

    public TouchImageView(final Context context) {
        super(context);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    public TouchImageView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // Returning true claims the whole gesture, so the detector sees every move and up event,
        // and taps are not passed on as clicks.
        return true;
    }

    /**
     * A new picture is shown unzoomed.
     */
    @Override
    public void setImageDrawable(final Drawable drawable) {
        // The reset runs before super, so the new picture is laid out with the layout's scale type
        // rather than the old zoom matrix.
        resetZoom();
        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(final int resId) {
        resetZoom();
        super.setImageResource(resId);
    }

    private void resetZoom() {
        if (restScaleType != null) {
            setScaleType(restScaleType);
            restScaleType = null;
        }
        scale = 1f;
    }

    private final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScaleBegin(final ScaleGestureDetector detector) {
            // The first pinch starts from the matrix the layout's scale type drew with.
            if (restScaleType == null) {
                restScaleType = getScaleType();
                // Copying getImageMatrix keeps the picture where it was, so switching to MATRIX
                // causes no jump.
                zoomMatrix.set(getImageMatrix());
                setScaleType(ScaleType.MATRIX);
                setImageMatrix(zoomMatrix);
            }
            return true;
        }

        @Override
        public boolean onScale(final ScaleGestureDetector detector) {
            // The scale is clamped first, and the matrix gets only the ratio of new to old. At 3x
            // a pinch factor of 2 gives min(4, 6) = 4, so the matrix scales by 4/3. At 1x a factor
            // of 0.5 clamps to 1, so nothing changes.
            final float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
            final float factor = newScale / scale;
            scale = newScale;
            zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
            setImageMatrix(zoomMatrix);
            return true;
        }

        @Override
        public void onScaleEnd(final ScaleGestureDetector detector) {
            // Back at 1x, the picture returns to its laid out place.
            if (scale <= 1f) {
                resetZoom();
            }
        }
    }
}
