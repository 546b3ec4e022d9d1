/*
 * Image view that clips its drawing to a rounded rectangle covering the whole view. The path is
 * rebuilt on each size change and applied in onDraw around the normal image drawing.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Patient avatar: the picture fills the view with its corners rounded by 4dp.
 */
public class PatientRoundImageView extends AppCompatImageView {
    private final Path clipPath = new Path();
    private final float cornerRadius;

    public PatientRoundImageView(Context context) {
        this(context, null);
    }

    public PatientRoundImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PatientRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 4dp in pixels, for example 12px at density 3, fixed at construction.
        cornerRadius = 4 * context.getResources().getDisplayMetrics().density;
        // Centre crop makes the picture fill the rectangle, so no empty band shows inside the
        // rounded corners.
        setScaleType(ScaleType.CENTER_CROP);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        clipPath.addRoundRect(new RectF(0, 0, w, h), cornerRadius, cornerRadius, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // save/restore limits the clip to the image drawing.
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }
}
