/*
 * Every touch goes to the ScaleGestureDetector. Its onScale multiplies currentScale by the pinch
 * factor, clamps the result to 1..MAX_SCALE and applies only the change to zoomMatrix. The
 * layout's scale type is captured in the constructor and restored by resetZoom.
 */
package com.rensavo.custome;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view with pinch zoom. Unzoomed it keeps the scale type from its layout; the first pinch
 * takes over that fitted matrix and scales it around the fingers, from 1x up to MAX_SCALE.
 * resetZoom goes back to the layout's scale type.
 */
public class TouchImageView extends AppCompatImageView {

    public static final float MAX_SCALE = 5.0f;

    /**
     * Zoom relative to the fitted image: 1 is unzoomed.
     */
    public float currentScale = 1.0f;

    public final ScaleType fitScaleType;
    public final Matrix zoomMatrix = new Matrix();
    public final ScaleGestureDetector scaleDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        fitScaleType = getScaleType();
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 4x, a pinch factor of 1.5 gives 6, which is clamped to 5, so the
                // matrix is scaled by 5 / 4 = 1.25 around the pinch focus.
                float scale = Math.max(1.0f, Math.min(currentScale * detector.getScaleFactor(), MAX_SCALE));
                if (getScaleType() != ScaleType.MATRIX) {
                    // Copying the shown image matrix makes the first zoom start from the fitted
                    // image rather than from an identity matrix.
                    zoomMatrix.set(getImageMatrix());
                    setScaleType(ScaleType.MATRIX);
                }
                zoomMatrix.postScale(scale / currentScale, scale / currentScale, detector.getFocusX(), detector.getFocusY());
                currentScale = scale;
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    public void resetZoom() {
        // zoomMatrix is not cleared here; the next first pinch overwrites it from the fitted
        // matrix.
        currentScale = 1.0f;
        setScaleType(fitScaleType);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true claims every touch, so parent views never get it, and single-finger drags
        // do not pan.
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
