/*
 * State is the image matrix plus scale, the zoom relative to the fitted size. fitImage resets both
 * whenever the drawable or the view size changes. zoom and drag change the matrix, and
 * keepInBounds corrects it after each change. onTouchEvent feeds both detectors and keeps the
 * parent from intercepting while zoomed. canScrollHorizontally lets a paging parent know whether
 * the image can still pan, so a swipe pages only at an edge.
 */
package com.alsanix.skymonkey.photopagerlib.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that fits its image in the view and zooms it: pinch to zoom (1x to 4x), double tap
 * to zoom in or back, drag to pan while zoomed. A single tap is a click.
 */
public class TouchImageView extends ImageView {
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    private final Matrix matrix = new Matrix();
    private final RectF imageRect = new RectF();
    /**
     * 1 means fitted to the view; zoom keeps the value between 1 and MAX_SCALE.
     */
    private float scale = 1f;
    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        this(context, null);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // MATRIX is needed for setImageMatrix to take effect; any other scale type would ignore
        // the matrix.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // getScaleFactor is the ratio since the previous scale event, so zoom multiplies
                // it into the running scale.
                zoom(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The factor is chosen so the scale lands on a target: at 1 it becomes 2.5; at 3
                // the factor is 1/3 and the image returns to fitted.
                zoom((scale > 1f ? 1f : DOUBLE_TAP_SCALE) / scale, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // At fitted size a drag is ignored, leaving the swipe to the parent.
                if (scale > 1f) {
                    // The distances are the previous position minus the current one, so they are
                    // negated to move the image with the finger.
                    matrix.postTranslate(-distanceX, -distanceY);
                    keepInBounds();
                }
                return true;
            }
        });
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // the matrix does not exist yet while the ImageView constructor sets an XML src
        if (gestureDetector != null) {
            fitImage();
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size refits the image and drops any zoom.
        fitImage();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        if (scale > 1f) {
            // While zoomed the parent may not intercept the rest of the gesture, so drags pan the
            // image instead of paging.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // Always returning true keeps the whole gesture stream coming, which both detectors need.
        return true;
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        if (scale <= 1f || !mapImageRect()) {
            return false;
        }
        // Example: with the image's left edge at -50, direction -1 returns true because there is
        // still image to the left to reveal.
        return direction < 0 ? imageRect.left < 0 : imageRect.right > getWidth();
    }

    private void fitImage() {
        Drawable drawable = getDrawable();
        scale = 1f;
        matrix.reset();
        // With no drawable, no laid-out size, or a drawable without intrinsic size, the identity
        // matrix is set and zoom starts from that state.
        if (drawable == null || getWidth() == 0 || getHeight() == 0
                || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0) {
            setImageMatrix(matrix);
            return;
        }
        // CENTER keeps the aspect ratio and centres the image: 1000 x 500 in 1080 x 1920 scales by
        // 1.08 to 1080 x 540, offset 690 px down.
        matrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        setImageMatrix(matrix);
    }

    private void zoom(float factor, float focusX, float focusY) {
        // Example: scale 3.5 with factor 1.5 would give 5.25, so it is clamped to 4 and the matrix
        // is scaled by 4 / 3.5 around the focus.
        float newScale = Math.max(1f, Math.min(MAX_SCALE, scale * factor));
        matrix.postScale(newScale / scale, newScale / scale, focusX, focusY);
        scale = newScale;
        keepInBounds();
    }

    /**
     * Centers the image along an axis where it is smaller than the view, otherwise keeps its edges
     * outside the view's.
     */
    private void keepInBounds() {
        if (mapImageRect()) {
            // Example: a 2000 px wide image with its left edge at +40 in a 1080 px view moves by
            // -40; an image narrower than the view is centred instead.
            float dx = imageRect.width() <= getWidth() ? getWidth() / 2f - imageRect.centerX()
                    : imageRect.left > 0 ? -imageRect.left
                    : imageRect.right < getWidth() ? getWidth() - imageRect.right : 0;
            float dy = imageRect.height() <= getHeight() ? getHeight() / 2f - imageRect.centerY()
                    : imageRect.top > 0 ? -imageRect.top
                    : imageRect.bottom < getHeight() ? getHeight() - imageRect.bottom : 0;
            matrix.postTranslate(dx, dy);
        }
        // The matrix is applied even when there is no drawable, so an earlier translate still
        // takes effect.
        setImageMatrix(matrix);
    }

    private boolean mapImageRect() {
        Drawable drawable = getDrawable();
        if (drawable == null) {
            return false;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // mapRect turns the drawable's own bounds into view coordinates under the current matrix;
        // keepInBounds and canScrollHorizontally read the result.
        matrix.mapRect(imageRect);
        return true;
    }
}
