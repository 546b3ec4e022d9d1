/*
 * Draws an animated two-arc spinner that redraws itself every frame while started. start() and
 * stop() flip the started flag and invalidate. onDraw draws both arcs, advances the angles and
 * posts the next frame. Stopping ends the loop because onDraw returns before posting again.
 */
package com.alsanix.skymonkey.doctor.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Loading spinner: two opposite arcs that turn and grow and shrink while started. Nothing is
 * drawn while stopped.
 */
public class RotateLoading extends View {
    private static final int MIN_SWEEP = 10;
    private static final int MAX_SWEEP = 160;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcRect = new RectF();
    private boolean started;
    private float startAngle;
    private float sweepAngle = MIN_SWEEP;
    private boolean growing = true;

    public RotateLoading(Context context) {
        this(context, null);
    }

    public RotateLoading(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RotateLoading(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // Stroke is 3dp, converted to pixels with the screen density.
        paint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The stroke is centred on the arc's path, so the rectangle is inset by the stroke width
        // to keep the outer half inside the view bounds.
        float inset = paint.getStrokeWidth();
        arcRect.set(inset, inset, w - inset, h - inset);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!started) {
            return;
        }
        canvas.drawArc(arcRect, startAngle, sweepAngle, false, paint);
        // The second arc is offset by half a turn, so the two arcs stay opposite each other.
        canvas.drawArc(arcRect, startAngle + 180, sweepAngle, false, paint);
        startAngle = (startAngle + 10) % 360;
        sweepAngle += growing ? 4 : -4;
        // The sweep moves in steps of 4 and turns around once a bound is reached or passed. Rising
        // from 10 it goes 14, 18 … 158, 162, and flips at 162. It then falls back to 10 and flips
        // again.
        if (sweepAngle >= MAX_SWEEP || sweepAngle <= MIN_SWEEP) {
            growing = !growing;
        }
        postInvalidateOnAnimation();
    }

    public void start() {
        started = true;
        invalidate();
    }

    public void stop() {
        started = false;
        invalidate();
    }
}
